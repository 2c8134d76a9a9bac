/*
 * Groups parameter sets by name in a TreeMap, so iteration, XML output and the saved file all
 * follow the sorted order of the names. Adding a set whose name is already present replaces the
 * old one. setElement builds members through ParameterSetFactory, and saveToFolder writes every
 * member's CSV text under one collection header.
 */
package com.fensaza.lib.parameters;

import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.SElement;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 
 * A collection of Parameter Sets
 *
 */
public class ParameterSetCollection {
	protected String fName;
	/**
	 * Keyed by each set's getName at the time it was added; renaming a set afterwards leaves it
	 * under its old key.
	 */
	protected Map<String,ParameterSetInterface> fParameterSetsMap = new TreeMap<String, ParameterSetInterface>();

	public ParameterSetCollection(String name) {
		fName=name;
	}
	
	public ParameterSetCollection(SElement e) {
		setElement(e);
	}
	public String getName(){
		return fName;
	}

	/**
	 * Returns a new list on each call, so changing the list does not change the collection; the
	 * sets themselves are shared.
	 */
	public Collection<ParameterSetInterface> getParameterSets(){
		return new ArrayList<ParameterSetInterface>(fParameterSetsMap.values());
	}
	public Set<String> getParameterSetNames(){
		return new HashSet<String>(fParameterSetsMap.keySet());
	}
	
	public ParameterSetInterface getParameterSet(String key){
		return key==null?null:fParameterSetsMap.get(key);
	}

	public void addParameterSet(ParameterSetInterface pSet){
		fParameterSetsMap.put(pSet.getName(), pSet);
	}
	
	public void removeParameterSet(ParameterSetInterface pSet){
		fParameterSetsMap.remove(pSet.getName());
	}
	
	@Override
	public String toString(){
		return fName+" ("+fParameterSetsMap.size()+")";
	}

	public SElement getElement() {
		SElement elem = new SElement("ParameterSetCollection");
		elem.setString("name", fName);
		for (ParameterSetInterface pSet : fParameterSetsMap.values()) {
			elem.addContent(pSet.getElement());
		}
		return elem;
	}
	/**
	 * The map is not cleared first, so calling this on a filled collection adds to it; children
	 * the factory does not recognise come back null and are skipped.
	 */
	public void setElement(SElement elem){
		fName=elem.getString("name");
		for (SElement pElem : elem.getChildren()) {
			ParameterSetInterface pSet = ParameterSetFactory.makeParameterSet(pElem);
			if (pSet !=null) {
				addParameterSet(pSet);
			}
		}
	}


	/**
	 *add a group Header in the format [GeneSetCollection] 
	 *Gene set collection names: $GeneSetCollectionName
	 * @param sf
	 */
	public  void saveToFolder(File sf,boolean overwrite) {
		String name = sf.isDirectory() ? fName : sf.getName();
		name = name.endsWith(".csv") ? name : name + ".csv";

		File csvFile=new File(sf.isDirectory() ? sf : sf.getParentFile(), name);
		if(csvFile.exists() && !overwrite){
			if (!SDialogs.confirm(new DictKey("Overwrite existing file?"))) {
				return;
			}
		}
		try {
			Writer output = new BufferedWriter(new FileWriter(csvFile));
			output.write("[GeneSetCollection]");
			output.write('\n');
			output.write("$SchemaVersion,1\n");
			output.write("$GeneSetCollectionName,"+getName());
			output.write('\n');
			output.write('\n');
			// Each set is written without its own schema line, since the header above already
			// carries one, and is followed by a blank line.
			for(ParameterSetInterface set : this.getParameterSets()){
				output.write(set.getFileString(false));
				output.write('\n');
			}
			output.close();
		} catch (IOException e){
			System.err.println("IOException: "+e.getMessage());
			throw new UncheckedIOException(e);
		}
	}

}
