/*
 * Builds a self-contained HTML movie in a chosen directory from a list of frame images. output()
 * copies an HTML template and fixed media files from classpath resources, copies any existing
 * branding files into a user folder, and writes each frame as a numbered image. It then writes a
 * JavaScript config describing frame naming, count, size and playback options. Resource copy
 * errors and single-frame write errors are only logged, so output continues; a directory that
 * cannot be ensured aborts with an IOException before anything is written.
 */
package com.zaldaza.lib.gui.animation;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.graphics.GraphicsFileType;
import com.zaldaza.lib.i18n.FormatKey;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a self-contained HTML5 movie
 * 
 */
public class MovieCreator
{

	/**
	 * Classpath root under which template and media resources are looked up with
	 * getResourceAsStream.
	 */
	public static final String RES_ROOT = "/resources/htmlmovie/";

	public static final String HTML_TEMPLATE_FILE = "html-movie.html";

	/**
	 * Each file is copied to the same relative path under the output directory, with its parent
	 * folder created first.
	 */
	public static final String[] ADDITIONAL_FILES = { "media/jquery.js", "media/fj-logo-small.png" };

	public static final String CONFIG_FILE = "media/config.js";

	/**
	 * Prefixed to the serialized JSON so that the config file is a JavaScript assignment
	 * statement.
	 */
	public static final String JS_VAR_DEF = "var user_config = ";

	public static final String FRAME_FILE_PREFIX = "frame-";

	public static final String FRAME_FOLDER = "media/frames";

	public static final String USER_FOLDER = "media/user";

	public static final String HTML_EXT = "html";

	public static final FormatKey DIR_ERROR = new FormatKey("plat.movie.output.baddir");

	private GraphicsFileType imageOutputType = GraphicsFileType.PNG;

	/**
	 * List order is playback order, and a frame's index becomes its file ID.
	 */
	protected List<BufferedImage> frames = new ArrayList<BufferedImage>();

	private File logoImage = null;

	private File headerImage = null;

	private File footerImage = null;

	private File metaContentFile = null;

	private int frameDelay = 500;

	private boolean autoPlay = true;

	public MovieCreator()
	{
	}

	public MovieCreator(Collection<BufferedImage> inFrames)
	{
		frames.addAll(inFrames);
	}

	public void addFrame(BufferedImage img)
	{
		frames.add(img);
	}

	public GraphicsFileType getImageOutputType()
	{
		return imageOutputType;
	}

	public void setImageOutputType(GraphicsFileType type)
	{
		imageOutputType = type;
	}

	/**
	 * Sets the (inerframe) delay when transitioning to automatically playing the next frame
	 * 
	 * @param millis
	 */
	public void setFrameDelay(int millis)
	{
		frameDelay = millis;
	}

	public void setAutoPlay(boolean b)
	{
		autoPlay = b;
	}

	public File output(File inFile) throws IOException
	{
		// The file's own absolute path becomes the directory, so /out/movie.html writes
		// /out/movie.html/movie.html.
		return output(inFile.getAbsolutePath(), inFile.getName());
	}

