package com.fensaza.lib.parameters;

import com.zaldaza.lib.util.Pair;
import com.zaldaza.lib.xml.SElement;

import java.util.List;

/**
 * A named, described set of parameter names, with optional extra columns per parameter and the
 * observations (name, sample) it is relevant to.
 */
public interface ParameterSetInterface {

	String getName();

	void setName(String name);

	List<String> getParameterNames();

	void setParameterNames(List<String> names);

	String getDescription();

	void setDescription(String description);

	/**
	 * The set as the text of a .csv file ([GeneSet] header, then [Genes] rows).
	 */
	String getFileString(boolean addSchemaVersion);

	/**
	 * Adds the other set's parameter names that this one lacks.
	 */
	void merge(ParameterSetInterface psi);

	SElement getElement();

	boolean isBoolean();

	boolean isAnalytic();

	boolean isStatic();

	List<Pair<String, String>> getRelevantObservations();

	List<String> getExtraColumns();

	List<List<String>> getExtraValues();
}
