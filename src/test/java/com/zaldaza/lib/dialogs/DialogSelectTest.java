/*
 * Drives the list selection, cluster and number input dialogs through DialogDriver, which
 * registers the program in a temporary home and skips the class without a display. A dialog that
 * blocks is shown from a DialogDriver thread through open, and the test waits for it with
 * dialog(). The test then changes components with onEdt, presses buttons by their text, and uses
 * result to wait for the opening call to return. Heard records listener calls in order, so a test
 * can check what was handed on and that finished came last.
 */
package com.zaldaza.lib.dialogs;

import static com.zaldaza.lib.dialogs.DialogDriver.all;
import static com.zaldaza.lib.dialogs.DialogDriver.dialog;
import static com.zaldaza.lib.dialogs.DialogDriver.onEdt;
import static com.zaldaza.lib.dialogs.DialogDriver.open;
import static com.zaldaza.lib.dialogs.DialogDriver.press;
import static com.zaldaza.lib.dialogs.DialogDriver.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.core.ParameterID;
import com.zaldaza.lib.gui.numberfields.RangedIntegerTextField;
import com.zaldaza.lib.i18n.DictKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 8: choosing items and typing numbers in the selection and input dialogs.
 */
class DialogSelectTest {

	@TempDir
	static File home;
	private static DialogDriver driver;

	@BeforeAll
	static void start() {
		driver = new DialogDriver(home);
	}

	@AfterAll
	static void stop() throws Exception {
		driver.restore();
	}

	/**
	 * A new list is made on each call, so a later params() for comparison never shares the list
	 * given to a panel.
	 */
	private static List<ParameterID> params() {
		List<ParameterID> ps = new ArrayList<ParameterID>();
		for (String s : new String[] { "FSC-A", "SSC-A", "CD3", "CD4" })
			ps.add(new ParameterID(s));
		return ps;
	}

	/** Remembers what a dialog hands on. */
	private static class Heard implements ListSelectDialog.Listener<ParameterID> {
		final List<String> events = new ArrayList<String>();

		public void itemsSelected(List<ParameterID> selected) {
			events.add("selected " + selected);
		}

		public void finished() {
			events.add("finished");
		}
	}

	@Test
	void chosenParametersAreHandedOnAndTheDialogCloses() throws Exception {
		Heard heard = new Heard();
		ParameterSelectPanel panel = new ParameterSelectPanel(params());
		ListSelectDialog<ParameterID> dlog = panel.asDialog(null, heard);
		Future<?> shown = open(() -> {
			SwingUtilities.invokeAndWait(() -> dlog.setVisible(true));
			return null;
		});
		dialog();
		// Select stays disabled until rows are chosen; rows 2 to 3 are CD3 and CD4.
		assertFalse(dlog.getSelectButton().isEnabled());
		onEdt(() -> panel.getTable().setRowSelectionInterval(2, 3));
		assertTrue(dlog.getSelectButton().isEnabled());
		press(dlog, "Choose Parameters");
		// result waits up to 10 seconds for the opening call to return. By then the dialog must be
		// hidden, and the listener must have heard the selection before finished.
		result(shown);
		assertFalse(dlog.isShowing());
		assertEquals(Arrays.asList("selected [CD3, CD4]", "finished"), heard.events);
	}

	@Test
	void closingHandsOnNothingAndAnOpenDialogKeepsSelecting() throws Exception {
		Heard heard = new Heard();
		ListSelectPanel<ParameterID> panel = new ListSelectPanel<ParameterID>(params());
		ListSelectDialog<ParameterID> dlog = panel.asDialog(null, new DictKey("dlog.param.select.title"), false, false, heard);
		// onEdt waits for setVisible, so this dialog must not block there.
		onEdt(() -> dlog.setVisible(true));
		onEdt(() -> panel.getTable().setRowSelectionInterval(0, 0));
		press(dlog, "OK");
		// OK hands on the selection but leaves this dialog open, so the table keeps FSC-A
		// selected.
		assertTrue(dlog.isShowing());
		assertEquals(new java.util.HashSet<ParameterID>(params().subList(0, 1)), panel.getSelectedItemsAsSet());
		press(dlog, "Close");
		assertFalse(dlog.isShowing());
		// Close hides the dialog, and the listener heard one selection and then finished.
		assertEquals(Arrays.asList("selected [FSC-A]", "finished"), heard.events);
	}

	@Test
	void clusterCountOutsideOneTo250IsRefused() throws Exception {
		// The panel starts at 5 clusters. A number outside 1 to 250 leaves the last accepted value
		// in place: 5 after 300, and 12 after 0.
		ClusterParameterSelectPanel panel = new ClusterParameterSelectPanel(params(), 5);
		RangedIntegerTextField field = all(panel, RangedIntegerTextField.class).get(0);
		onEdt(() -> field.setText("300"));
		assertEquals(5, panel.getNumberOfClusters());
		onEdt(() -> field.setText("12"));
		assertEquals(12, panel.getNumberOfClusters());
		onEdt(() -> field.setText("0"));
		assertEquals(12, panel.getNumberOfClusters());
	}

	@Test
	void numberInputRefusesAnOutOfRangeNumberAndOkKeepsTheTypedOnes() throws Exception {
		NumberInputDialog dlog = new NumberInputDialog(new DictKey("dlog.test.size"), new DictKey("string.ok"), new DictKey("string.cancel"));
		dlog.addInput(new DictKey("dlog.test.width"), 10, 1, 100, 1);
		dlog.addInput(new DictKey("dlog.test.height"), 2.5, 0, 5, 0.5);
		Future<?> shown = open(() -> {
			SwingUtilities.invokeAndWait(() -> dlog.setVisible(true));
			return null;
		});
		dialog();
		List<JSpinner> spinners = all(dlog, JSpinner.class);
		JFormattedTextField width = ((JSpinner.DefaultEditor) spinners.get(0).getEditor()).getTextField();
		JFormattedTextField height = ((JSpinner.DefaultEditor) spinners.get(1).getEditor()).getTextField();
		onEdt(() -> {
			width.setText("500");
			try {
				width.commitEdit();
			} catch (java.text.ParseException refused) {
				// 500 is refused by commitEdit. Setting the current value back removes the refused
				// text, so the field shows 10 again.
				width.setValue(width.getValue());
			}
		});
		assertEquals("10", width.getText());
		onEdt(() -> {
			width.setText("42");
			height.setText("3.5");
			try {
				// what leaving the fields does
				width.commitEdit();
				height.commitEdit();
			} catch (java.text.ParseException e) {
				throw new IllegalStateException(e);
			}
		});
		press(dlog, "OK");
		result(shown);
		assertFalse(dlog.isCancelled());
		// The typed values are what OK returns. Width 42 read as a double gives 42.0, and height
		// 3.5 read as an int gives 3.
		assertEquals(42.0, dlog.getDoubleValue(0));
		assertEquals(3, dlog.getIntValue(1));
	}
}
