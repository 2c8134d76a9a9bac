package com.zaldaza.lib.parsing.fsparser;

/**
 * A variable reference whose value lives in the root interpreter's table at fIndex; this object
 * holds only the slot index. A Variable with no root is itself such a slot: it keeps its name as
 * its text and its value in fValue.
 */
public class Variable extends Parser {
	FunctionInterpreter root=null;
	int fIndex;
	boolean fDefined=false;

	/**
	 * The variable is registered with the root only when the root exists; otherwise it is a slot.
	 */
	public Variable(ParseInfo parseInfo) {
		super(parseInfo);
		root=parseInfo.getRoot();
		if (root!=null)
			fIndex=root.addVariable(parseInfo);
		else
			fValue=new OutValue(false);
	}

	public Variable(double val) {
		root=null;
		fIndex=-1;
		fValue=new OutValue(false);
		setValue(val);
	}

	/**
	 * The value carries both the string and the double from the slot, plus its string flag, so one
	 * variable can serve either kind.
	 */
	public OutValue evaluate() {
		OutValue out = new OutValue(isString());
		if (out.isString())
			out.setString(getString());
		out.setDouble(getValue());
		return out;
	}

	boolean isString() {
		return root==null ? fValue.isString() : root.variableIsString(fIndex);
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
		if (root==null) {
			fValue.setDouble(inValue);
			fValue.setIsString(false);
			fDefined=true;
		} else
			root.setVariableValue(inValue, fIndex);
	}

	public double getValue() {
		return root==null ? fValue.getDouble() : root.getVariableValue(fIndex);
	}

	public void setString(String inValue) {
		if (root==null) {
			fValue.setString(inValue);
			fDefined=true;
		} else
			root.setVariableStringValue(inValue, fIndex);
	}

	public String getString() {
		return root==null ? fValue.getString() : root.getVariableStringValue(fIndex);
	}

	/**
	 * Stores the number, and the string when the value is one, so a later evaluate sees the same
	 * kind.
	 */
	public void assign(OutValue inValue) {
		setValue(inValue.getDouble());
		if (inValue.isString())
			setString(inValue.getString());
	}
}
