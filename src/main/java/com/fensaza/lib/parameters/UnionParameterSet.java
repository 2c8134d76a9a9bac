/*
 * Parameter set whose names are the union of the names in a list of other sets, stored under the
 * UnionParameterSet tag.
 */
package com.fensaza.lib.parameters;

import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnionParameterSet extends BooleanParameterSet {

	public UnionParameterSet(String name, List<ParameterSetInterface> parms) {
		super(name, parms);
		calculateGenes(parms);
	}
	
	public UnionParameterSet(String name, SElement elem) {
		super(name, elem);
		
	}
	
	/**
	 * After the parent's init runs, the flavor is forced to BOOLEAN_UNION.
	 */
	@Override
	public void init(List<String> parmNames) {
		super.init(parmNames);
		
		fFlavor = ParameterSetFlavors.BOOLEAN_UNION;	}
	
	@Override
	public void calculateGenes(List<ParameterSetInterface> parms){
		// A HashSet drops duplicates but loses order: sets {A, B} and {B, C} yield the three names
		// A, B and C in no fixed order.
		Set<String> newSet = new HashSet<String>();
		for(ParameterSetInterface set : parms){
			newSet.addAll(set.getParameterNames());
		}
		setParameterNames(new ArrayList<String>(newSet));
	}
	
	@Override
	protected String getElementName() {
		return "UnionParameterSet";
	}

}
