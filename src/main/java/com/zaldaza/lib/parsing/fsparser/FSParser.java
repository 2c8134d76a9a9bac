/*
 * Extends the FScript interpreter with a library of math, statistics and string functions that
 * scripts call by name. callFunction turns a script function name into a public method named with
 * the lower-cased name plus "ScriptFunction" and invokes it reflectively, so adding a function
 * only means adding such a method. Each function first checks its argument count, then returns a
 * placeholder Integer 1 while validity testing is on, and otherwise converts its arguments through
 * doubleValue, intValue or stringValue. The norm function keeps a cached Gaussian sample in
 * instance fields between calls, so an instance carries state across evaluations.
 */
package com.zaldaza.lib.parsing.fsparser;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.parsing.murlen.util.fscript.FSException;
import com.zaldaza.lib.parsing.murlen.util.fscript.FScript;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings("unchecked")
public class FSParser extends FScript {
	/**
	 * Interface fields are implicitly static final, so each message is looked up once, when the
	 * interface is first initialized, and keeps that text afterwards.
	 */
	public interface Constants {
		String TYPE_NOT_DOUBLE = new DictKey("string.variablenotreal").lookup();
		String TYPE_NOT_INT = new DictKey("string.variablenotinteger").lookup();
		String INCORRECT_ARITY = new DictKey("string.wrongargs").lookup();
		String LOG_NEGATIVE = new DictKey("string.negnumberpassed").lookup();
		String ARCSIN_OOB = new DictKey("string.arcsinargument").lookup();
		String ARCCOS_OOB = new DictKey("string.arccosargument").lookup();
		String INVALID_ARGS = new DictKey("string.arginvalid").lookup();
	}

	/**
	 * getMethod matches parameter types exactly, so a script function must be public and declare a
	 * single ArrayList parameter; otherwise the lookup fails and the call falls through to the
	 * base class.
	 */
	private final Class[] PARAMS_CLASS = new Class[] { ArrayList.class };
	private boolean isValidityTesting = false;

	public FSParser() {
	}

	/**
	 * Dispatches to a method named &lt;name&gt;ScriptFunction, falling back to
	 * the base class when no such method exists.
	 */
	public Object callFunction(String name, ArrayList params) throws FSException {
		try {
			// For example a script call to "SIN" resolves to sinScriptFunction. getMethod also
			// finds public methods inherited from superclasses and declared by subclasses.
			return getClass().getMethod(name.toLowerCase() + "ScriptFunction", PARAMS_CLASS).invoke(this, params);
		} catch (NoSuchMethodException e) {
			// A name with no matching method is left to FScript's own function handling.
			return super.callFunction(name, params);
		} catch (Exception e) {
			// Exceptions thrown inside the invoked method arrive wrapped in
			// InvocationTargetException; unwrapping lets an FSException raised by a script
			// function reach the caller with its own message.
			Throwable cause = (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
			if (cause instanceof FSException)
				throw (FSException) cause;
			// Any other failure is rethrown as an FSException carrying the message of the
			// exception caught here.
			throw new FSException(e.getMessage());
		}
	}

	/**
	 * While true, every script function still checks its argument count but returns Integer 1 in
	 * place of a computed result.
	 */
	public void setValidityTesting(boolean isTesting) {
		isValidityTesting = isTesting;
	}

	// Utility methods

	private double doubleValue(Object obj) throws FSException {
		if (obj instanceof Number)
			return ((Number) obj).doubleValue();
		else if (obj instanceof String) {
			try {
				return Double.parseDouble((String) obj);
			} catch (NumberFormatException ex) {
				throw new FSException("'" + obj + "' " + new DictKey("string.valnotnumeric").lookup());
			}
		} else
			throw new FSException(Constants.TYPE_NOT_DOUBLE);
	}

	/**
	 * A Double is rounded half up and cast to int, so 2.5 gives 3 and -2.5 gives -2. Other Number
	 * types such as Long fall through to TYPE_NOT_INT, and a string must be integer text, so "3.0"
	 * is rejected.
	 */
	private int intValue(Object obj) throws FSException {
		if (obj instanceof Integer)
			return ((Integer) obj).intValue();
		else if (obj instanceof Double)
			return (int) Math.round(((Double) obj).doubleValue());
		else if (obj instanceof String) {
			try {
				return Integer.parseInt((String) obj);
			} catch (NumberFormatException ex) {
				throw new FSException("'" + obj + "' " + new DictKey("string.valnotnumeric").lookup());
			}
		} else
			throw new FSException(Constants.TYPE_NOT_INT);
	}

	/**
	 * Non-strings use toString; a null argument raises NullPointerException here.
	 */
	private String stringValue(Object obj) {
		if (obj instanceof String)
			return (String) obj;
		else
			return obj.toString();
	}

	// Math functions

	public Object sinScriptFunction(ArrayList<Object> params) throws FSException {
		// The count check runs before the validity shortcut, so validity testing still rejects
		// wrong argument counts.
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.sin(doubleValue(params.get(0))));
	}

