/*
 * Boolean set holding the parameter names common to every source set. The names are computed when
 * the set is built from source sets; the XML constructor does not recompute them.
 */
package com.fensaza.lib.parameters;

import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IntersectionParameterSet extends BooleanParameterSet
{
	/**
	 * 
	 * @param name
	 *            the name of the gene set
	 * @param parms
	 */
	public IntersectionParameterSet(String name, List<ParameterSetInterface> parms)
	{
		super(name, parms);
		calculateGenes(parms);
	}

	/**
	 * 
	 * @param name
	 *            the name of the gene set
	 * @param elem
	 */
	public IntersectionParameterSet(String name, SElement elem)
	{
		super(name, elem);
	}

	@Override
	public void init(List<String> parmNames)
	{
		super.init(parmNames);
		fFlavor = ParameterSetFlavors.BOOLEAN_INTERSECTION;
	}

	@Override
	public void calculateGenes(List<ParameterSetInterface> parms)
	{
		// With fewer than two recorded source names, the current parameter names are left
		// untouched. Otherwise the union of all sets is pruned of any name missing from any one
		// set, so {a,b,c} and {b,c,d} give {b,c}, in hash order.
		if (mParameterSets.size() >= 2)
		{
			Set<String> newSet = new HashSet<String>();
			for (ParameterSetInterface set : parms)
			{
				newSet.addAll(set.getParameterNames());
			}

			List<String> toRemove = new ArrayList<String>();
			for (String name : newSet)
			{
				for (ParameterSetInterface set : parms)
				{
					if (!set.getParameterNames().contains(name))
					{
						toRemove.add(name);
						break;
					}
				}
			}
			for (String name : toRemove)
			{
				newSet.remove(name);
			}
			setParameterNames(new ArrayList<String>(newSet));
		}
	}

	@Override
	protected String getElementName()
	{
		return "IntersectionParameterSet";
	}
}
