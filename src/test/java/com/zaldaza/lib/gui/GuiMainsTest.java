/*
 * Exercises three GUI helpers: an HTML editor kit that reports image loads through a callback, the
 * color gradient generator's hex table, color list and value-to-color mapping, and the button body
 * painter drawn onto an in-memory ARGB image. The editor kit test waits on a latch because the
 * reports come from image loading, not from the call that sets the text.
 */
package com.zaldaza.lib.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.graphics.BasicButtonBodyPainter;
import com.zaldaza.lib.gui.color.ColorGradientGenerator;
import com.zaldaza.lib.gui.text.ImageLoadListeningEditorKit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GuiMainsTest
{
	@Test
	void editorKitCountsTheImagesThatLoadAndThoseThatFail(@TempDir Path tmp) throws Exception
	{
		File png = tmp.resolve("logo.png").toFile();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		File missing = tmp.resolve("banner.png").toFile();
		// There is one countdown per image, so the latch opens once both the loaded image and the
		// missing one have reported.
		CountDownLatch done = new CountDownLatch(2);
		int[] last = new int[3];
		ImageLoadListeningEditorKit kit = new ImageLoadListeningEditorKit((total, ok, failed) -> {
			// The callback can run on another thread, so the slot array is guarded. A report is
			// kept only if it has at least as many finished loads as the last one kept, so a late,
			// smaller report cannot overwrite the final count.
			synchronized (last)
			{
				if (ok + failed >= last[1] + last[2])
				{
					last[0] = total;
					last[1] = ok;
					last[2] = failed;
				}
			}
			done.countDown();
		});
		// The text pane is built and filled on the event thread; the second src points at a file
		// that was never written.
		SwingUtilities.invokeAndWait(() -> {
			JTextPane pane = new JTextPane();
			pane.setEditorKit(kit);
			pane.setText("<html><body><img src='" + png.toURI() + "'><img src='" + missing.toURI() + "'></body></html>");
		});
		assertTrue(done.await(10, TimeUnit.SECONDS), "both images report");
		synchronized (last)
		{
			assertEquals("2 1 1", last[0] + " " + last[1] + " " + last[2]);
		}
	}

	@Test
	void gradientTablesRunFromBeginToEndAndStatsPickTheirColor()
	{
		String table = new ColorGradientGenerator().getImmediateColorTable();
		// The table holds 40 entries of six hex digits each: white at entry 0, blue at entry 19,
		// red at entry 20 and white again at the end.
		assertEquals(40 * 6, table.length());
		assertEquals("FFFFFF", table.substring(0, 6));
		assertEquals("0000FF", table.substring(19 * 6, 20 * 6));
		assertEquals("FF0000", table.substring(20 * 6, 21 * 6));
		assertTrue(table.endsWith("FFFFFF"));

		List<Color> colors = ColorGradientGenerator.createColors();
		assertEquals(60, colors.size());
		assertEquals(Color.blue, colors.get(0));
		assertEquals(Color.green, colors.get(19));
		assertEquals(Color.red, colors.get(59));
		// getStatColor maps a value within min..max onto the 60 colors: 10 gives index 0, 15
		// (halfway) is expected at index 29, and 20 at index 59.
		assertEquals(colors.get(0), ColorGradientGenerator.getStatColor(10, 10, 20, colors));
		assertEquals(colors.get(29), ColorGradientGenerator.getStatColor(15, 10, 20, colors));
		assertEquals(colors.get(59), ColorGradientGenerator.getStatColor(20, 10, 20, colors));
		assertEquals(colors.get(0), ColorGradientGenerator.getStatColor(30, 10, 20, colors), "above the range falls back to the first");
	}

	static int brightness(int argb)
	{
		// Sums the red, green and blue channels (0 to 765), ignoring alpha, to compare how dark
		// two pixels are.
		return ((argb >> 16) & 255) + ((argb >> 8) & 255) + (argb & 255);
	}

	static BufferedImage paint(BasicButtonBodyPainter painter)
	{
		// An ARGB image starts fully transparent, so any pixel the painter leaves untouched has
		// alpha 0.
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		painter.paint(g);
		g.dispose();
		return img;
	}

	@Test
	void buttonBodyIsPaintedWithOrWithoutItsShadowAndDarkerWhenPressed()
	{
		BasicButtonBodyPainter painter = new BasicButtonBodyPainter();
		painter.setSize(new Dimension(40, 20));
		painter.setColor(new Color(0x4080c0));
		// With the default shadow radius, the painter reports that it needs to draw through a
		// cache.
		assertTrue(painter.isCachingRequired());
		BufferedImage up = paint(painter);
		assertEquals(255, up.getRGB(20, 15) >>> 24, "the body is opaque");
		// Pixel (0,0) falls outside the rounded outline, so its alpha must stay below 64.
		assertTrue(up.getRGB(0, 0) >>> 24 < 64, "the rounded corner stays clear");
		painter.setPressed(true);
		assertTrue(brightness(paint(painter).getRGB(20, 15)) < brightness(up.getRGB(20, 15)));

		// A zero shadow radius turns caching off, and the body must still come out opaque.
		painter.setShadowRadius(0);
		assertFalse(painter.isCachingRequired());
		assertEquals(255, paint(painter).getRGB(20, 15) >>> 24, "painted straight onto the graphics");
	}
}
