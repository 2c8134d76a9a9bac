/*
 * Copies a small SElement tree to the system clipboard through ClipboardUtil and reads it back by
 * element name, skipping the test without a display.
 */
package com.zaldaza.lib.data;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldaza.lib.application.workspace.manager.SClipboard;
import com.zaldaza.lib.xml.SElement;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class XmlClipboardTest {

	/** Job 25: an element copied to the system clipboard is pasted back only by its own kind. */
	@Test
	void copyAndPasteElement() {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		SElement gate = new SElement("Gate");
		gate.setString("name", "CD4 & CD8");
		gate.addContent(new SElement("Dimension", "FSC-A"));
		ClipboardUtil.copyElement(gate);
		assertTrue(new SClipboard(null).pastable());
		assertEquals(gate, ClipboardUtil.getElement("Gate"));
		// Asking for an element of another name gives null. Once text replaces the clipboard
		// contents below, the Gate can't be read back either.
		assertNull(ClipboardUtil.getElement("Population"));

		ClipboardUtil.copyText((String) null);
		assertNull(ClipboardUtil.getElement("Gate"));
	}
}
