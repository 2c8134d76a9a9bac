package com.zaldaza.lib.parsing.fsparser;

/**
 * A variable reference whose value lives in the root interpreter's table at fIndex; this object
 * holds only the slot index.
 */
public class Variable extends Parser {
	FunctionInterpreter root=null;
	int fIndex;
	boolean fDefined=false;

	/**
	 * The variable is registered with the root only when the root exists; otherwise fIndex stays
	 * 0.
	 */
	public Variable(ParseInfo parseInfo) {
		root=parseInfo.getRoot();
		if (root!=null)
			fIndex=root.addVariable(parseInfo);
	}

	/**
	 * With no root, setValue dereferences a null root and throws NullPointerException.
	 */
	public Variable(double val) {
		root=null;
		fIndex=-1;
		setValue(val);
	}

	/**
	 * The value carries both the string and the double from the slot, plus its string flag, so one
	 * variable can serve either kind.
	 */
	public OutValue evaluate() {
		OutValue out = new OutValue(root.variableIsString(fIndex));
		out.setString(root.getVariableStringValue(fIndex));
		out.setDouble(root.getVariableValue(fIndex));
		return out;
	}

	public boolean isConstant() {
		return false;
	}

	public boolean isDefined() {
		return fDefined;
	}

	public void setIndex(int idx) {
		fIndex=idx;
	}

	public void setValue(double inValue) {
		root.setVariableValue(inValue, fIndex);
	}

	public double getValue() {
		return root.getVariableValue(fIndex);
	}

	public void setString(String inValue) {
		root.setVariableStringValue(inValue, fIndex);
	}

	public String getString() {
		return root.getVariableStringValue(fIndex);
	}

	/**
	 * Stores both parts of the value, so a later evaluate sees the same string and number.
	 */
	public void assign(OutValue inValue) {
		setValue(inValue.getDouble());
		setString(inValue.getString());
	}
}