	public Object cosScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.cos(doubleValue(params.get(0))));
	}

	public Object tanScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.tan(doubleValue(params.get(0))));
	}

	public Object expScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.exp(doubleValue(params.get(0))));
	}

	public Object lnScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		double p = doubleValue(params.get(0));
		// Zero passes this check and Math.log returns negative infinity for it.
		if (p < 0.0)
			throw new FSException(Constants.LOG_NEGATIVE);
		return new Double(Math.log(p));
	}

	public Object logScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		double p = doubleValue(params.get(0));
		if (p < 0.0)
			throw new FSException(Constants.LOG_NEGATIVE);
		return new Double(Math.log10(p));
	}

	public Object sqrtScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.sqrt(doubleValue(params.get(0))));
	}

	public Object absScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.abs(doubleValue(params.get(0))));
	}

	public Object negScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(-doubleValue(params.get(0)));
	}

	public Object asinScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		double p = doubleValue(params.get(0));
		// Inputs outside [-1, 1] are rejected here instead of letting Math.asin return NaN.
		if (p > 1.0 || p < -1.0)
			throw new FSException(Constants.ARCSIN_OOB);
		return new Double(Math.asin(p));
	}

	public Object acosScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		double p = doubleValue(params.get(0));
		if (p > 1.0 || p < -1.0)
			throw new FSException(Constants.ARCCOS_OOB);
		return new Double(Math.acos(p));
	}

	public Object atanScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.atan(doubleValue(params.get(0))));
	}

	public Object sinhScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.sinh(doubleValue(params.get(0))));
	}

	// Argument count checks

	public void arityCheck(ArrayList<Object> params, int expectedParmCt) throws FSException {
		// Requires exactly the given number of arguments.
		if (params.size() != expectedParmCt)
			throw new FSException(Constants.INCORRECT_ARITY);
	}

	public void arityCheckMax(ArrayList<Object> params, int maxParmCt) throws FSException {
		// The statistics functions pass 1 here, and sd and cv pass 2, which keeps their division
		// by sz - 1 away from zero.
		if (params.size() < maxParmCt) // requires at least maxParmCt arguments
			throw new FSException(Constants.INCORRECT_ARITY);
	}

	// Additional

	public Object coshScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.cosh(doubleValue(params.get(0))));
	}

	public Object tanhScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.tanh(doubleValue(params.get(0))));
	}

	public Object powScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 2);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.pow(doubleValue(params.get(0)), doubleValue(params.get(1))));
	}

	public Object randScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		// Gives a uniform value in [0, n) for positive n; a negative n gives a value in (n, 0].
		return new Double(Math.random() * doubleValue(params.get(0)));
	}

	public Object roundScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		// Math.round on a double returns a long rounded half up, then wrapped as a Double: 2.5
		// gives 3.0 and -2.5 gives -2.0.
		return new Double(Math.round(doubleValue(params.get(0))));
	}

	public Object ceilScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.ceil(doubleValue(params.get(0))));
	}

	public Object floorScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);
		return new Double(Math.floor(doubleValue(params.get(0))));
	}

	// Statistics

	public Object avgScriptFunction(ArrayList<Object> params) throws FSException {
		double sum = 0;
		int sz = params.size();
		// At least one argument is guaranteed, so the division by sz below never divides by zero.
		arityCheckMax(params, 1);
		if (isValidityTesting)
			return new Integer(1);

		for (int i = 0; i < sz; i++)
			sum += doubleValue(params.get(i));
		return new Double(sum / (double) sz);
	}

	public Object medScriptFunction(ArrayList<Object> params) throws FSException {
		int sz = params.size();
		arityCheckMax(params, 1);
		if (isValidityTesting)
			return new Integer(1);

		// Sorting a shallow copy leaves the caller's argument list in its original order.
		ArrayList paramsCopy = (ArrayList) params.clone();

		Collections.sort(paramsCopy, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				// Numbers of mixed types compare by value, so Integer 3 sorts after Double 2.5;
				// anything else uses natural ordering, and mixing strings with numbers throws
				// ClassCastException, which callFunction rewraps as an FSException.
				if (a instanceof Number && b instanceof Number)
					return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
				return ((Comparable) a).compareTo(b);
			}
		});
		// A single argument and an odd count return the element itself with its own type: [5, 1,
		// 3] sorts to [1, 3, 5] and gives 3. An even count averages the two middle values: [1, 2,
		// 3, 4] gives (3 + 2) / 2 = 2.5.
		if (sz == 1)
			return paramsCopy.get(0);
		else if (sz % 2 == 0)
			return new Double((doubleValue(paramsCopy.get(sz / 2)) + doubleValue(paramsCopy.get(sz / 2 - 1))) / 2.0);
		else
			return paramsCopy.get(sz / 2);
	}

	public Object modeScriptFunction(ArrayList<Object> params) throws FSException {
		int i;
		int sz = params.size();
		HashMap<Object, Integer> binMap = new HashMap<Object, Integer>();
		Object obj;
		Object highestObj = null;
		int val;
		int highestVal = 0;
		arityCheckMax(params, 1);
		if (isValidityTesting)
			return new Integer(1);

		for (i = 0; i < sz; i++) {
			obj = params.get(i);
			// Integers become Doubles so that 2 and 2.0 land in the same bin; other types are
			// keyed by their own equals.
			if (obj instanceof Integer) // converts int keys to doubles
				obj = new Double(((Integer) obj).intValue());
			if (binMap.containsKey(obj)) {
				binMap.put(obj, new Integer(binMap.get(obj).intValue() + 1));
			} else {
				binMap.put(obj, new Integer(1));
			}
		}

		// The strict greater-than keeps the first key with the top count in HashMap iteration
		// order, not argument order, so for [1, 1, 2, 2] either 1.0 or 2.0 may be returned.
		Iterator<Object> iter = binMap.keySet().iterator();

		while (iter.hasNext()) {
			obj = iter.next();
			val = binMap.get(obj).intValue();
			if (val > highestVal) {
				highestObj = obj;
				highestVal = val;
			}
		}
		// Every count is at least 1, so this is reached only when the winning key is a null
		// argument.
		if (highestObj == null)
			throw new FSException(Constants.INVALID_ARGS);
		else
			return highestObj;
	}

	public Object sdScriptFunction(ArrayList<Object> params) throws FSException {
		double sum = 0;
		double sumOfSquares = 0;
		int sz = params.size();
		arityCheckMax(params, 2);
		if (isValidityTesting)
			return new Integer(1);

		// Sample standard deviation with n - 1 in the divisor: for 2, 4, 6 the mean is 4, the
		// squared deviations sum to 8, 8 / 2 = 4, and the result is 2.
		double vals[] = new double[sz];
		for (int i = 0; i < sz; i++)
			sum += (vals[i] = doubleValue(params.get(i)));
		double avg = sum / (double) sz;
		for (int i = 0; i < sz; i++)
			sumOfSquares += (vals[i] - avg) * (vals[i] - avg);
		return new Double(Math.sqrt(sumOfSquares / (sz - 1)));
	}

	public Object cvScriptFunction(ArrayList<Object> params) throws FSException {
		double sum = 0;
		double sumOfSquares = 0;
		int sz = params.size();
		arityCheckMax(params, 2);
		if (isValidityTesting)
			return new Integer(1);

		double vals[] = new double[sz];
		for (int i = 0; i < sz; i++)
			sum += (vals[i] = doubleValue(params.get(i)));
		double avg = sum / (double) sz;
		for (int i = 0; i < sz; i++)
			sumOfSquares += (vals[i] - avg) * (vals[i] - avg);
		// The sample standard deviation divided by the mean: 2, 4, 6 gives 2 / 4 = 0.5. A zero
		// mean yields an infinite or NaN result from double division.
		return new Double(Math.sqrt(sumOfSquares / (sz - 1)) / avg);
	}

	/**
	 * Shared between successive norm calls on this instance; while true, last_z2 holds an unused
	 * standard normal sample.
	 */
	boolean useLast_z2 = false;
	double last_z2;

	// Gaussian sample with the given mean and standard deviation (polar method);
	// the second generated value is kept for the next call
	public Object normScriptFunction(ArrayList<Object> params) throws FSException {
		double s = 2., v1 = 1., v2 = 1., z1;

		arityCheck(params, 2);
		if (isValidityTesting)
			return new Integer(1);

		// Each generation yields two independent standard normal values, so every other call draws
		// no random numbers. The cached value does not depend on the mean and deviation passed in,
		// because scaling happens after.
		if (useLast_z2) {
			useLast_z2 = false;
			z1 = last_z2;
		} else {
			// Rejection loop: random points in the square [-1, 1] x [-1, 1] are redrawn until they
			// fall inside the unit circle.
			do {
				v1 = 2 * Math.random() - 1;
				v2 = 2 * Math.random() - 1;
				s = v1 * v1 + v2 * v2;
			} while (s > 1);
			// The polar-method factor sqrt(-2 ln s / s) turns the accepted point into two standard
			// normal samples.
			s = Math.sqrt(-2 * Math.log(s) / s);
			z1 = s * v1;
			last_z2 = s * v2;
			useLast_z2 = true;
		}

		// Shifts and scales the standard sample: mean 10, deviation 2 and z1 = -0.5 give 9.0.
		return new Double(doubleValue(params.get(0)) + z1 * doubleValue(params.get(1)));
	}

	// compares as strings if any argument is a string, otherwise numerically
	public Object minScriptFunction(ArrayList<Object> params) throws FSException {
		int i, sz = params.size();
		Object ref;
		boolean hasStrings = false;
		arityCheckMax(params, 1);
		if (isValidityTesting)
			return new Integer(1);

		// At least one argument is guaranteed, so the first one can seed the search; the original
		// object is returned, not a converted copy.
		ref = params.get(0); // the reference value

		// A single string argument switches the whole comparison to text: min("10", 9) compares
		// "10" with "9" lexicographically and returns "10".
		for (i = 0; i < sz; i++)
			if (params.get(i) instanceof String) {
				hasStrings = true;
				break;
			}
		for (i = 0; i < sz; i++) {
			if (hasStrings) {
				if (stringValue(params.get(i)).compareTo(ref.toString()) < 0)
					ref = params.get(i);
			} else {
				// In numeric mode each argument goes through doubleValue, so a non-numeric
				// argument raises TYPE_NOT_DOUBLE.
				if (doubleValue(params.get(i)) < ((Number) ref).doubleValue())
					ref = params.get(i);
			}
		}
		return ref;
	}

	public Object maxScriptFunction(ArrayList<Object> params) throws FSException {
		int i, sz = params.size();
		Object ref;
		boolean hasStrings = false;
		arityCheckMax(params, 1);
		if (isValidityTesting)
			return new Integer(1);

		ref = params.get(0);

		for (i = 0; i < sz; i++)
			if (params.get(i) instanceof String) {
				hasStrings = true;
				break;
			}
		for (i = 0; i < sz; i++) {
			if (hasStrings) {
				// The strict comparison keeps the earliest of equal values as the result.
				if (stringValue(params.get(i)).compareTo(ref.toString()) > 0)
					ref = params.get(i);
			} else {
				if (doubleValue(params.get(i)) > ((Number) ref).doubleValue())
					ref = params.get(i);
			}
		}

		return ref;
	}

	// String processing

	public Object subScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 3);
		if (isValidityTesting)
			return new Integer(1);

		try {
			// Start is inclusive and end exclusive, so sub("hello", 1, 3) gives "el". Any failure,
			// including a non-integer index, is reported as INVALID_ARGS.
			return stringValue(params.get(0)).substring(intValue(params.get(1)), intValue(params.get(2)));
		} catch (Exception ex) {
			throw new FSException(Constants.INVALID_ARGS);
		}
	}

	public Object findScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 2);
		if (isValidityTesting)
			return new Integer(1);

		try {
			// Returns -1 when the second string does not occur in the first.
			return new Integer(stringValue(params.get(0)).indexOf(stringValue(params.get(1))));
		} catch (Exception ex) {
			throw new FSException(Constants.INVALID_ARGS);
		}
	}

	public Object charScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);

		return stringValue(params.get(0));
	}

	public Object numScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);

		return new Double(doubleValue(params.get(0)));
	}

	public Object wordScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 3);
		if (isValidityTesting)
			return new Integer(1);

		try {
			// The third argument is a regular expression separator and the second a zero-based
			// index: word("a,b,c", 1, ",") gives "b". An index past the last piece becomes
			// INVALID_ARGS.
			return stringValue(params.get(0)).split(stringValue(params.get(2)))[intValue(params.get(1))];
		} catch (Exception ex) {
			throw new FSException(Constants.INVALID_ARGS);
		}
	}

	public Object repallScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 3);
		if (isValidityTesting)
			return new Integer(1);

		try {
			// Both the pattern and the replacement follow regex rules, so repall("a.b", ".", "-")
			// gives "---", because "." matches any character.
			return stringValue(params.get(0)).replaceAll(stringValue(params.get(1)), stringValue(params.get(2)));
		} catch (Exception ex) {
			throw new FSException(Constants.INVALID_ARGS);
		}
	}

	public Object repScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 3);
		if (isValidityTesting)
			return new Integer(1);

		try {
			// Replaces only the first regex match, with the same pattern rules as repall.
			return stringValue(params.get(0)).replaceFirst(stringValue(params.get(1)), stringValue(params.get(2)));
		} catch (Exception ex) {
			throw new FSException(Constants.INVALID_ARGS);
		}
	}

	public Object lenScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);

		return new Integer(stringValue(params.get(0)).length());
	}

	public Object delScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 3);
		if (isValidityTesting)
			return new Integer(1);

		try {
			// Removes count characters starting at index: del("abcdef", 1, 2) gives "a" + "def" =
			// "adef".
			return stringValue(params.get(0)).substring(0, intValue(params.get(1)))
					+ stringValue(params.get(0)).substring(intValue(params.get(1)) + intValue(params.get(2)));
		} catch (Exception ex) {
			throw new FSException(Constants.INVALID_ARGS);
		}
	}

	public Object insScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 3);
		if (isValidityTesting)
			return new Integer(1);

		try {
			// The insertion position is the third argument: ins("abef", "cd", 2) gives "ab" + "cd"
			// + "ef" = "abcdef".
			return stringValue(params.get(0)).substring(0, intValue(params.get(2))) + stringValue(params.get(1))
					+ stringValue(params.get(0)).substring(intValue(params.get(2)));
		} catch (Exception ex) {
			throw new FSException(Constants.INVALID_ARGS);
		}
	}

	public Object upprScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);

		// Case conversion uses the JVM default locale.
		return stringValue(params.get(0)).toUpperCase();
	}

	public Object lowrScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 1);
		if (isValidityTesting)
			return new Integer(1);

		return stringValue(params.get(0)).toLowerCase();
	}

	public Object strtScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 2);
		if (isValidityTesting)
			return new Integer(1);

		// Boolean results are returned as Integer 1 or 0, the same values ifthen tests.
		return stringValue(params.get(0)).startsWith(stringValue(params.get(1))) ? new Integer(1) : new Integer(0);
	}

	public Object endScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 2);
		if (isValidityTesting)
			return new Integer(1);

		return stringValue(params.get(0)).endsWith(stringValue(params.get(1))) ? new Integer(1) : new Integer(0);
	}

	public Object contScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 2);
		if (isValidityTesting)
			return new Integer(1);

		return stringValue(params.get(0)).contains(stringValue(params.get(1))) ? new Integer(1) : new Integer(0);
	}

	public Object trunScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 2);
		if (isValidityTesting)
			return new Integer(1);

		try {
			// Keeps the first n characters; an n greater than the length or negative becomes
			// INVALID_ARGS.
			return stringValue(params.get(0)).substring(0, intValue(params.get(1)));
		} catch (Exception ex) {
			throw new FSException(Constants.INVALID_ARGS);
		}
	}

	// Other

	public Object ifthenScriptFunction(ArrayList<Object> params) throws FSException {
		arityCheck(params, 3);
		if (isValidityTesting)
			return new Integer(1);

		// The condition is converted with intValue, so 0.4 rounds to 0 and selects the third
		// argument, and any nonzero value selects the second.
		return (intValue(params.get(0)) == 0) ? params.get(2) : params.get(1);
	}
}
