/*
 * Identifies a data parameter by a trimmed primary name, with an optional secondary name, index,
 * type and comp name. Equality, hashing, ordering and toString all use only the primary name, so
 * two IDs that differ only in description are equal. getElement and the SElement constructor
 * convert to and from a "Parameter" element holding the name, description and index.
 */
package com.zaldaza.lib.core;

import com.zaldaza.lib.i18n.TextPresentable;
import com.zaldaza.lib.xml.SElement;

public class ParameterID implements TextPresentable, Comparable<ParameterID> {
	public static final String NAME_SEPARATOR = " :: ";
	private String name;
	/**
	 * Stays null until setCompName is called, because no constructor sets it.
	 */
	private String compName;
	private String secondaryName;
	private int index;
	private ParameterTypeUtil.ParameterType fType = ParameterTypeUtil.ParameterType.Any;

	public ParameterID(String name) {
		this(name, null);
	}

	public ParameterID(String name, String secondaryName) {
		setName(name);
		setSecondaryName(secondaryName);
	}

	public ParameterID(String name, String secondaryName, ParameterTypeUtil.ParameterType type) {
		setName(name);
		setSecondaryName(secondaryName);
		setType(type);
	}

	public ParameterID(SElement e) {
		setElement(e);
	}

	public void setType(ParameterTypeUtil.ParameterType inType) {
		fType = inType;
	}

	public ParameterTypeUtil.ParameterType getType() {
		return fType;
	}

	public void setIndex(int i) {
		index = i;
	}

	public int getIndex() {
		return index;
	}

	public void setName(String s) {
		// Null is stored as "", so getName never returns null and isValid can test for emptiness.
		name = s == null ? "" : s.trim(); //$NON-NLS-1$
	}

	public void setCompName(String s) {
		compName = s == null ? "" : s.trim(); //$NON-NLS-1$
	}

	public String getCompName() {
		return compName;
	}

	public String getName() {
		return name;
	}

	public void setSecondaryName(String s) {
		secondaryName = s == null ? "" : s.trim(); //$NON-NLS-1$
	}

	public String getSecondaryName() {
		return secondaryName;
	}

	public boolean hasSecondaryName() {
		// A single non-alphanumeric character such as "-" counts as no secondary name, while "A"
		// counts as one.
		return secondaryName.length() > 0
				&& (secondaryName.length() != 1 || Character
						.isLetterOrDigit(secondaryName.charAt(0)));
	}

	/**
	 * For example, name "FL1" with secondary "CD4" gives "FL1 :: CD4".
	 */
	public String getLongName() {
		String name = getName();
		if (hasSecondaryName())
			return name + NAME_SEPARATOR + getSecondaryName();
		else
			return name;
	}

	@Override
	public String getPresentationString() {
		return getLongName();
	}

	public boolean isValid() {
		return !getName().isEmpty();
	}

	@Override
	public ParameterID clone() {
		// The copy keeps name, secondary name and type, but not index or compName.
		return new ParameterID(getName(), getSecondaryName(), getType());
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean equals(Object o) {
		// super.equals is a reference-identity check, a shortcut for the same object.
		if (super.equals(o))
			return true;

		if (o instanceof ParameterID) {
			ParameterID p2 = (ParameterID) o;
			return getName().equals(p2.getName());
		} else if (o instanceof String) {
			return getName().equals(o);
		} else
			return false;
	}

	@Override
	public int compareTo(ParameterID o) {
		return getName().compareTo(o.getName());
	}

	public SElement getElement() {
		// Type and compName are not written, so a round trip through the SElement constructor
		// brings back the type as Any and compName as null.
		SElement e = new SElement("Parameter"); //$NON-NLS-1$
		e.setString("name", getName()); //$NON-NLS-1$
		e.setString("description", getSecondaryName()); //$NON-NLS-1$
		e.setInt("index", getIndex()); //$NON-NLS-1$
		return e;
	}

	private void setElement(SElement e) {
		setName(e.getString("name")); //$NON-NLS-1$
		setSecondaryName(e.getString("description")); //$NON-NLS-1$
		setIndex(e.getInt("index")); //$NON-NLS-1$
	}
}
