/*
 * Drives the template explorer of a fresh FensaZaWorkspace through its TemplateList and its
 * do-actions, on the Swing event thread through DialogDriver.onEdt. It then checks the template
 * names, the current template and the saved element. Each test starts with at least one template
 * in the list and row 0 selected. A deletion that asks for confirmation runs in a background
 * future while the test thread presses a button in the dialog and then waits for the result. One
 * DialogDriver, made with the temporary home, serves all tests and is restored after the last one.
 */
package com.zaldaza.lib.explorer;

import static com.zaldaza.lib.dialogs.DialogDriver.dialog;
import static com.zaldaza.lib.dialogs.DialogDriver.onEdt;
import static com.zaldaza.lib.dialogs.DialogDriver.open;
import static com.zaldaza.lib.dialogs.DialogDriver.press;
import static com.zaldaza.lib.dialogs.DialogDriver.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.fensaza.application.FensaZaExplorer;
import com.zaldaza.fensaza.application.FensaZaTemplate;
import com.zaldaza.fensaza.application.FensaZaWorkspace;
import com.zaldaza.lib.dialogs.DialogDriver;
import com.zaldaza.lib.xml.SElement;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JScrollPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 10: new, duplicate, rename, colour and delete of a workspace's templates in the explorer.
 */
class ExplorerTemplateTest {

	/**
	 * A temporary folder shared by the whole class and handed to DialogDriver as its home.
	 */
	@TempDir
	static File home;
	private static DialogDriver driver;
	private FensaZaExplorer explorer;
	private TemplateList<FensaZaTemplate> list;

	@BeforeAll
	static void start() {
		driver = new DialogDriver(home);
	}

	@AfterAll
	static void stop() throws Exception {
		driver.restore();
	}

	@BeforeEach
	void workspace() throws Exception {
		onEdt(() -> {
			// Each test builds a new workspace, so templates from an earlier test never carry
			// over.
			explorer = new FensaZaWorkspace(false).getExplorer();
			list = explorer.makeTemplateList();
			// The list is put inside a scroll pane of 200 by 300, so it has a parent with bounds
			// before rows are changed.
			new JScrollPane(list).setSize(200, 300);
			// Guarantees that row 0 exists before it is selected.
			if (explorer.isEmpty())
				explorer.createDefaultTemplate();
			explorer.selectTemplate(0);
		});
	}

	/**
	 * Reads the names in model row order, calling getTemplate for each row index from 0 to
	 * getRowCount minus 1.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < explorer.getTemplateListModel().getRowCount(); i++)
			names.add(explorer.getTemplate(i).getName());
		return names;
	}

	/** Deletes the selected template, answering the confirmation. */
	private void delete(String answer) throws Exception {
		// open runs the callable off the event thread and returns a future. The delete itself runs
		// on the event thread through invokeAndWait and does not return while the confirmation is
		// up, which leaves the test thread free to find the dialog.
		Future<?> done = open(() -> {
			javax.swing.SwingUtilities.invokeAndWait(() -> explorer.doDeleteTemplate());
			return null;
		});
		// The answer is the text of the button to press, such as "Yes" or "No".
		press(dialog(), answer);
		// Waits for the delete to finish, so the caller reads the list only after it has settled.
		result(done);
	}

