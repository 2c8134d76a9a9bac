/*
 * Drives a template's header and footer dialog end to end and checks PageSection's HTML handling
 * and printing. edit opens the modal dialog through DialogDriver, fills the header and footer
 * fields on the event thread and presses a button. The tests then read the template, a copy built
 * from its element, and templates created afterwards. The last two tests call PageSection and
 * PageSectionHtmlPane directly: tag substitution, wrapping in html, element round trip, and where
 * each section's ink lands on a printed page. The workspace and owner frame are shared by all
 * tests and built once.
 */
package com.zaldaza.lib.gui.panels.headerfooter;

import static com.zaldaza.lib.dialogs.DialogDriver.all;
import static com.zaldaza.lib.dialogs.DialogDriver.dialog;
import static com.zaldaza.lib.dialogs.DialogDriver.onEdt;
import static com.zaldaza.lib.dialogs.DialogDriver.open;
import static com.zaldaza.lib.dialogs.DialogDriver.press;
import static com.zaldaza.lib.dialogs.DialogDriver.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obberex.swing.FixedWidthTextArea;
import com.zaldaza.fensaza.application.FensaZaHeaderFooterDialog;
import com.zaldaza.fensaza.application.FensaZaTemplate;
import com.zaldaza.fensaza.application.FensaZaWorkspace;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.dialogs.DialogDriver;
import com.zaldaza.lib.models.fj.layout.PageSection;
import com.zaldaza.lib.xml.SElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 9: editing a template's header and footer in the dialog, and their HTML on the page.
 */
class HeaderFooterEditTest {

	/**
	 * The temporary folder is static so DialogDriver can use it for the whole class; restore in
	 * stop runs after the last test.
	 */
	@TempDir
	static File home;
	private static DialogDriver driver;
	private static FensaZaWorkspace ws;
	private static JFrame frame;

	@BeforeAll
	static void start() throws Exception {
		driver = new DialogDriver(home);
		// The workspace is built without a window; the dialog only needs a JFrame as its owner.
		ws = new FensaZaWorkspace(false);
		onEdt(() -> frame = new JFrame("owner"));
	}

	@AfterAll
	static void stop() throws Exception {
		driver.restore();
	}

	/** Opens the dialog on a template, lets edit change its header and footer fields, presses button. */
	private static void edit(FensaZaTemplate t, String header, String footer, String button) throws Exception {
		// pop runs inside a task given to open, so this thread stays free to find and drive the
		// dialog while it is showing; the returned Future ends when pop returns.
		Future<?> shown = open(() -> {
			javax.swing.SwingUtilities.invokeAndWait(() -> new FensaZaHeaderFooterDialog(t, ws).pop(frame));
			return null;
		});
		JDialog dlog = dialog();
		List<JTextArea> fields = all(dlog, JTextArea.class);
		// Text areas of the FixedWidthTextArea kind are dropped, leaving the header field first
		// and the footer field second.
		fields.removeIf(f -> f instanceof FixedWidthTextArea);
		onEdt(() -> {
			fields.get(0).setText(header);
			fields.get(1).setText(footer);
		});
		// the preview follows what is typed
		if (header.contains("<DocumentName/>"))
			assertTrue(all(dlog, JTextPane.class).get(0).getText().contains(ws.getDocName()));
		// Save leaves the dialog open, so its task is not awaited here; OK and Cancel close it,
		// and result waits for pop to return.
		press(dlog, button);
		if (!"Save".equals(button))
			result(shown);
	}

	@Test
	void okKeepsTheEditedHeaderAndFooterInTheTemplate() throws Exception {
		FensaZaTemplate t = ws.getExplorer().createDefaultTemplate();
		edit(t, "<b>Lab report</b> <DocumentName/>", "Page <PageNumber/> of <PageCount/>", "OK");

		// The template keeps the text as typed, tags included; it is left to PageSection to fill
		// in the tags.
		assertEquals("<b>Lab report</b> <DocumentName/>", t.getSectionHtmlString("header"));
		assertEquals("Page <PageNumber/> of <PageCount/>", t.getSectionHtmlString("footer"));
		// saved with the template and read back
		FensaZaTemplate copy = new FensaZaTemplate(ws.getExplorer());
		// Building a second template from the first one's element shows that the footer survives
		// being saved and read back.
		copy.setElement(t.getElement());
		assertEquals("Page <PageNumber/> of <PageCount/>", copy.getFooter().getContent());
	}

