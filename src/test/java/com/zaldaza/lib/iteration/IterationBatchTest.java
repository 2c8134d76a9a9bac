package com.zaldaza.lib.iteration;

import static com.zaldaza.lib.dialogs.DialogDriver.all;
import static com.zaldaza.lib.dialogs.DialogDriver.dialog;
import static com.zaldaza.lib.dialogs.DialogDriver.onEdt;
import static com.zaldaza.lib.dialogs.DialogDriver.open;
import static com.zaldaza.lib.dialogs.DialogDriver.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.fensaza.application.FensaZaWorkspace;
import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.application.workspace.manager.FJRibbonFrame;
import com.zaldaza.lib.dialogs.DialogDriver;
import com.zaldaza.lib.explorer.IterativeExplorer;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.fjml.types.BaseDescriptor;
import com.zaldaza.lib.fjml.types.URIAttributeDescriptor;
import com.zaldaza.lib.fjml.types.enumerations.IterationType;
import com.zaldaza.lib.gui.actions.AbstractActionManager;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.models.fj.layout.BatchSettings;
import com.zaldaza.lib.xml.SElement;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 11: a batch template iterating over keyword values, with the output file chosen on its
 * button, and the iteration and batch settings kept in the workspace.
 */
class IterationBatchTest {

	static final List<String> VALUES = Arrays.asList("CD3", "CD4", "CD8");

	@TempDir
	static File home;
	private static DialogDriver driver;
	private static SWorkspace ws;

	@BeforeAll
	static void start() {
		driver = new DialogDriver(home);
		ws = new FensaZaWorkspace(false);
	}

	@AfterAll
	static void stop() throws Exception {
		driver.restore();
	}

	/** Iterates over the keyword values of the samples (here fixed). */
	static class KeywordIteration extends SIteration {
		KeywordIteration(SWorkspace ws, IterationType type) {
			super(ws, type);
		}

		public List<String> getIterVals() {
			return VALUES;
		}
	}

	static class BatchTemplate extends IterationElement {
		static final URIAttributeDescriptor OUT = new URIAttributeDescriptor(PrefsFJML.PATH, "batchTestOutputFolder");

		BatchTemplate(BatchExplorer explorer) {
			super(explorer.getWorkspace());
			fExplorer = explorer;
		}

		protected void makeIteration(IterationType type, SWorkspace ws) {
			fIteration = new KeywordIteration(ws, type);
		}

		public BaseDescriptor<URI> getOutputFolderDescriptor() {
			return OUT;
		}

		public String getElementName() {
			return "BatchTemplate";
		}
	}

	static class BatchExplorer extends IterativeExplorer<BatchTemplate> {
		AbstractActionManager fActions;
		int fDirty;

		BatchExplorer(SWorkspace ws) {
			super(ws);
		}

		public FJRibbonFrame<?, ?, ?> makeFrame() {
			throw new UnsupportedOperationException("no window in the test");
		}

		public String getWindowTitlePrefix() {
			return "Batch: ";
		}

		protected DictKey getDontAskKey() {
			return new DictKey("dlog.test.batch.delete");
		}

		protected BatchTemplate makeTemplate(SElement e) {
			BatchTemplate t = new BatchTemplate(this);
			t.setElement(e);
			return t;
		}

		protected BatchTemplate makeTemplate(String name) {
			BatchTemplate t = new BatchTemplate(this);
			t.setName(name);
			return t;
		}

		protected String getTemplateFJML() {
			return "BatchTemplate";
		}

		protected String getName() {
			return "Batches";
		}

		public JPanel makeExplorerPanel() {
			return new JPanel();
		}

		protected void receiveDrop(Point p, List<Object> files, DropTargetDropEvent e) {
		}

		protected void dragOver(DropTargetDragEvent e) {
		}

		public JComponent getDropListener() {
			return makeExplorerPanel();
		}

		public void propertyChange(PropertyChangeEvent evt) {
		}

		public AbstractActionManager makeActionManager() {
			fActions = new AbstractActionManager() {
				public void createActions() {
				}

				public FJAction getAddTemplateAction() {
					return null;
				}

				public FJAction getDuplicateTemplateAction() {
					return null;
				}

				public FJAction getDeleteTemplateAction() {
					return null;
				}
			};
			return fActions;
		}

		public AbstractActionManager getActionManager() {
			return fActions;
		}

		protected DictKey getDefaultTemplateName() {
			return new DictKey("Batch");
		}

		public void setTitleDirty() {
			fDirty++;
		}
	}

