/*
 * One ribbon task with an ordered list of band commands that accepts duplicates. getBands returns
 * the live list, so callers edit it directly.
 */
package com.zaldaza.lib.ribbon;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.List;

public class AbstractRibbonTaskStructure<T extends AbstractRibbonTaskStructure.ITask,B extends AbstractRibbonTaskStructure.IBand> {
	
	public interface IBand {
		/**
		 * Version of the ribbon specification.
		 */
		default int getRibbonVersion() {
			return 0;
		}
	}
	
	public interface ITask {
		
	}
	
	
	protected T fTask;
	protected List<B> fBands;

	public AbstractRibbonTaskStructure(T task) {
		fTask = task;
		fBands = new ArrayList<>();
	}

	public void addBand(B band) {
		fBands.add(band);
	}

	public void removeBand(B band) {
		fBands.remove(band);
	}

	public T getCommand() {
		return fTask;
	}

	public List<B> getBands() {
		return fBands;
	}

	public SElement[] getBandsElements() {
		List<SElement> bandElements = new ArrayList<>();
		
		for (B cmd : fBands) {
			SElement band = new SElement("Band");
			// The saved name is the band's toString, which the structure's findBand must map back
			// when reading.
			band.setAttribute("name", cmd.toString());
			bandElements.add(band);
		}
		return bandElements.toArray(new SElement[0]);
	}

	public String getCommandString() {
		return fTask.toString();
	}

	public String getTitle() {
		// The title is looked up using the task's toString as a dictionary key.
		return new DictKey(getCommandString()).lookup();
	}

}
