/*
 * Maps an XML element's tag name to the matching parameter set class and passes the name attribute
 * and the element to its constructor; unknown tags and a null element give null.
 */
package com.fensaza.lib.parameters;

import com.zaldaza.lib.xml.SElement;

public class ParameterSetFactory {

	public static ParameterSetInterface makeParameterSet(SElement elem) {
		if (elem==null) return null;
		String name = elem.getName();
		if ("ParameterSet".equals(name)) {
			return new ParameterSet(elem.getString("name"), elem);
		}
		if ("FileParameterSet".equals(name)) {
			return new FileParameterSet(elem.getString("name"), elem);
		}
		if ("GateParameterSet".equals(name)) {
			// The Gate child is taken out of the caller's element before construction and handed
			// over separately, so this call changes the element.
			SElement gateElem = elem.getChild("Gate");
			if (gateElem!=null) {
				elem.remove(gateElem);
			}
			return new GateParameterSet(elem.getString("name"), elem, gateElem);
		}
		if ("UnionParameterSet".equals(name)) {
			return new UnionParameterSet(elem.getString("name"), elem);
		}
		if ("IntersectionParameterSet".equals(name)) {
			return new IntersectionParameterSet(elem.getString("name"), elem);
		}
		if ("ComplementParameterSet".equals(name)) {
			return new ComplementParameterSet(elem.getString("name"), elem);
		}
		return null;
	}

}
