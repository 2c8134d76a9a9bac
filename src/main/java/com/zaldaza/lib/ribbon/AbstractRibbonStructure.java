/*
 * Holds the ribbon layout as an ordered list of tasks, each with its own ordered bands, and
 * converts it to and from an XML element of Task and Band children. Subclasses provide the
 * defaults and map saved names back to commands. The add and remove methods edit a task's live
 * band list in place and report refused changes through an error dialog on the workspace frame.
 */
package com.zaldaza.lib.ribbon;

import com.obberex.swing.QDialog;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRibbonStructure<T extends AbstractRibbonTaskStructure.ITask,B extends AbstractRibbonTaskStructure.IBand> {
	/**
	 * getElement writes this attribute only when getVersion is above zero, which the base class
	 * never is.
	 */
	public static final String VERSION = "version";

	protected List<AbstractRibbonTaskStructure<T,B>> fTasks;

	public List<AbstractRibbonTaskStructure<T,B>> getTasks() {
		return fTasks;
	}

	/**
	 * Get the AbstractRibbonTaskStructure for a specific task.
	 */
	public AbstractRibbonTaskStructure<T,B> getTask(T cmd) {
		List<AbstractRibbonTaskStructure<T,B>> tasks = getTasks();

		// simple linear search over the tasks
		for (AbstractRibbonTaskStructure<T,B> task : tasks) {
			// Matches with equals, and returns null when no task matches.
			if (task.getCommand().equals(cmd))
				return task;
		}
		return null;
	}

	/**
	 * Version of the ribbon specification.
	 */
	public int getVersion() {
		return 0;
	}

	public AbstractRibbonStructure() {
		// reset runs from this constructor, so a subclass's loadDefaults is called before that
		// subclass's own field initializers have run.
		reset();
	}

	/**
	 * Clears the tasks and populates the default values.
	 */
	public void reset() {
		fTasks = new ArrayList<>();
		loadDefaults();
	}

	public AbstractRibbonStructure(SElement e) {
		setElement(e);
	}

	public void setElement(SElement e) {
		fTasks = new ArrayList<>();

		for(SElement task : e.getChildren("Task")) {
			
			String tname = task.getAttributeValue("name");
			T taskCmd = findTask(tname);
			// An unknown task name is logged to standard error, and the task is skipped along with
			// all its bands.
			if (taskCmd == null) {
				System.err.println("Task '" + tname + "' does not exist");
				continue;
			}
			
			AbstractRibbonTaskStructure<T,B> taskItem = new AbstractRibbonTaskStructure<>(taskCmd);
			for(SElement band : task.getChildren("Band")) {
				
				String name = band.getAttributeValue("name");
				B bandCmd = findBand(name);
				
				// An unknown band is skipped alone, so a task can end up with no bands.
				if (bandCmd == null) {
					System.err.println("Band '" + name + "' does not exist");
					continue;
				}
				taskItem.addBand(bandCmd);
			}

			fTasks.add(taskItem);
		}
	}

	public SElement getElement() {
		SElement ribbon = new SElement(getElementName());
		for (AbstractRibbonTaskStructure<T,B> task : fTasks) {
			// A task T with bands A then B becomes a Task element named T holding Band elements A
			// and B, in list order.
			SElement[] bands = task.getBandsElements();
			ribbon.addContent(makeTaskElement(task.getCommandString(), bands));
		}
		if (this.getVersion() > 0) {
			ribbon.setInt(VERSION, this.getVersion());
		}
		return ribbon;
	}

	private SElement makeTaskElement(String name, SElement[] bands) {
		SElement t1 = new SElement("Task");
		t1.setAttribute("name", name);
		for (SElement band : bands) {
			if (band != null)
				t1.addContent(band);
		}
		return t1;
	}
	
	public boolean removeBand(B bandCmd, T taskCmd, SWorkspace ws) {

		for (AbstractRibbonTaskStructure<T,B> task : fTasks) {
			// The task is matched by reference. With a single band left, an error dialog is shown
			// and nothing is removed.
			if (task.getCommand() == taskCmd) {
				List<B> bands = task.getBands();
				if (bands.size() == 1) {
					SDialogs.notifyForce(new DictKey("ws.ribbon.remove.lastbandexception"), QDialog.ERROR_MESSAGE, ws.getJFrame());
					continue;
				}

				if (bands.remove(bandCmd))
					return true;
			}
		}

		return false;
	
	}

	public boolean addBand(B bandCmd, T taskCmd, SWorkspace ws) {

		for (AbstractRibbonTaskStructure<T,B> task : fTasks) {
			if (task.getCommand() == taskCmd) {
				List<B> bands = task.getBands();
				// A band already in the task is refused with an error dialog. Otherwise it is
				// appended.
				if (bands.contains(bandCmd)) {
					SDialogs.notifyForce(new DictKey("ws.ribbon.remove.duplicatebandexception"), QDialog.ERROR_MESSAGE, ws.getJFrame());
					continue;
				}

				if (bands.add(bandCmd))
					return true;
			}
		}

		return false;
	
	}

	public boolean addBand(B bandCmd, T taskCmd, SWorkspace ws, int offset, B bandLocator) {

		for (AbstractRibbonTaskStructure<T,B> task : fTasks) {
			if (task.getCommand() == taskCmd) {
				List<B> bands = task.getBands();
				if (bands.contains(bandCmd)) {
					SDialogs.notifyForce(new DictKey("ws.ribbon.remove.duplicatebandexception"), QDialog.ERROR_MESSAGE, ws.getJFrame());
					continue;
				}

				// A missing locator is rejected below whatever the offset; an out-of-range index
				// makes List.add throw.
				int insertIndex = bands.indexOf(bandLocator) + offset;

				// Example: bands A, B, C with locator B and offset 1 give index 2, so the new band
				// lands between B and C. Offset 0 puts it before B.
				if (bands.indexOf(bandLocator) != -1) {
					bands.add(insertIndex, bandCmd);
					return true;
				}
			}
		}

		return false;
	
	}

	/**
	 * Concatenates every task's bands, in task order, into a new list. A band used by two tasks
	 * appears twice.
	 */
	public List<B> getCurrentBands() {
		List<B> tmp = new ArrayList<>();
		
		for (AbstractRibbonTaskStructure<T,B> task : fTasks) {
			tmp.addAll(task.getBands());
		}

		return tmp;
	}

	/**
	 * Populates the default tasks and bands.
	 */
	protected abstract void loadDefaults();

	/**
	 * Name of the root element of the ribbon structure.
	 */
	protected abstract String getElementName();

	protected abstract B findBand(String name);

	protected abstract T findTask(String name);
}
