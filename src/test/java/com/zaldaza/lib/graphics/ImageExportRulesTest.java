/*
 * Checks the image export and import helpers. It covers how graphics file types are found from
 * extensions and file names, and how the media importer loads one file or a whole folder. It also
 * checks that raster helpers size images, clear areas and paint without leaving a transform
 * behind. The last test checks that a screen capture builds its save chooser on the event thread
 * and writes the PNG chosen. That test swaps the global repaint manager to watch for repaints of
 * the chooser made off the event thread, and restores the old manager in a finally block.
 */
package com.zaldaza.lib.graphics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.dialogs.DialogDriver;
import com.zaldaza.lib.gui.panels.ScreenCapture;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageExportRulesTest
{
	@Test
	void fileTypesAreFoundByExtensionIgnoringCaseAndOneDot()
	{
		// ".JPEG has a leading dot and capitals yet still maps to JPG, so lookup drops one dot and
		// ignores case; the second argument is the fallback.
		assertEquals(GraphicsFileType.JPG, GraphicsFileType.fromString(".JPEG", GraphicsFileType.PNG));
		assertEquals(GraphicsFileType.TIFF, GraphicsFileType.fromString("tif", null));
		// A null name returns the fallback as given.
		assertEquals(GraphicsFileType.GIF, GraphicsFileType.fromString(null, GraphicsFileType.GIF));
		// An extension with no matching type, such as bmp, gives the fallback instead of failing.
		assertEquals(GraphicsFileType.PNG, GraphicsFileType.fromString("bmp", GraphicsFileType.PNG));
		assertTrue(GraphicsFileType.TIFF.matches(new File("dir/Plot.TIF")));
		// Only the final extension counts, so a trailing .bak fails, and a bare extension without
		// a dot is not taken as a file name.
		assertFalse(GraphicsFileType.PNG.matches("plot.png.bak"));
		assertFalse(GraphicsFileType.PNG.matches("png"));
		// The arrays are compared element by element, so the order of the supported extensions
		// matters.
		assertArrayEquals(new String[] { "png", "jpg", "jpeg", "gif", "tiff", "tif" }, GraphicsFileType.getImageIOSupportedExts());
		assertEquals(".jpg", GraphicsFileType.JPG.getPrimarySuffix());
	}

	@Test
	void importerFallsBackToFilesAndSkipsWhatIsNoImage(@TempDir Path tmp) throws Exception
	{
		MediaImporter importer = MediaImporter.getInstance();
		File png = tmp.resolve("a.png").toFile();
		// The image is 7 by 5 so that its width can identify it after loading.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		// A text file in the same folder is there for the folder loader to skip.
		Files.writeString(tmp.resolve("notes.txt"), "not an image");

		// The path is a plain file path, so loading has to fall back to reading a file.
		BufferedImage[] loaded = importer.loadResourceImages(png.getPath());
		assertEquals(7, loaded[0].getWidth());

		Image[] inFolder = importer.loadImagesInFolder(tmp.toString());
		// Only the PNG is counted; notes.txt is skipped.
		assertEquals(1, inFolder.length);
		assertEquals(new Dimension(7, 5), importer.getSizeOfFirst(inFolder));
		// A missing folder and an empty array both give null, not an exception or an empty result.
		assertNull(importer.loadImagesInFolder(tmp.resolve("missing").toString()));
		assertNull(importer.getSizeOfFirst(new Image[0]));
	}

	@Test
	void rastersAreAtLeastOnePixelAndClearAndPaintKeepTheGraphicsState()
	{
		// A width of 0 is raised to 1, so the raster is 1 by 3.
		GraphicsUtil.ScreenGraphicsWrapper w = GraphicsUtil.createRasterImageForDisplay(0, 3);
		assertEquals(new Dimension(1, 3), w.getEffectiveSize());

		BufferedImage dst = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = dst.createGraphics();
		g.setColor(Color.blue);
		g.fillRect(0, 0, 10, 10);
		// Clearing x 0 to 4 sets alpha to 0 there, while x 7 keeps the blue fill.
		GraphicsUtil.clear(g, 0, 0, 5, 10);
		assertEquals(0, dst.getRGB(2, 2) >>> 24, "cleared to transparent");
		assertEquals(Color.blue.getRGB(), dst.getRGB(7, 2));

		BufferedImage red = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
		red.setRGB(0, 0, Color.red.getRGB());
		red.setRGB(1, 1, Color.red.getRGB());
		// The red pixels at (0,0) and (1,1) of the 2 by 2 image land on (6,6) and (7,7); (8,8)
		// lies outside the drawn square and stays blue.
		GraphicsUtil.paintImage(g, red, 6, 6);
		assertEquals(Color.red.getRGB(), dst.getRGB(7, 7));
		assertEquals(Color.blue.getRGB(), dst.getRGB(8, 8));
		// An identity transform after painting shows that paintImage leaves the graphics transform
		// as it found it.
		assertEquals(new AffineTransform(), g.getTransform());
		g.dispose();
	}

	@Test
	void screenCaptureBuildsItsSaveDialogOnTheEventThreadAndWritesThePngChosen(@TempDir Path tmp) throws Exception
	{
		// A one-element array lets the anonymous repaint manager set the flag from inside.
		boolean[] offEdt = { false };
		RepaintManager old = RepaintManager.currentManager(null);
		// Every dirty region passes through here; a region inside a JFileChooser marked from a
		// thread other than the event thread records a violation.
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h)
			{
				offEdt[0] |= !SwingUtilities.isEventDispatchThread() && SwingUtilities.getAncestorOfClass(JFileChooser.class, c) != null;
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		try
		{
			ScreenCapture.capture(new Rectangle(0, 0, 20, 10));
			// DialogDriver finds the open dialog, and the first JFileChooser inside it is the
			// capture's save chooser.
			JFileChooser chooser = DialogDriver.all(DialogDriver.dialog(), JFileChooser.class).get(0);
			assertFalse(offEdt[0], "the chooser was built or shown off the event thread");

			File png = tmp.resolve("shot.png").toFile();
			// Selecting and approving run on the event thread, as Swing requires.
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(png);
				chooser.approveSelection();
			});
			BufferedImage saved = null;
			// The file may appear only after approveSelection returns, so it is polled up to 200
			// times at 50 ms, about 10 seconds; a read that throws or returns null keeps the loop
			// going.
			for (int i = 0; i < 200 && saved == null; i++)
			{
				Thread.sleep(50);
				try
				{
					saved = ImageIO.read(png);
				}
				catch (IOException e)
				{
					// not written yet
				}
			}
			// The saved image has the size of the 20 by 10 capture rectangle.
			assertEquals(new Dimension(20, 10), new Dimension(saved.getWidth(), saved.getHeight()));
		}
		finally
		{
			// Restoring the old manager keeps the watcher out of later tests.
			RepaintManager.setCurrentManager(old);
		}
	}
}
