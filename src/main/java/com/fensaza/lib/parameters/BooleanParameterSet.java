/*
 * Boolean parameter sets that remember, by name, the sets they were derived from. The names come
 * either from the given sets or from a ParameterSets XML child, and both paths end in init, which
 * subclasses override to set their own flavor.
 */
package com.fensaza.lib.parameters;

import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.List;

public abstract class BooleanParameterSet extends ParameterSet
{
	List<String> mParameterSets;

	/**
	 * 
	 * @param name
	 *            the name of the gene set
	 * @param parms
	 */
	public BooleanParameterSet(String name, List<ParameterSetInterface> parms)
	{
		super(name);
		List<String> parmNames = new ArrayList<String>();
		for (ParameterSetInterface set : parms)
		{
			parmNames.add(set.getName());
		}
		init(parmNames);
	}

	/**
	 * 
	 * @param name
	 *            the name of the gene set
	 * @param elem
	 */
	public BooleanParameterSet(String name, SElement elem)
	{
		super(name, elem);
		setElement(elem);
	}

	/**
	 * Stores the given list itself, not a copy, and keeps its order; ComplementParameterSet relies
	 * on that order when it reads entries 0 and 1.
	 */
	public void init(List<String> parmNames)
	{
		mParameterSets = parmNames;
		fFlavor = ParameterSetFlavors.BOOLEAN;
	}

	@Override
	protected void setElement(SElement elem)
	{
		super.setElement(elem);
		SElement parameterSetsElement = elem.getChild("ParameterSets");
		List<SElement> parameterSets = parameterSetsElement.getChildren();
		List<String> parmNames = new ArrayList<String>();
		for(SElement setElem : parameterSets)
		{
			parmNames.add(setElem.getAttribute("name"));
		}
		
		init(parmNames);
	}

	@Override
	public SElement getElement()
	{
		// Writes one ParameterSet child with a name attribute per dependent set, which is the same
		// layout setElement reads back.
		SElement answer = super.getElement();
		SElement parameterSetsElement = answer.addContent(new SElement("ParameterSets"));
		for(String set : mParameterSets)
		{
			SElement parmSet = parameterSetsElement.addContent(new SElement("ParameterSet"));
			parmSet.setAttribute("name", set);
		}
		int i = 0;
		return answer;
	}
	
	public List<String> getDependentParameterSets()
	{
		return mParameterSets;
	}
	public abstract void calculateGenes(List<ParameterSetInterface> parms);

}
