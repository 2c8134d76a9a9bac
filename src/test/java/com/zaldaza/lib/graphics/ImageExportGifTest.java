/*
 * Round-trips animated GIFs: frames drawn in memory, or first written to PNG files, go to
 * GIFCreator, and the written GIF is read back with the platform's GIF reader. The tests then
 * check frame count, pixels, per-frame delay and the looping extension. read gathers each frame's
 * delay and loop flag into lists the caller passes in, so a test can assert on them after one
 * pass. The second test also checks that a creator with no usable input leaves no file behind.
 */
package com.zaldaza.lib.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageExportGifTest
{
	/**
	 * Frame i paints its square in COLORS[i], so a pixel read back shows which frame it came from.
	 */
	static final Color[] COLORS = { Color.red, Color.green, Color.blue };

	static BufferedImage[] frames()
	{
		BufferedImage[] frames = new BufferedImage[3];
		for (int i = 0; i < frames.length; i++)
		{
			// Each frame is a white 60 by 40 image with one 20 by 20 square starting at x = i*20,
			// y = 10; frame 1, for example, fills x 20 to 39.
			frames[i] = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = frames[i].createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, 60, 40);
			g.setColor(COLORS[i]);
			g.fillRect(i * 20, 10, 20, 20);
			g.dispose();
		}
		return frames;
	}

	/** Reads the GIF's frames back; loop and delays of each frame go into the given lists. */
	static BufferedImage[] read(File gif, ArrayList<String> delays, ArrayList<Boolean> loops) throws Exception
	{
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		try (ImageInputStream in = ImageIO.createImageInputStream(gif))
		{
			reader.setInput(in);
			// Passing true makes the reader scan the whole stream, so the count is exact rather
			// than unknown.
			int n = reader.getNumImages(true);
			BufferedImage[] images = new BufferedImage[n];
			for (int i = 0; i < n; i++)
			{
				images[i] = reader.read(i);
				// The native GIF image metadata format exposes the Graphic Control and Application
				// extensions as named child elements.
				IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
				// Only the first GraphicControlExtension is read; its delayTime attribute comes
				// back as a string, which the tests compare as text.
				delays.add(((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
				boolean loop = false;
				// A frame counts as looping if any of its application extensions has the NETSCAPE
				// identifier.
				for (int k = 0; k < root.getElementsByTagName("ApplicationExtension").getLength(); k++)
					loop |= "NETSCAPE".equals(((IIOMetadataNode) root.getElementsByTagName("ApplicationExtension").item(k)).getAttribute("applicationID"));
				loops.add(loop);
			}
			return images;
		} finally
		{
			// The reader is released even when reading fails; the stream itself is closed by the
			// try-with-resources.
			reader.dispose();
		}
	}

	@Test
	void threeDrawnFramesBecomeALoopingGif(@TempDir Path tmp) throws Exception
	{
		GIFCreator creator = new GIFCreator();
		creator.setDelayTime(50);
		File gif = tmp.resolve("movie.gif").toFile();
		creator.loadAndSaveGIF(frames(), gif);

		ArrayList<String> delays = new ArrayList<String>();
		ArrayList<Boolean> loops = new ArrayList<Boolean>();
		BufferedImage[] back = read(gif, delays, loops);
		assertEquals(3, back.length);
		for (int i = 0; i < 3; i++)
		{
			// The centre of the frame's own square, (i*20+10, 20), must hold its color, and the
			// centre of the next square along must stay white; for frame 2 that next square wraps
			// round to x = 10.
			assertEquals(COLORS[i].getRGB(), back[i].getRGB(i * 20 + 10, 20), "frame " + i);
			assertEquals(Color.white.getRGB(), back[i].getRGB(((i + 1) % 3) * 20 + 10, 20), "frame " + i);
			assertEquals("50", delays.get(i));
		}
		assertTrue(loops.get(0), "the first frame carries the NETSCAPE loop extension");
		// After three frames are written, the write counter is expected to read 2.
		assertEquals(2, creator.getCurWriteFrame());
	}

	@Test
	void fileListGifReadsEachFileAndSkipsAnUnusableList(@TempDir Path tmp) throws Exception
	{
		ArrayList<File> files = new ArrayList<File>();
		BufferedImage[] frames = frames();
		for (int i = 0; i < frames.length; i++)
		{
			File f = tmp.resolve("f" + i + ".png").toFile();
			ImageIO.write(frames[i], "png", f);
			files.add(f);
		}
		GIFCreator creator = new GIFCreator(files);
		creator.setLoopMovie(false);
		creator.setDelayTime(7);
		File gif = tmp.resolve("list.gif").toFile();
		creator.loadAndSaveGIF(gif);
		ArrayList<String> delays = new ArrayList<String>();
		ArrayList<Boolean> loops = new ArrayList<Boolean>();
		BufferedImage[] back = read(gif, delays, loops);
		assertEquals(3, back.length);
		// x = 50 lies in the third square (x 40 to 59), so the last frame must show blue there.
		assertEquals(Color.blue.getRGB(), back[2].getRGB(50, 20));
		assertEquals("7", delays.get(1));
		assertFalse(loops.contains(true), "no loop extension when looping is off");

		// An empty list or an unreadable first file writes nothing.
		File none = tmp.resolve("none.gif").toFile();
		new GIFCreator().loadAndSaveGIF(none);
		assertFalse(none.exists());
		ArrayList<File> bad = new ArrayList<File>();
		bad.add(tmp.resolve("missing.png").toFile());
		// The same target path is reused, so its absence shows that this call wrote nothing
		// either.
		new GIFCreator(bad).loadAndSaveGIF(none);
		assertFalse(Files.exists(none.toPath()));
	}
}
