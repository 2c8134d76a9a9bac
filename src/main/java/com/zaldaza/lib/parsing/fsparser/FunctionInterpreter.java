/*
 * Parses an expression once, at construction, and keeps the root of the resulting parse tree so
 * that evaluate() can run it later. The interpreter also owns a list of named variables. Parse
 * nodes register a name through addVariable and get back a position in that list. The index-based
 * getters and setters then use that position, and they answer out-of-range indexes with defaults
 * instead of throwing. setRoot(this) runs before parse(), so the root is already in place while
 * the tree is being built.
 */
package com.zaldaza.lib.parsing.fsparser;

import java.util.ArrayList;
import java.util.Iterator;

public class FunctionInterpreter extends Parser {


    class VariableList extends ArrayList {
        private static final long serialVersionUID = 1L;

        /**
         * Returns the position of the first variable whose name (its text) equals name, or size()
         * when none matches, so the result is never negative.
         */
        int find(String name) {
            Iterator iter = iterator();
            int idx = 0;
            while (iter.hasNext()) {
                Variable v = (Variable) iter.next();
                if (name.equals(v.getSubString())) {
                    return idx;
                }
                idx++;
            }
            return idx;
        }

        Variable getVar(int idx) {
            return (Variable) get(idx);
        }

        boolean variableDefined(int idx) {
            return getVar(idx).isDefined();
        }

        void addVar(double value) {
            Variable v = new Variable(value);
            int idx = size();
            v.setIndex(idx);
        }
    }

    public static final double kEqualityDelta = 0.0001;

    private VariableList fVariables = new VariableList();
    Parser fCalculationStart;

    public FunctionInterpreter(String expression) throws Exception {
        super(expression);
        setRoot(this);
        // A single leading '=' is skipped, so "=a+1" is parsed as "a+1".
        if (getSegmentStartChar() == '=') {
            bumpStart();
        }

        fCalculationStart = parse();
    }

    /**
     * A name that is already present keeps its existing index instead of being appended again. For
     * example, registering "x" twice on an empty list returns 0 both times, and the list holds one
     * entry.
     */
    public int addVariable(ParseInfo parseInfo) {
        String name = parseInfo.getSubString();
        int index = fVariables.find(name);
        // find() reports "not found" as size(), never as -1, so this test is what detects a new
        // name.
        if (index >= fVariables.size()) {
            fVariables.add(new Variable(new ParseInfo(name)));
            index = fVariables.size() - 1;
        }
        return index;
    }

    @Override
    public OutValue evaluate() throws Exception {
        System.err.println("evaluating " + getSubString());
        OutValue out = null;
        if (fCalculationStart != null) {
            out = fCalculationStart.evaluate();
        }
        return out;
    }

    public double getVariableValue(int index) {
        if (index >= 0 && index < fVariables.size()) {
            return fVariables.getVar(index).getValue();
        }
        return 0.0;
    }

    public boolean variableIsString(int index) {
        if (index >= 0 && index < fVariables.size()) {
            return fVariables.getVar(index).isString();
        }
        return false;
    }

    public String getVariableStringValue(int index) {
        String stringValue = "";
        if (index >= 0 && index < fVariables.size()) {
            stringValue = fVariables.getVar(index).getString();
        }
        return stringValue;
    }

    /**
     * Counts the entries whose isDefined() is false, whether or not a value was ever set through
     * this class.
     */
    public int getNumberOfUnassignedVariables() {
        int nVar = 0;
        for (int i = 0; i < fVariables.size(); i++) {
            Variable v = fVariables.getVar(i);
            if (!v.isDefined()) {
                nVar++;
            }
        }
        return nVar;
    }

    /**
     * An unknown name returns 0.0, which cannot be told apart from a variable whose value is 0.
     */
    public double getVariableValue(String varName) {
        int index = fVariables.find(varName);
        if (index >= fVariables.size()) {
            return 0.0;
        }
        return fVariables.getVar(index).getValue();
    }

    /**
     * Returns true for any in-range index and false otherwise; the string setter below follows the
     * same rule.
     */
    public boolean setVariableValue(double newValue, int index) {
        if (index >= 0 && index < fVariables.size()) {
            Variable v = fVariables.getVar(index);
            if (v != null)
                v.setValue(newValue);
            return true;
        }
        return false;
    }

    public boolean setVariableStringValue(String newValue, int index) {
        if (index >= 0 && index < fVariables.size()) {
            Variable v = fVariables.getVar(index);
            if (v != null)
                v.setString(newValue);
            return true;
        }
        return false;
    }

}
