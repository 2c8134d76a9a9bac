/*
 * Holds a named set of parameter names with a description, a flavor, optional per-parameter extra
 * columns and a list of (observation name, sample) pairs, and moves it between three forms.
 * getElement and setElement write and read an XML element whose tag comes from getElementName, so
 * subclasses can reuse the same layout under another tag. getFileString renders the CSV text that
 * saveToFolder writes, matching extra-value rows to parameter names by position. The flavor is set
 * from the element's type attribute and drives isBoolean, isAnalytic, isStatic and getIconIndex.
 */
package com.fensaza.lib.parameters;

import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.util.Pair;
import com.zaldaza.lib.xml.SElement;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * ParameterSet represents a set of parameters which share a common property or
 * attribute. Each ParameterSet has a name and a description, and a list
 * of Parameter names
 * 
 *
 */

public class ParameterSet implements ParameterSetInterface {
	protected String fName;
	protected String fDescription;
	
	/**
	 * Kept in insertion order; a list given to the list constructor or to setParameterNames is
	 * stored itself, not copied, so later changes by the caller show up here.
	 */
	protected List<String> fParameterNames = new ArrayList<String>();
	protected List<String> fExtraColumns = new ArrayList<String>();
	/**
	 * Row i holds the extra values for entry i of fParameterNames, one per name in fExtraColumns;
	 * rows are matched by position only.
	 */
	protected List<List<String>> fExtraValues = new ArrayList<List<String>>();
	/**
	 * Each pair is (observation name, sample), written back as the name and sample attributes of
	 * an Observation child.
	 */
	protected List<Pair<String, String>> fRelevantObservations = new ArrayList<Pair<String, String>>();

	protected ParameterSetFlavors fFlavor= ParameterSetFlavors.STATIC;
	
	protected ParameterSet(String name){
		this.fName=name;
		fDescription = "";
	}
	
	/**
	 * The type attribute is read before setElement fills the rest; empty text keeps STATIC, and
	 * any other text goes through ParameterSetFlavors.fromString.
	 */
	public ParameterSet(String name, SElement elem){
		this(name);
		String type = elem.getString("type");
		if (type.isEmpty()) {
			fFlavor=ParameterSetFlavors.STATIC;
		} else {
			fFlavor = ParameterSetFlavors.fromString(type);
		}
		setElement(elem);
	}
	
	public ParameterSet(String name, List<String> parameterNames){
		this(name);
		this.fParameterNames=parameterNames;
	}
	
	public String getName(){
		return fName;
	}
	
	public List<String> getParameterNames(){
		return fParameterNames;
	}
	
	public String getDescription(){
		return fDescription;
	}
	@Override
	public String toString(){
		return fName+" ("+fParameterNames.size()+")";
	}

