/*
 * Exercises two Swing widgets on the event thread. The alignment selector is painted into an image
 * to check slot colours and outlines, and mouse releases check which alignment they pick. FJList's
 * drag reordering is checked by driving its transfer handler directly, so that a selected item is
 * imported back into the same list.
 */
package com.zaldaza.lib.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.gui.text.AlignmentComponent;
import com.zaldaza.lib.gui.text.Constants.Alignment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;

class GuiWidgetsTest
{
	@Test
	void alignmentButtonsSitSideBySideOutlinedAndAReleaseSelectsTheOneUnderIt() throws Exception
	{
		// Failures thrown inside invokeAndWait reach the test as an InvocationTargetException, so
		// the test still fails.
		SwingUtilities.invokeAndWait(() -> {
			AlignmentComponent c = new AlignmentComponent(true);
			c.setSize(120, 30);
			c.setBackground(Color.white);
			c.setForeground(Color.black);
			BufferedImage img = new BufferedImage(120, 30, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			c.paint(g);
			g.dispose();
			// Slots are 30 pixels wide; LEFT (slot 0) is selected and so drawn inverted.
			assertEquals("000000 FFFFFF FFFFFF FFFFFF", rgb(img, 15, 4) + " " + rgb(img, 45, 4) + " " + rgb(img, 75, 4) + " " + rgb(img, 105, 4));
			// Points (45, 0) and (30, 15) lie on the top and left edges of the second slot, which
			// spans x 30 to 59.
			assertEquals("000000 000000", rgb(img, 45, 0) + " " + rgb(img, 30, 15), "outline of CENTER");

			// A release at x 45 falls in slot 45 / 30 = 1, which is CENTER.
			c.dispatchEvent(release(c, 45));
			assertEquals(Alignment.CENTER, c.getSelectedAlignment());

			// With justified hidden, three slots of 33 pixels cover 99 of the 100 pixels, so x 99
			// is the single leftover pixel, and a release there is expected to pick LEFT.
			AlignmentComponent three = new AlignmentComponent(Alignment.CENTER, false);
			three.setSize(100, 30);
			three.dispatchEvent(release(three, 99));
			assertEquals(Alignment.LEFT, three.getSelectedAlignment(), "remainder pixel with justified hidden");
		});
	}

	private static String rgb(BufferedImage img, int x, int y)
	{
		// Masks off the alpha byte and prints six hex digits, so colours compare as short strings.
		return String.format("%06X", img.getRGB(x, y) & 0xFFFFFF);
	}

	private static MouseEvent release(AlignmentComponent c, int x)
	{
		// A left-button release with one click at mid-height, y 15, at the given x.
		return new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, 15, 1, false, MouseEvent.BUTTON1);
	}

	@Test
	void dragReorderInstallsTheListHandlerThatImportsItsOwnItems() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			DefaultListModel<String> model = new DefaultListModel<>();
			model.addElement("a");
			model.addElement("b");
			FJList list = new FJList(model);
			list.enableDragReorder();
			assertTrue(list.getTransferHandler() instanceof FJList.FJListTransferHandler);
			FJList.FJListTransferHandler handler = (FJList.FJListTransferHandler) list.getTransferHandler();
			list.setSelectedIndex(0);
			// The transferable carries the selected "a"; importing it into the same list adds a
			// copy at the end, giving [a, b, a].
			Transferable t = handler.createTransferable(list);
			assertTrue(handler.importData(new TransferHandler.TransferSupport(list, t)));
			assertEquals("[a, b, a]", Collections.list(model.elements()).toString());
		});
	}
}
