/*
 * Runs the iteration and batch features through a real workspace. It chooses the batch output file
 * through the band's folder button and file chooser, steps a keyword iteration across three
 * samples' $TUBE values, and saves and reloads iteration and batch settings. The class needs a
 * display and is skipped when headless; AppTestSupport starts the application once for all tests
 * and finishes it afterwards. workspace builds each test's workspace from XML, with or without a
 * window.
 */
package com.zaldaza.lib.iteration;

import static com.zaldaza.lib.dialogs.DialogDriver.all;
import static com.zaldaza.lib.dialogs.DialogDriver.dialog;
import static com.zaldaza.lib.dialogs.DialogDriver.onEdt;
import static com.zaldaza.lib.dialogs.DialogDriver.open;
import static com.zaldaza.lib.dialogs.DialogDriver.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.zaldaza.fensaza.application.AppTestSupport;
import com.zaldaza.fensaza.application.FensaZaTemplate;
import com.zaldaza.fensaza.application.FensaZaWorkspace;
import com.zaldaza.lib.fjml.types.enumerations.IterationType;
import com.zaldaza.lib.models.fj.layout.BatchSettings;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.Future;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 11 through the program: the Batch band's output file chosen in a workspace with no
 * current template yet, the ends of a template's iteration over the samples' keyword values, and
 * the iteration and batch settings kept in the workspace.
 */
class IterationBatchTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() {
		// Without a display, every test of the class is skipped rather than failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		AppTestSupport.start(home, true);
	}

	@AfterAll
	static void stop() throws Exception {
		AppTestSupport.finish();
	}

	/** A workspace of three samples whose $TUBE keyword is CD3, CD4, CD8. */
	static FensaZaWorkspace workspace(boolean window) {
		String samples = "";
		for (String tube : new String[] { "CD3", "CD4", "CD8" })
			samples += "<Sample><Keywords><Keyword name='$TUBE' value='" + tube + "'/></Keywords></Sample>";
		FensaZaWorkspace ws = new FensaZaWorkspace(window);
		// setElement must accept the sample list, or the test stops here.
		assertTrue(ws.setElement(new XMLUtil().stringToElement("<Workspace><SampleList>" + samples + "</SampleList></Workspace>")));
		return ws;
	}

	@Test
	void theOutputFileChosenWithNoCurrentTemplateGoesToTheTemplate(@TempDir File dir) throws Exception {
		FensaZaWorkspace ws = workspace(true);
		// The frame is shown at a fixed size, and the empty invokeAndWait lets pending
		// event-thread work finish before the button is looked up.
		ws.getFrame().setSize(1400, 600);
		ws.getFrame().setVisible(true);
		SwingUtilities.invokeAndWait(() -> { });
		assertNull(ws.getExplorer().getCurTemplate());
		IterOutputFolderChooserButton button = all(ws.getFrame().getRootPane(), IterOutputFolderChooserButton.class).get(0);
		// The click runs in a task given to open, leaving this thread free to find the chooser
		// dialog and approve tubes.pdf on the event thread; result then waits for the click to
		// finish.
		Future<?> clicked = open(() -> {
			SwingUtilities.invokeAndWait(() -> button.doActionClick());
			return null;
		});
		JFileChooser chooser = all(dialog(), JFileChooser.class).get(0);
		File out = new File(dir, "tubes.pdf");
		onEdt(() -> {
			chooser.setSelectedFile(out);
			chooser.approveSelection();
		});
		result(clicked);

		FensaZaTemplate t = ws.getExplorer().getCurTemplate();
		// There was no current template before the click, so choosing the file is expected to
		// create one that holds the output file.
		assertEquals(out, t == null ? null : t.getOutputFile());
		assertTrue(button.getText().endsWith("tubes.pdf"), button.getText());
		// The chosen folder is stored in the preferences as a URI.
		assertEquals(dir.toURI(), ws.getPrefs().get(FensaZaTemplate.OUTPUT_FOLDER));
		// The log names the explorer as source and gives the destination by its enum name, here
		// PDF from the local Dest.
		assertEquals("source:FensaZaExplorer destination:PDF", new BatchLoggable(ws.getExplorer(), Dest.PDF).getLoggableCommand());
	}

	enum Dest {
		PDF
	}

	@Test
	void stepsStopAtTheEndsAndAnUnknownValueStartsOver() {
		SIteration it = workspace(false).getExplorer().getOrMakeCurTemplate().getIteration();
		// The keyword iteration walks the $TUBE values CD3, CD4 and CD8 in that order.
		it.set(IterationType.KEYWORD, null, "$TUBE", "", 1, "All Samples");
		// Before any value is set, the iteration counts as both first and last.
		assertTrue(it.isFirst() && it.isLast(), "no value yet");
		it.setIterationValue("gone");
		// A value that no sample has makes next start over at the first value, CD3.
		it.next();
		assertEquals("CD3", it.getIterationValue());
		it.prev();
		assertEquals("CD3", it.getIterationValue());
		it.last();
		// From the last value, next stays on CD8, so stepping stops at both ends.
		it.next();
		assertEquals("CD8", it.getIterationValue());
		it.prev();
		assertEquals("CD4", it.getIterationValue());
		assertEquals("KEYWORD@ Value= CD4 in All Samples", it.toString());
	}

	@Test
	void iterationAndBatchSettingsAreKeptInTheWorkspace() {
		FensaZaWorkspace ws = workspace(false);
		FensaZaTemplate t = ws.getExplorer().getOrMakeCurTemplate();
		t.setBatch(true);
		// A discriminator given as the string null is expected to read back as no discriminator.
		t.getIteration().set(IterationType.PANEL, "CD4", "", "null", 0, "Tubes");
		assertNull(t.getIteration().getDiscriminator());
		assertEquals("type:PANEL group:Tubes panel_size:0", new BatchLoggable(ws.getExplorer(), Dest.PDF).getLoggableExtraInfo());

		FensaZaWorkspace read = new FensaZaWorkspace(false);
		// The workspace's element, built with false, is read into a fresh workspace to check that
		// the template's settings survive.
		assertTrue(read.setElement(ws.getElement(false)));
		FensaZaTemplate back = read.getExplorer().getTemplate(0);
		assertTrue(back.isBatch());
		assertTrue(back.isPanelIteration());
		assertEquals("CD4", back.getIteration().getIterationValue());
		assertEquals("Tubes", back.getIteration().getGroupName());
		// a template of the library keeps no current value
		assertNull(back.getIteration().getElement(true).getAttribute("iterationValue"));
		SElement odd = back.getIteration().getElement(false);
		// An iterationType of Tube name is expected to be read as a key iteration.
		odd.setString("iterationType", "Tube name");
		back.setIteration(odd);
		assertTrue(back.getIteration().isKeyIteration());

		BatchSettings b = new BatchSettings();
		b.openApplication = false;
		b.append = true;
		b.setTileOrder(BatchSettings.TileOrder.DOWN);
		b.destination = "PowerPoint";
		BatchSettings again = new BatchSettings(b.getElement());
		assertEquals(false, again.openApplication);
		assertEquals(true, again.append);
		assertEquals(BatchSettings.TileOrder.DOWN, again.getTileOrder());
		// The direction was never set, yet ROWS is expected after the round trip.
		assertEquals(BatchSettings.Direction.ROWS, again.getDirection());
		assertEquals("PowerPoint", again.destination);
	}
}
