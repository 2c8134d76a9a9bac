package com.fensaza.lib.parameters;

import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A difference set that is built together with its mirror: for sets A and B this holds A - B and
 * getComplement holds B - A, each pointing back at the other.
 */
public class ComplementParameterSet extends BooleanParameterSet
{
	ComplementParameterSet mComplementSet;

	/**
	 * This constructor generates a complement of the input parameter list in th order of the input, i.e., provided
	 * parm[0] and parm[1], this will generate parm[0]-parm[1]. The complement set is also generated.
	 * Thought should be given to consider computing a complement set from the whole gene set, although that seems
	 * rather uninteresting.
	 * 
	 * @param parms
	 */
	public ComplementParameterSet(List<ParameterSetInterface> parms)
	{
		// Needs at least two input sets; with fewer, get(1) throws before anything is built.
		this(parms.get(0).getName() + " - " + parms.get(1).getName(), parms);
	}

	/**
	 * This constructor generates a complement of a parameter list in the order of the input, i.e., provided parm[0]
	 * and parm[1], this will generate parm[0]-parm[1]. The complement set is also generated
	 * Thought should be given to consider computing a complement set from the whole gene set, although that seems
	 * rather uninteresting.
	 * 
	 * @param name
	 *            the name of the gene set
	 * @param parms
	 */
	public ComplementParameterSet(String name, List<ParameterSetInterface> parms)
	{
		super(name, parms);
		// The private constructor is used for the mirror, so it does not create a third set and
		// the pair stops at two.
		mComplementSet = new ComplementParameterSet(parms.get(1).getName() + " - " + parms.get(0).getName(), parms, this);
		calculateGenes(parms);
	}

	/**
	 * This constructs the reverse complement, parm[1]-parm[1], used internally for making the complement set for the
	 * other element
	 * 
	 * @param name
	 * @param parms
	 * @param complement
	 */
	private ComplementParameterSet(String name, List<ParameterSetInterface> parms, ComplementParameterSet complement)
	{
		super(name, parms);
		mComplementSet = complement;
		// The mirror fills its names from B - A, so it uses calculateSecondSet instead of
		// calculateGenes.
		calculateSecondSet(parms);
	}

	/**
	 * Used for construction from an element, need to also construct and place the complementary set.
	 * 
	 * @param name
	 * @param elem
	 */
	public ComplementParameterSet(String name, SElement elem)
	{
		super(name, elem);
		// The mirror takes the same element, so its names and dependent sets are read from the
		// same XML; only its display name is reversed.
		mComplementSet = new ComplementParameterSet(mParameterSets.get(1) + " - " + mParameterSets.get(0), elem, this);
	}

	/**
	 * Used to construc complement from an element, not intended to be used publicly, as it does not add a complement.
	 * Only used in pairs.
	 * 
	 * @param name
	 * @param elem
	 * @param complement
	 */
	public ComplementParameterSet(String name, SElement elem, ComplementParameterSet complement)
	{
		super(name, elem);
		mComplementSet = complement;
	}

	@Override
	public void calculateGenes(List<ParameterSetInterface> parms)
	{
		Set<String> newSet = new HashSet<String>();
		// With any count other than two the result is empty instead of a partial difference.
		if (parms.size() == 2)
		{
			List<String> Set2 = parms.get(1).getParameterNames();
			List<String> toRemove = new ArrayList<String>();
			newSet.addAll(parms.get(0).getParameterNames());
			// Matches are gathered first and removed afterwards, because removing from the HashSet
			// while iterating it would throw ConcurrentModificationException.
			for (String name : newSet)
			{
				if (Set2.contains(name))
				{
					toRemove.add(name);
				}
			}
			for (String name : toRemove)
			{
				newSet.remove(name);
			}
		}
		// The order comes from the HashSet, so the resulting names follow no fixed order.
		setParameterNames(new ArrayList<String>(newSet));
	}

	private void calculateSecondSet(List<ParameterSetInterface> parms)
	{
		Set<String> newSet = new HashSet<String>();
		if (parms.size() == 2)
		{
			List<String> Set2 = parms.get(0).getParameterNames();
			List<String> toRemove = new ArrayList<String>();
			newSet.addAll(parms.get(1).getParameterNames());
			for (String name : newSet)
			{
				if (Set2.contains(name))
				{
					toRemove.add(name);
				}
			}
			for (String name : toRemove)
			{
				newSet.remove(name);
			}
		}
		setParameterNames(new ArrayList<String>(newSet));
	}

	public ComplementParameterSet getComplement()
	{
		return mComplementSet;
	}

	@Override
	public void init(List<String> parmNames)
	{
		super.init(parmNames);
		// Runs after super.init so the complement flavor replaces the plain BOOLEAN flavor.
		fFlavor = ParameterSetFlavors.BOOLEAN_COMPLEMENT;
	}

	@Override
	protected String getElementName()
	{
		return "ComplementParameterSet";
	}
}
