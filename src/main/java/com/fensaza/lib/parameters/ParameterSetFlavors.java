/*
 * Lists the kinds a parameter set can have; each kind has a dictionary key for localized display
 * and a fixed text form used in files.
 */
package com.fensaza.lib.parameters;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.TextPresentable;
import com.zaldaza.lib.xml.FCMLable;

public enum ParameterSetFlavors implements TextPresentable,FCMLable{
	ANALYTICAL("Analytical","Analytical"),
	BOOLEAN("Boolean","Boolean"),
	BOOLEAN_UNION("Boolean_Union","Boolean Union"),
	BOOLEAN_INTERSECTION("Boolean_Intersection","Boolean Intersection"),
	BOOLEAN_COMPLEMENT("Boolean_Complement","Boolean Complement"),
	STATIC("Static","Static");
	
	private DictKey fKey;
	private String fFCML;
	
	ParameterSetFlavors(String dictKey, String fcml){
		this.fKey=new DictKey(dictKey);
		this.fFCML=fcml;
	}
	
	/**
	 * Returns the text form, not the constant name, so BOOLEAN_UNION prints as Boolean Union.
	 */
	public String toString() {
		return toFCML();
	}

	public String getPresentationString() {
		return fKey.lookup();
	}

	public String toFCML() {
		return fFCML;
	}

	/**
	 * Matching ignores case. The text form is tried first, then the constant names, so both
	 * Boolean Union and BOOLEAN_UNION map to BOOLEAN_UNION; the constant name is what
	 * ParameterSet.getElement writes.
	 */
	public static ParameterSetFlavors fromString(String inStr) {
		String s = inStr.toUpperCase();
		for (ParameterSetFlavors dest : ParameterSetFlavors.values()) {
			if (dest.toFCML().toUpperCase().equals(s)) {
				return dest;
			}
		}
		// also accept the enum constant names; anything unknown becomes STATIC
		if ("ANALYTICAL".equals(s)) {
			return ANALYTICAL;
		}
		if ("BOOLEAN".equals(s)) {
			return BOOLEAN;
		}
		if ("BOOLEAN_UNION".equals(s)) {
			return BOOLEAN_UNION;
		}
		if ("BOOLEAN_INTERSECTION".equals(s)) {
			return BOOLEAN_INTERSECTION;
		}
		if ("BOOLEAN_COMPLEMENT".equals(s)) {
			return BOOLEAN_COMPLEMENT;
		}
		if ("STATIC".equals(s)) {
			return STATIC;
		}
		return STATIC;		
	}
	
}