	@Test
	void cancelLeavesTheTemplateAndSaveMakesTheDefaultOfNewTemplates() throws Exception {
		FensaZaTemplate t = ws.getExplorer().createDefaultTemplate();
		t.setHeaderFooter("old header", "old footer");
		edit(t, "<DocumentName/>", "new footer", "Cancel");
		assertEquals("old header", t.getSectionHtmlString("header"));

		edit(t, "Default <Date/>", "Default footer", "Save");
		// Save left the dialog open, so Cancel now closes it, and the template keeps its old
		// footer.
		press(dialog(), "Cancel");
		assertEquals("old footer", t.getSectionHtmlString("footer"));
		assertTrue(ApplicationInfo.getApplication().getPrefs().getPrefsFile().isFile(), "Save writes the prefs");
		// A template created after Save starts with the saved header and footer.
		FensaZaTemplate fresh = ws.getExplorer().createDefaultTemplate();
		assertEquals("Default <Date/>", fresh.getSectionHtmlString("header"));
		assertEquals("Default footer", fresh.getSectionHtmlString("footer"));
	}

	@Test
	void tagsAreFilledInAndTextIsWrappedAsHtml() {
		String html = PageSection.getHtml("<DocumentName/> v<Version/> <PageNumber/>/<PageCount/>", ws);
		// DocumentName and Version are filled in from the workspace. PageNumber and PageCount stay
		// as tags until getHtmlPageData supplies the page values, here 2 of 7.
		assertEquals("<html>" + ws.getDocName() + " vFensaZa v." + ApplicationInfo.getVersion() + " <PageNumber/>/<PageCount/></html>", html);
		assertEquals("<html>" + ws.getDocName() + " vFensaZa v." + ApplicationInfo.getVersion() + " 2/7</html>",
				PageSection.getHtmlPageData(html, 2, 7));
		// Text already wrapped in html is left as it is; empty text, or a null workspace, gives
		// the empty string.
		assertEquals("<html><i>x</i></html>", PageSection.getHtml("<html><i>x</i></html>", ws));
		assertEquals("", PageSection.getHtml("", ws));
		assertEquals("", PageSection.getHtml("text", null));

		PageSection s = new PageSection();
		s.setName("footer");
		// The escaped ampersand must come back from the element unchanged.
		s.setContent("a <b>&amp;</b> b");
		SElement e = s.getElement();
		assertEquals("footer", new PageSection(e).getName());
		assertEquals("a <b>&amp;</b> b", new PageSection(e).getContent());
	}

	@Test
	void footerIsPrintedAtTheBottomOfThePageAndOtherSectionsNot() {
		PageSection footer = new PageSection();
		footer.setName("footer");
		footer.setContent("<span style='font-size:30pt'>FOOTER</span>");
		// The same 30pt section is printed under three names. As footer, its lowest ink must fall
		// below row 300 of 400; as header, above row 100; and as body, nothing is printed.
		assertTrue(inkRows(footer) > 300, "footer ink near the bottom of a 400 high page");
		footer.setName("header");
		assertTrue(inkRows(footer) < 100, "header ink at the top");
		footer.setName("body");
		assertEquals(-1, inkRows(footer));
	}

	/** The lowest row of the page with ink when the section is printed, or -1. */
	private static int inkRows(PageSection section) {
		PageSectionHtmlPane pane = new PageSectionHtmlPane(section, ws);
		BufferedImage page = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 300, 400);
		// The section is printed onto the whole 300 by 400 white page.
		pane.printSection(g, 300, 400, 0, new Dimension(300, 400));
		g.dispose();
		int lowest = -1;
		// Rows are scanned top to bottom, so the last non-white pixel found gives the lowest inked
		// row.
		for (int y = 0; y < 400; y++)
			for (int x = 0; x < 300; x++)
				if (page.getRGB(x, y) != Color.WHITE.getRGB())
					lowest = y;
		return lowest;
	}
}