	/**
	 * Obtain the HTML movie template and javascript, using the collection of frames, to produce a self-contained movie.
	 * 
	 * @param directory
	 *            The directory where the movie should be written.
	 * @param fn
	 *            The movie html file name (extension will be normalized if necessary)
	 * @return the main html file of the movie
	 * @throws IOException
	 */
	public File output(String directory, String fn) throws IOException
	{
		if (!FileUtil.ensureDirectoryExists(directory))
		{
			throw new IOException(DIR_ERROR.format(FileUtil.concat(directory, fn)));
		}

		// Produce the main html file
		fn = FileUtil.ensureValidExtension(fn, HTML_EXT);
		String htmlFilePath = FileUtil.concat(directory, fn);
		copyResourceToFile(HTML_TEMPLATE_FILE, htmlFilePath);

		// Copy the images and html source to the media folder

		// 1.a Copy branding/user images
		FileUtil.ensureDirectoryExists(FileUtil.concat(directory, USER_FOLDER));
		// Only entries that exist as regular files are copied, under their own names; a later
		// entry with the same name overwrites an earlier one.
		File[] userFiles = { logoImage, headerImage, footerImage, metaContentFile };
		for (File userFile : userFiles)
		{
			if (userFile != null && userFile.isFile())
			{
				FileUtil.copyFile(userFile.getAbsolutePath(), FileUtil.concat(directory, USER_FOLDER, userFile.getName()));
			}
		}

		// 1.b Copy additional files to media folder
		for (String extraFile : ADDITIONAL_FILES)
		{
			String fp = FileUtil.concat(directory, extraFile);
			FileUtil.ensureDirectoryExists(new File(fp).getParent());
			copyResourceToFile(extraFile, fp);
		}

		// 1.c Copy frame images as necessary
		FileUtil.ensureDirectoryExists(FileUtil.concat(directory, FRAME_FOLDER));
		String framePathPrefix = FileUtil.concat(directory, FRAME_FOLDER, FRAME_FILE_PREFIX);
		String frameSuffix = imageOutputType.getPrimarySuffix();

		// 2. Generate the config vars javascript
		JSONObject config = new JSONObject();
		// A JSONException ends this block silently: keys put so far remain, and frames not yet
		// reached are not written.
		try
		{
			// This path is relative to the HTML file and matches the FRAME_FOLDER and
			// FRAME_FILE_PREFIX used for the written files.
			config.put("framePrefix", "media/frames/" + FRAME_FILE_PREFIX);
			config.put("frameSuffix", imageOutputType.getPrimarySuffix());

			int cnt = frames.size();
			// IDs are padded to the digit count of the last index, so 12 frames give end ID 11 and
			// length 2. With no frames, the end ID is -1, the length is 2 and no size is recorded.
			int idLength = String.valueOf(cnt - 1).length();
			config.put("startFrameID", 0);
			config.put("endFrameID", cnt - 1);
			config.put("idLength", idLength);
			if (frameDelay > 0)
			{
				config.put("frameDelay", frameDelay);
			}
			// Only true is written; false leaves the key absent.
			if (autoPlay)
			{
				config.put("autoPlay", autoPlay);
			}

			if (logoImage != null && logoImage.isFile())
			{
				config.put("logo", logoImage.getName());
			}
			if (headerImage != null && headerImage.isFile())
			{
				config.put("header", headerImage.getName());
			}
			if (footerImage != null && footerImage.isFile())
			{
				config.put("footer", footerImage.getName());
			}
			if (metaContentFile != null && metaContentFile.isFile())
			{
				config.put("metadata", metaContentFile.getName());
			}

			// Write the frame images
			BufferedImage frame;
			String frameId;
			for (int i = 0; i < cnt; i++)
			{
				frame = frames.get(i);
				frameId = StringUtil.lpad("" + i, "0", idLength);
				File imageFile = new File(framePathPrefix + frameId + frameSuffix);
				// A failed frame is logged and skipped, and the config still lists the full ID
				// range.
				try
				{
					MediaExporterUtil.write(frame, imageFile, imageOutputType);
				} catch (IOException ex)
				{
					Debug.p("Error writing frame " + frameId + " :: " + ex);
				}
				// Width and height come from the first frame only, even if that frame's write
				// failed.
				if (i == 0)
				{
					config.put("width", frame.getWidth());
					config.put("height", frame.getHeight());
				}
			}

		} catch (JSONException jex)
		{
		}

		String configContents = JS_VAR_DEF + config.toString();

		File configFile = new File(FileUtil.concat(directory, CONFIG_FILE));
		FileUtil.ensureDirectoryExists(configFile.getParent());

		FileUtil.write(configFile, configContents);

		// The HTML file is returned even when the template copy failed, since copyResourceToFile
		// only logs errors.
		return new File(htmlFilePath);
	}

	public void copyResourceToFile(String resource, String targetFile)
	{
		String resourcePath = RES_ROOT + resource;
		InputStream res = this.getClass().getResourceAsStream(resourcePath);
		if (res == null)
		{
			Debug.p("Error: could not find resource: " + resourcePath);
			return;
		}
		// Both failure types are funnelled into one logged message, so this method never throws.
		Exception ex = null;
		try
		{
			OutputStream target = new FileOutputStream(targetFile);
			FileUtil.transfer(res, target);
		} catch (FileNotFoundException e)
		{
			ex = e;
		} catch (IOException e)
		{
			ex = e;
		}

		if (ex != null)
		{
			Debug.p(String.format("Error: writing resource %s to '%s' : %s", resourcePath, targetFile, ex.toString()));
		}
	}

}
