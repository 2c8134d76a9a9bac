/*
 * Attribute descriptor for IterationType values. It parses with IterationType.fromString, writes
 * with toString, and uses SAMPLE as the type default.
 */
package com.zaldaza.lib.xml;

import com.zaldaza.lib.fjml.types.AttributeDescriptor;
import com.zaldaza.lib.fjml.types.enumerations.IterationType;

public class IterationTypeAttributeDescriptor extends AttributeDescriptor<IterationType>{

	public IterationTypeAttributeDescriptor(String pathToParent, String name) {
		super(pathToParent, name);
	}
	/**
	 * Takes an explicit default in place of the type default.
	 */
	public IterationTypeAttributeDescriptor(String pathToParent, String name, IterationType def) {
		super(pathToParent, name,def);
	}
	
	@Override
	protected IterationType getTypeDefault() {
		return IterationType.SAMPLE;
	}

	@Override
	protected IterationType valueOf(String strval) {
		return IterationType.fromString(strval);
	}

	@Override
	protected String stringValue(IterationType value) {
		return value.toString();
	}
	

}