	@Test
	void batchOverKeywordValuesWritesToTheChosenOutputFile(@TempDir File dir) throws Exception {
		BatchExplorer explorer = new BatchExplorer(ws);
		BatchTemplate t = explorer.createDefaultTemplate();
		explorer.setCurTemplate(t);
		t.setBatch(true);
		t.getIteration().set(IterationType.KEYWORD, null, "$TUBE", "", 1, "All Samples");

		File start = new File(dir, "first");
		IterOutputFolderChooserButton[] button = new IterOutputFolderChooserButton[1];
		onEdt(() -> {
			button[0] = new IterOutputFolderChooserButton(new IterOutputFileAction(FJCommand.SaveAs, explorer), explorer.getActionManager(),
					start, explorer);
			explorer.addTemplateChangeListener(button[0]);
		});
		Future<?> clicked = open(() -> {
			SwingUtilities.invokeAndWait(() -> button[0].doActionClick());
			return null;
		});
		JFileChooser chooser = all(dialog(), JFileChooser.class).get(0);
		assertEquals(dir, chooser.getCurrentDirectory());
		onEdt(() -> {
			chooser.setSelectedFile(new File(dir, "tubes.pdf"));
			chooser.approveSelection();
		});
		result(clicked);

		File out = new File(dir, "tubes.pdf");
		assertEquals(out, t.getOutputFile());
		assertEquals(out, button[0].getFile());
		assertTrue(button[0].getText().endsWith("tubes.pdf"), button[0].getText());
		assertEquals(dir.toURI(), ws.getPrefs().get(BatchTemplate.OUT));
		assertTrue(explorer.fDirty > 0);

		// one pass over the values, first to last
		SIteration it = explorer.getIterElement().getIteration();
		List<String> seen = new ArrayList<String>();
		for (it.first(); seen.size() < 5; it.next()) {
			seen.add(it.getIterationValue());
			if (it.isLast())
				break;
		}
		assertEquals(VALUES, seen);
		assertEquals("source:BatchExplorer destination:PDF", new BatchLoggable(explorer, Dest.PDF).getLoggableCommand());
		assertEquals("type:KEYWORD group:All Samples keyword:$TUBE descriminator:", new BatchLoggable(explorer, Dest.PDF).getLoggableExtraInfo());
	}

	enum Dest {
		PDF
	}

	@Test
	void stepsStopAtTheEndsAndAnUnknownValueStartsOver() {
		SIteration it = new KeywordIteration(ws, IterationType.SAMPLE);
		assertTrue(it.isFirst() && it.isLast(), "no value yet");
		it.setIterationValue("gone");
		it.next();
		assertEquals("CD3", it.getIterationValue());
		it.prev();
		assertEquals("CD3", it.getIterationValue());
		it.last();
		it.next();
		assertEquals("CD8", it.getIterationValue());
		it.prev();
		assertEquals("CD4", it.getIterationValue());
		assertEquals("SAMPLE = CD4 in workspaceSelection", it.toString());
	}

	@Test
	void iterationAndBatchSettingsAreKeptWithTheTemplate() {
		BatchExplorer explorer = new BatchExplorer(ws);
		BatchTemplate t = explorer.createDefaultTemplate();
		t.setBatch(true);
		t.getIteration().set(IterationType.PANEL, "CD4", "", "null", 0, "Tubes");
		assertNull(t.getIteration().getDiscriminator());

		BatchTemplate back = explorer.makeTemplate(t.getElement());
		assertTrue(back.isBatch());
		assertTrue(back.isPanelIteration());
		assertEquals("CD4", back.getIteration().getIterationValue());
		assertEquals("Tubes", back.getIteration().getGroupName());
		// a template of the library keeps no current value
		assertNull(back.getIteration().getElement(true).getAttribute("iterationValue"));
		SElement odd = back.getIteration().getElement(false);
		odd.setString("iterationType", "Tube name");
		back.setIteration(odd);
		assertTrue(back.getIteration().isKeyIteration());

		BatchSettings b = new BatchSettings();
		b.openApplication = false;
		b.append = true;
		b.setTileOrder(BatchSettings.TileOrder.DOWN);
		b.destination = "PowerPoint";
		BatchSettings read = new BatchSettings(b.getElement());
		assertEquals(false, read.openApplication);
		assertEquals(true, read.append);
		assertEquals(BatchSettings.TileOrder.DOWN, read.getTileOrder());
		assertEquals(BatchSettings.Direction.ROWS, read.getDirection());
		assertEquals("PowerPoint", read.destination);
	}
}