	/**
	 *add a group Header in the format [GeneSet] 
	 *Gene set names: $GeneSetName
	 *Gene set descriptions: $GeneSetDescription	 
	 * @param sf
	 */
	public  void saveToFolder(File sf,boolean overwrite) {
		// Passing empty lists means the file gets no extra columns even when fExtraColumns is
		// filled; getFileString(boolean) is the overload that uses the stored ones.
		saveToFolder(sf,overwrite,Collections.<String>emptyList(),Collections.<List<String>>emptyList());
	}
	public  void saveToFolder(File sf,boolean overwrite, List<String> extraColumns, List<List<String>> extraValues) {
		// A directory target gets a file named after the set inside it; any other path keeps its
		// own name in its parent folder, so /out/run becomes /out/run.csv and /out/run.csv is used
		// as is.
		String name = sf.isDirectory() ? fName : sf.getName();
		name = name.endsWith(".csv") ? name : name + ".csv";

		File csvFile=new File(sf.isDirectory() ? sf : sf.getParentFile(), name);
		// With overwrite false, an existing file is replaced only after the user confirms;
		// declining returns without writing.
		if(csvFile.exists() && !overwrite){
			if (!SDialogs.confirm(new DictKey("Overwrite existing file?"))) {
				return;
			}
		}
		try {
			Writer output = new BufferedWriter(new FileWriter(csvFile));
			output.write(getFileString(true, extraColumns, extraValues));
			output.close();
		} catch (IOException e){
			System.err.println("IOException: "+e.getMessage());
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String getFileString(boolean addSchemaVersion){
		return getFileString(addSchemaVersion, fExtraColumns, fExtraValues);
	}

	/**
	 * Example: names [A, B], extraColumns [fc] and extraValues [[2.1]] give a [Genes],fc header
	 * line, then the lines A,2.1 and B. Names past the end of extraValues get no extra values, and
	 * rows past the end of the names are never written.
	 */
	public String getFileString(boolean addSchemaVersion, List<String> extraColumns, List<List<String>> extraValues) {
		String answer="";
		answer+="[GeneSet]";
		answer+='\n';
		if (addSchemaVersion) {
			answer+="$SchemaVersion,1\n";
		}
		answer += "$GeneSetName,"+getName();
		answer+='\n';
		answer += "$GeneSetDescription,"+getDescription();
		answer+='\n';
		answer+='\n';
		answer+="[Genes]";
		for(String column : extraColumns) {
			answer+=","+column;
		}
		answer+='\n';
		for(int i=0;i<fParameterNames.size();i++){
			String param = fParameterNames.get(i);
			answer+=param;
			if(i<extraValues.size()) {
				for(String value : extraValues.get(i)) {
					answer+=","+String.valueOf(value);
				}
			}
			answer+='\n';
		}
		return answer;
	}
	
	@Override
	public void merge(ParameterSetInterface psi){
		// Appends each name from psi that is not already present and keeps the current order; a
		// name repeated within psi is added once, because each add is seen by the next contains
		// check.
		for (String name : psi.getParameterNames()) {
			if(!fParameterNames.contains(name))
				fParameterNames.add(name);
		}
	}
	
	@Override
	public SElement getElement() {
		SElement elem = new SElement(getElementName());
		elem.setString("name", fName);
		if (fFlavor != null) {
			elem.setString("type", fFlavor.name());
		}

		SElement descriptionElem = new SElement("description");
		descriptionElem.setText(fDescription);
		elem.addContent(descriptionElem);
		
		for (String name : fParameterNames) {
			SElement pElem = new SElement("Parameter");
			pElem.setString("name", name);
			elem.addContent(pElem);
		}
		// ParamsetDetails is written only when extra columns exist; the column names and each row
		// are joined with commas, the same separator setElement splits on.
		if(fExtraColumns.size() > 0) {
			SElement paramsetDetails = new SElement("ParamsetDetails");
			String extraColumns = "";
			for(int i = 0; i < fExtraColumns.size(); ++i) {
				extraColumns+=(i > 0 ? "," : "")+fExtraColumns.get(i);
			}
			paramsetDetails.setString("columnNames", extraColumns);
			for(List<String> paramDetails : fExtraValues) {
				SElement row = new SElement("Row");
				String rowContent = "";
				for(int i = 0; i < paramDetails.size(); ++i) {
					rowContent+=(i > 0 ? "," : "")+paramDetails.get(i);
				}
				row.setText(rowContent);
				paramsetDetails.addContent(row);
			}
			elem.addContent(paramsetDetails);
		}
		for(int i = 0; i < fRelevantObservations.size(); ++i) {
			SElement oElem = new SElement("Observation");
			Pair<String,String> obsAndSample = fRelevantObservations.get(i);
			oElem.setString("name", obsAndSample.getKey());
			oElem.setString("sample", obsAndSample.getValue());
			elem.addContent(oElem);			
		}
		return elem;
	}
	
	@Override
	public boolean isBoolean(){
		return 	fFlavor==ParameterSetFlavors.BOOLEAN || 
				fFlavor==ParameterSetFlavors.BOOLEAN_COMPLEMENT ||
				fFlavor==ParameterSetFlavors.BOOLEAN_INTERSECTION ||
				fFlavor==ParameterSetFlavors.BOOLEAN_UNION;
	}

	/**
	 * icon index is 1 for complements, 2 for intersections,
	 * 3 for unions and 0 for everything else.
	 */
	public int getIconIndex () {
		if (fFlavor==ParameterSetFlavors.BOOLEAN_COMPLEMENT) 
			return 1;
		if (fFlavor==ParameterSetFlavors.BOOLEAN_INTERSECTION) 
			return 2;
		if (fFlavor==ParameterSetFlavors.BOOLEAN_UNION)
			return 3;
		return 0;
	}
	@Override
	public boolean isAnalytic(){
		return fFlavor==ParameterSetFlavors.ANALYTICAL;
	}
	@Override
	 public boolean isStatic(){
		return fFlavor==ParameterSetFlavors.STATIC;
	}
	
	/**
	 * Subclasses override this to change the tag, and ParameterSetFactory picks the class to build
	 * from that same tag.
	 */
	protected String getElementName() {
		return "ParameterSet";
	}

	/**
	 * Each list is cleared before it is refilled, so the element replaces earlier contents instead
	 * of adding to them; the description stays unchanged when there is no description child.
	 */
	protected void setElement(SElement elem) {
		SElement descriptionElem = elem.getChild("description"); 
		if (descriptionElem!=null) {
			this.setDescription(descriptionElem.getText());
		}
		this.fParameterNames.clear();
		List<SElement> params = elem.getChildren("Parameter");
		for (SElement pElem : params) {
			fParameterNames.add(pElem.getString("name"));
		}
		this.fExtraColumns.clear();
		this.fExtraValues.clear();
		SElement paramsetDetails = elem.getChild("ParamsetDetails");
		if(paramsetDetails != null) {
			String[] columnNames = paramsetDetails.getString("columnNames", new String()).split(",");
			fExtraColumns.addAll(Arrays.asList(columnNames));
			for(SElement parameterDetails : paramsetDetails.getChildren("Row")) {
				fExtraValues.add(new ArrayList<String>(Arrays.asList(parameterDetails.getTextContent().split(","))));
			}
		}
		this.fRelevantObservations.clear();
		List<SElement> relevantObs = elem.getChildren("Observation");
		for(SElement oElem : relevantObs) {
			fRelevantObservations.add(new Pair<String, String>(oElem.getString("name"), oElem.getString("sample")));
		}

	}

	@Override
	public void setParameterNames(List<String> names) {
		this.fParameterNames = names;
	}

	@Override
	public void setName(String name) {
		// Null or empty names are ignored and the old name is kept.
		if (name!=null && !name.isEmpty()) {
			this.fName=name;
		}
	}

	@Override
	public void setDescription(String description) {
		this.fDescription=description;

	}

	@Override
	public List<Pair<String, String>> getRelevantObservations() {
		return this.fRelevantObservations;
	}
	@Override
	public List<String> getExtraColumns() {
		return this.fExtraColumns;
	}
	@Override
	public List<List<String>> getExtraValues() {
		return this.fExtraValues;
	}
}