	@Test
	void newDuplicateRenameColourAndDelete() throws Exception {
		onEdt(() -> {
			explorer.doNewTemplate();
			// the new template is selected and shown
			assertEquals(explorer.getTemplate(1), explorer.getCurTemplate());
			// renamed and coloured in the list, as its cell editors do
			list.setValueAt("Alpha", 1, 1);
			list.setValueAt(Color.RED, 1, 0);
			explorer.getCurTemplate().setHeaderFooter("alpha header", null);
			// Duplicates the current template, which is the renamed "Alpha".
			explorer.doDuplicateTemplate();
		});
		// "Alpha" now comes before "Template", so the list is kept in name order, and the copy's
		// name is the source name with "-1" added.
		assertEquals(Arrays.asList("Alpha", "Alpha-1", "Template"), names());
		FensaZaTemplate copy = explorer.getCurTemplate();
		assertEquals("Alpha-1", copy.getName());
		assertEquals(Color.RED, copy.getColor());
		assertEquals("alpha header", copy.getSectionHtmlString("header"));
		// The copy is its own object, not the source at row 0 again.
		assertNotSame(explorer.getTemplate(0), copy);

		// Answering No removes nothing, so all three templates stay.
		delete("No");
		assertEquals(3, names().size());
		// Yes removes the selected template, which is the copy made current by the duplicate.
		delete("Yes");
		assertEquals(Arrays.asList("Alpha", "Template"), names());

		// the templates are kept with the workspace and read back
		FensaZaExplorer other = new FensaZaWorkspace(false).getExplorer();
		// A round trip through getElement and setElement into a second explorer keeps both the
		// names and the colour.
		other.setElement(explorer.getElement());
		assertEquals(Arrays.asList("Alpha", "Template"), Arrays.asList(other.getTemplate(0).getName(), other.getTemplate(1).getName()));
		assertEquals(Color.RED, other.getTemplate(0).getColor());
	}

	@Test
	void duplicatingKeepsTemplatesWhoseNamesDifferOnlyInCase() throws Exception {
		onEdt(() -> {
			explorer.doNewTemplate();
			// The two names differ only in case. The selected row then holds "gate", so its copy
			// is "gate-1" and neither original is merged or dropped.
			list.setValueAt("Gate", 0, 1);
			list.setValueAt("gate", 1, 1);
			explorer.doDuplicateTemplate();
		});
		assertEquals(Arrays.asList("Gate", "gate", "gate-1"), names());
	}

	@Test
	void deletingTheLastRowSelectsTheNewLastAndAnEmptyListGetsADefault() throws Exception {
		onEdt(() -> {
			explorer.doNewTemplate();
			explorer.doNewTemplate();
			// Selects the last of the three rows, so the delete that follows removes the last one.
			explorer.selectTemplate(2);
		});
		List<String> before = names();
		delete("Yes");
		// The first two rows keep their order, and the selection moves to the new last row, at
		// index 1.
		assertEquals(before.subList(0, 2), names());
		assertEquals(1, explorer.getFirstSelectedIndex());

		onEdt(() -> {
			// Deleting by name asks nothing. Once both remaining templates are gone the list holds
			// one row again, a default, and it is current.
			explorer.deleteTemplate(before.get(0));
			explorer.deleteTemplate(before.get(1));
		});
		assertEquals(1, names().size());
		assertSame(explorer.getTemplate(0), explorer.getCurTemplate());

		// restoring an empty list also leaves one default
		onEdt(() -> {
			// Even after the model is cleared, restoring an element with no templates in it still
			// leaves exactly one default.
			explorer.getTemplateListModel().clear();
			explorer.restore(new SElement(FensaZaExplorer.ELEMENT_NAME));
		});
		assertEquals(1, names().size());
	}

	@Test
	void selectingInTheListShowsThatTemplateAndTellsListeners() throws Exception {
		// Collects the new template of each change event. The listener is added off the event
		// thread before any change happens.
		List<Template> heard = new ArrayList<Template>();
		explorer.addTemplateChangeListener(e -> heard.add(e.getNewTemplate()));
		onEdt(() -> {
			explorer.doNewTemplate();
			// Clears the event made by doNewTemplate, so only the selection of row 0 is counted.
			heard.clear();
			list.getSelectionModel().setSelectionInterval(0, 0);
		});
		assertSame(explorer.getTemplate(0), explorer.getCurTemplate());
		assertEquals(Arrays.asList(explorer.getTemplate(0)), heard);

		// reselecting the shown template tells no one
		onEdt(() -> list.getSelectionModel().setSelectionInterval(0, 0));
		// Still one event: selecting the template already shown sends nothing.
		assertEquals(1, heard.size());

		// while a batch runs the list takes no selection
		list.fjEvent(new BatchEvent(this, BatchEvent.BatchEventType.BATCH_STARTED));
		assertFalse(list.isEnabled());
		list.fjEvent(new BatchEvent(this, BatchEvent.BatchEventType.BATCH_ENDED));
		assertTrue(list.isEnabled());
	}
}
