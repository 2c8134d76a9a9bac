/*
 * Keeps a gate's XML description plus an optional copy of the parameter set it was drawn from, and
 * answers whether the gate belongs to a given sample, root path and x/y populations. setElement
 * and getElement round-trip both pieces as Gate and ParameterSet children, while
 * setParentParameterSet stores a snapshot of the parent. Every match and dependency check returns
 * false when no gate element is held.
 */
package com.fensaza.lib.parameters;

import com.zaldaza.lib.prefs.HomeEnv;
import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class GateParameterSet extends ParameterSet
{
	private SElement fGateElement;
	private ParameterSetInterface fParentParameterSet;

	public GateParameterSet(String name, SElement elem, SElement gateElem)
	{
		super(name, elem);
		fFlavor = ParameterSetFlavors.ANALYTICAL;
		fGateElement = gateElem;
	}

	@Override
	protected String getElementName()
	{
		return "GateParameterSet";
	}

	public SElement getGateElement()
	{
		return fGateElement;
	}

	public ParameterSetInterface getParentParameterSet()
	{
		return fParentParameterSet;
	}

	@Override
	public SElement getElement()
	{
		SElement elem = super.getElement();
		elem.addContent(fGateElement);
		if (fParentParameterSet != null)
		{
			SElement parentParameterSetEl = fParentParameterSet.getElement();
			elem.addContent(parentParameterSetEl);
		}
		return elem;
	}

	/**
	 * Builds a new ParameterSet from the given set's name, parameter names and description instead
	 * of keeping the given object, so the identity shortcut in matchesPopulations only succeeds
	 * for this stored copy.
	 */
	public void setParentParameterSet(ParameterSetInterface parentSet)
	{
		fParentParameterSet = new ParameterSet(parentSet.getName(), parentSet.getParameterNames());
		fParentParameterSet.setDescription(parentSet.getDescription());
	}

	/**
	 * Returns false when exactly one of the passed and stored parent sets is null, when a required
	 * argument is null, or when any check below fails.
	 */
	public boolean matchesPopulations(String sampleName, String rootPath, String xPop, String yPop, ParameterSetInterface parentParameterSet)
	{
		if (fGateElement == null || sampleName == null || xPop == null || !(parentParameterSet == null && fParentParameterSet == null)
				&& (parentParameterSet == null || fParentParameterSet == null))
			return false;
		String uri = fGateElement.getString("uri");

		// Both the gate uri and the sample name are cut to their last path component, and the
		// sample matches by substring, so a gate uri ending in run12.fcs matches a sample path
		// ending in run12.fcs.
		File gateFile = new File(uri);
		uri = gateFile.getName();
		String fileURIPrefix = HomeEnv.isWindows() ? "file:/" : "file:";
		if (uri.startsWith(fileURIPrefix))
		{
			uri = uri.substring(fileURIPrefix.length());
		}
		sampleName = new File(sampleName).getName();
		if (!uri.contains(sampleName) || !fGateElement.getString("path").equals(rootPath))
		{
			return false;
		}
		String primary = getPopulationPath(true);
		String second = getPopulationPath(false);
		if (!xPop.equals(primary))
		{
			return false;
		}
		if (yPop == null || yPop.isEmpty())
		{
			if (second != null && !second.isEmpty())
			{
				return false;
			}
			// an empty secondary population only matches an empty one, a missing one matches either
			if (yPop != null && !yPop.equals(second))
			{
				return false;
			}
		}
		else if (!yPop.equals(second))
		{
			return false;
		}
		// Parents match by reference, or else by equal names and equal-sized name lists where each
		// given name is in the stored list, so the order of the names does not matter.
		if (parentParameterSet != null)
		{
			if (fParentParameterSet == parentParameterSet)
			{
				return true;
			}
			if (!parentParameterSet.getName().equals(fParentParameterSet.getName()))
			{
				return false;
			}

			List<String> pars1 = parentParameterSet.getParameterNames();
			List<String> pars2 = fParentParameterSet.getParameterNames();
			if (pars1.size() != pars2.size())
			{
				return false;
			}
			HashSet<String> pars2hash = new HashSet<String>(pars2);
			for (String p : pars1)
			{
				if (!pars2hash.contains(p))
				{
					return false;
				}
			}
		}
		return true;
	}

	public boolean matchesPopulations(String sampleName, String rootPath, String xPop, String yPop)
	{
		return matchesPopulations(sampleName, rootPath, xPop, yPop, fParentParameterSet);
	}

	public boolean matchesSample(String sampleUri, String rootPath)
	{
		if (fGateElement == null || sampleUri == null) return false;
		return fGateElement.getString("uri").equals(sampleUri) && fGateElement.getString("path").equals(rootPath);
	}

	/**
	 * True when the gate's uri contains the sample's file name and the root path equals the gate's
	 * x or y value.
	 */
	public boolean dependsOnSample(String sampleUri, String rootPath)
	{
		if (fGateElement == null || sampleUri == null || rootPath == null || rootPath.isEmpty()) return false;
		String sampleName = new File(sampleUri).getName();
		if (!fGateElement.getString("uri").contains(sampleName))
			return false;
		return fGateElement.getString("x").equals(rootPath) || fGateElement.getString("y").equals(rootPath);
	}
	
	public boolean matchesAxes(String x, String y)
	{
		if (fGateElement == null) return false;
		// A null y is compared as an empty string, and the axes may match in either order, so (x,
		// y) also matches a gate stored as (y, x).
		if (y == null) y = "";

		return (fGateElement.getString("x").equals(x) && fGateElement.getString("y").equals(y)) || (fGateElement.getString("y").equals(x) && fGateElement.getString("x").equals(y));
	}

	private String getPopulationPath(boolean primary)
	{
		if (primary)
		{
			return fGateElement.getString("x");
		}
		else
		{
			return fGateElement.getString("y");
		}
	}

	@Override
	public void setElement(SElement elem)
	{
		super.setElement(elem);
		fGateElement = elem.getChild("Gate");

		// The parent set is rebuilt through ParameterSetFactory from a ParameterSet child and
		// cleared when there is none, so a parent from an earlier element never survives
		// reloading.
		SElement parentParameterSetEl = elem.getChild("ParameterSet");
		if (parentParameterSetEl != null)
		{
			fParentParameterSet = ParameterSetFactory.makeParameterSet(parentParameterSetEl);
		}
		else
		{
			fParentParameterSet = null;
		}
	}

	public void updateGateAttributes(SElement gateElem)
	{
		if (fGateElement == null)
			return;
		// Display attributes go to the gate element's child when it has one, and otherwise to the
		// gate element itself; five values are copied from gateElem.
		SElement elem = fGateElement.getChild() == null ? fGateElement : fGateElement.getChild();
		elem.setInt("annoOffsetX", gateElem.getInt("annoOffsetX"));
		elem.setInt("annoOffsetY", gateElem.getInt("annoOffsetY"));
		elem.setString("tint", gateElem.getString("tint"));
		elem.setBool("isTinted", gateElem.getBool("isTinted"));
		elem.setString("lineWeight", gateElem.getString("lineWeight"));
	}
}
