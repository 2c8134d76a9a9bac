/*
 * Turns lists of frames into an HTML movie folder with MovieCreator and checks the result. The
 * folder holds the page, a media/config.js with a JSON object after a fixed variable prefix, and
 * one image file per frame under media/frames. The config is parsed back to check frame naming, id
 * padding, width and the optional playback keys.
 */
package com.zaldaza.lib.gui.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.graphics.GraphicsFileType;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageExportMovieTest
{
	static List<BufferedImage> frames(int n, int type)
	{
		List<BufferedImage> frames = new ArrayList<BufferedImage>();
		for (int i = 0; i < n; i++)
		{
			BufferedImage img = new BufferedImage(30, 20, type);
			// Frame i has a single red pixel at (i, 0), which tells the frames apart after they
			// are written.
			img.setRGB(i, 0, Color.red.getRGB());
			frames.add(img);
		}
		return frames;
	}

	static JSONObject config(Path dir) throws IOException
	{
		String js = Files.readString(dir.resolve("media/config.js"));
		assertTrue(js.startsWith(MovieCreator.JS_VAR_DEF));
		// Everything after the JavaScript variable prefix must parse as one JSON object.
		return new JSONObject(js.substring(MovieCreator.JS_VAR_DEF.length()));
	}

	@Test
	void framesBecomeAnHtmlMovieThatPlaysThem(@TempDir Path tmp) throws Exception
	{
		File html = new MovieCreator(frames(3, BufferedImage.TYPE_INT_RGB)).output(tmp.toString(), "show");

		assertEquals(tmp.resolve("show.html").toFile(), html);
		String page = Files.readString(html.toPath());
		assertTrue(page.contains("media/config.js") && page.contains("user_config"), page);
		JSONObject c = config(tmp);
		assertEquals("media/frames/frame-", c.getString("framePrefix"));
		assertEquals(".png", c.getString("frameSuffix"));
		// Ids start at 0, so three frames end at id 2, which needs one digit.
		assertEquals(2, c.getInt("endFrameID"));
		assertEquals(1, c.getInt("idLength"));
		assertEquals(30, c.getInt("width"));
		// Neither delay nor autoplay was set here, so 500 and true are the values expected by
		// default.
		assertEquals(500, c.getInt("frameDelay"));
		assertTrue(c.getBoolean("autoPlay"));
		for (int i = 0; i < 3; i++)
		{
			BufferedImage back = ImageIO.read(tmp.resolve(c.getString("framePrefix") + i + c.getString("frameSuffix")).toFile());
			assertEquals(Color.red.getRGB(), back.getRGB(i, 0));
		}
	}

	@Test
	void frameIdsArePaddedAndOptionsLeftOutAndABadFolderFails(@TempDir Path tmp) throws Exception
	{
		MovieCreator movie = new MovieCreator(frames(11, BufferedImage.TYPE_INT_ARGB));
		movie.setImageOutputType(GraphicsFileType.JPG);
		movie.setAutoPlay(false);
		movie.setFrameDelay(0);
		Path dir = tmp.resolve("movie");
		// Given only a folder, the page is named after it: movie/movie.html.
		movie.output(dir.toFile());

		assertTrue(Files.isRegularFile(dir.resolve("movie.html")));
		JSONObject c = config(dir);
		// Eleven frames end at id 10, which has two digits, so every id is padded to two: frame-00
		// through frame-10.
		assertEquals(2, c.getInt("idLength"));
		assertEquals(10, c.getInt("endFrameID"));
		// Turning autoplay off and setting a zero delay leaves both keys out of the config, rather
		// than writing false or 0.
		assertFalse(c.has("autoPlay") || c.has("frameDelay"), c.toString());
		// Translucent frames are still written as JPG, the ids padded to the width of the last.
		assertTrue(Files.isRegularFile(dir.resolve("media/frames/frame-00.jpg")));
		assertTrue(Files.isRegularFile(dir.resolve("media/frames/frame-10.jpg")));
		assertEquals(30, ImageIO.read(dir.resolve("media/frames/frame-10.jpg").toFile()).getWidth());

		Path file = Files.writeString(tmp.resolve("plain"), "x");
		// A plain file where the output folder should go must fail with an IOException whose
		// message names that path.
		IOException e = assertThrows(IOException.class, () -> movie.output(file.toString(), "m"));
		assertTrue(e.getMessage().contains("plain"), e.getMessage());
	}
}
