/*
 * Provides the operator nodes of an expression tree, one inner class per operator, all sharing the
 * same two-operand layout. The constructor asks each operand descriptor to parse itself into a
 * subtree. Any subtree that reports itself constant is evaluated once and cached in fLeftValue or
 * fRightValue, and its subtree reference is dropped. Each evaluate therefore re-evaluates only the
 * sides whose subtree is still non-null, then reads the cached values. elementsAreString picks
 * string or numeric handling, numeric equality allows for FunctionInterpreter.kEqualityDelta, and
 * comparison and logical operators store 1.0 for true and 0.0 for false.
 */
package com.zaldaza.lib.parsing.fsparser;

public class OperationParser extends Parser 
{
	/**
	 * Live subtree for the left operand; null when there is no left side or when it was constant
	 * and folded into fLeftValue.
	 */
	protected Parser				fLeft;
	protected Parser				fRight;
	/**
	 * Cached left operand value: set once at construction for a constant side, and overwritten on
	 * every evaluate while fLeft is non-null.
	 */
	protected OutValue			fLeftValue;
	protected OutValue			fRightValue;

	public OperationParser() 
	{
		fLeft = null;
		fRight = null;
		fLeftValue = null;
		fRightValue = null;
	}
	
	/**
	 * Each side must be parsed before its isConstant check, because the check is made on the
	 * parsed subtree, not on the descriptor passed in.
	 */
	public OperationParser(Parser leftInfo,Parser rightInfo)
	throws Exception
	{
		fLeft = null;
		fRight = null;
		fLeftValue = null;
		fRightValue = null;
		
		if (leftInfo != null)
			fLeft = leftInfo.parse();
		if (rightInfo != null)
			fRight = rightInfo.parse();
		// Only evaluate it here if it is a constant expression.
		if ((fLeft != null) && fLeft.isConstant()) {
			fLeftValue = fLeft.evaluate();
			// Now that we have evaluated, we don't need the parser anymore.
			fLeft = null;
		}
		if ((fRight != null) && fRight.isConstant()) {
			fRightValue = fRight.evaluate();
			// Now that we have evaluated, we don't need the parser anymore.
			fRight = null;
		}
	}
	
	/**
	 * Base nodes evaluate to a non-string OutValue, which per the OutValue constructor holds 0.0.
	 */
	public OutValue evaluate() throws Exception
	{
		return new OutValue(false);
	}

	/**
	 * Sides already folded are null and count as constant, so a node whose operands were both
	 * folded, or that has no operands, reports true.
	 */
	boolean isConstant()
	{
		boolean isConstant = true;
		if (fLeft != null)
			isConstant &= fLeft.isConstant();
		if (fRight != null)
			isConstant &= fRight.isConstant();
		return isConstant;
	}

	/**
	 * Differences within kEqualityDelta in either direction count as equal; EQ, NE, AND, OR and
	 * NOT all test through this.
	 */
	boolean areEqual(double p, double q)
	{
		return (Math.abs(p - q) <= FunctionInterpreter.kEqualityDelta);
	}

	/**
	 * Snapping tiny differences to exactly 0.0 lets the sign tests in LT, GT, LTE and GTE treat
	 * near-equal numbers as equal: such a pair gives 0.0 from LT and GT and 1.0 from LTE and GTE.
	 */
	double getCompensatedDifference(double p, double q)
	{
		double x = p - q;
		return (Math.abs(x) <= FunctionInterpreter.kEqualityDelta) ? 0.0 : x;
	}

	/**
	 * True if either side is a string. A live subtree is asked through its own isString, a folded
	 * side through its cached value, and a missing side adds nothing, so with no operands the
	 * result is false.
	 */
	boolean elementsAreString()
	{
		boolean isString = false;

		if (fLeft != null)
			isString |= fLeft.isString();
		else if (fLeftValue != null)
			isString |= fLeftValue.isString();

		if (fRight != null)
			isString |= fRight.isString();
		else if (fRightValue != null)
			isString |= fRightValue.isString();

		return isString;
	}

	/**
	 * Evaluates both sides in order and yields the right side's value; its string flag also
	 * follows the right side.
	 */
	class GlueOperator extends OperationParser 
	{
		public GlueOperator(Parser left,Parser right)	throws Exception
		{
			super(left,right);
		}
		boolean isString()
		{
			boolean isString = false;
			if (fRight != null)
				isString = fRight.isString();
			else if (fRightValue != null)
				isString = fRightValue.isString();
			return isString;
		}
		public OutValue evaluate() throws Exception
		{
			// The left side runs only for its effects; its value is never used in the result.
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();

			if (fRight != null)
				fRightValue = fRight.evaluate();

			// Returns a copy, so callers changing the result do not alter the cached fRightValue.
			return new OutValue(fRightValue);
		}
	}

	class AssignOperator extends OperationParser 
	{
		AssignOperator(Parser leftInfo,Parser rightInfo)	throws Exception
		{
			super(leftInfo,rightInfo);

			// A left Variable counts as assigned from parse time on.
			if (fLeft instanceof Variable)
				((Variable)fLeft).setValue(0.0);
		}
		boolean isString()
		{
			boolean isString = false;
			if (fRight != null)
				isString = fRight.isString();
			else if (fRightValue != null)
				isString = fRightValue.isString();
			return isString;
		}
		/**
		 * The right side is evaluated first so that the assignment uses the current value. The
		 * assignment is made only while fLeft is a live Variable subtree.
		 */
		public OutValue evaluate() throws Exception
		{
			if (fRight != null)
				fRightValue = fRight.evaluate();

			if ((fLeft != null) && (fLeft instanceof Variable)) {
				Variable lVariable = (Variable)fLeft;
				lVariable.assign(fRightValue);
			}
			return new OutValue(fRightValue);
		}
	}

	public class PlusOperator extends OperationParser 
	{
		public PlusOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}
		/**
		 * If either side is a string the result is the concatenation of the two getString results,
		 * and setString flags it as a string; otherwise the two doubles are added.
		 */
		public OutValue evaluate() throws Exception
		{
			OutValue out = new OutValue(false);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();
			if (elementsAreString()) {
				out.setString(fLeftValue.getString() + 
						fRightValue.getString());
				out.setIsString(true);
			}
			else
				out.setDouble(fLeftValue.getDouble() + 
						fRightValue.getDouble());
			return out;
		}
	}


	class MinusOperator extends OperationParser 
	{
		MinusOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}
		/**
		 * String operands are rejected with pNumericValueRequired rather than being subtracted.
		 */
		public OutValue evaluate()	throws Exception
		{
			OutValue out = new OutValue(false);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();
			if (elementsAreString())
				throw new Parser.pNumericValueRequired();
			else
				out.setDouble(fLeftValue.getDouble() -
						fRightValue.getDouble());
			return out;
		}
	}

	class MultiplyOperator extends OperationParser 
	{
		public MultiplyOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}
		public OutValue evaluate()	throws Exception
		{

			// Prints the cached values before they are refreshed, so for a live side this shows
			// the previous evaluation's value, or null if there has been none.
			System.err.println("fLeftValue = " + fLeftValue);
			System.err.println("fRightValue = " + fRightValue);

			OutValue out = new OutValue(false);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();

			if (elementsAreString())
				throw new Parser.pNumericValueRequired();

			System.err.println("fLeftValue = " + fLeftValue);
			double l = fLeftValue.getDouble();
			double r = fRightValue.getDouble();
			out.setDouble(l * r);
			return out;
		}
	}

	class DivideOperator extends OperationParser 
	{
		public DivideOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}
		/**
		 * The zero test is exact, not tolerance-based, so a divisor within kEqualityDelta of zero
		 * but not 0.0 still divides. The exception is given this node.
		 */
		public OutValue evaluate() throws Exception
		{
			OutValue out = new OutValue(false);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();
			if (elementsAreString())
				throw new Parser.pNumericValueRequired();
			if (fRightValue.getDouble() == 0.0)
				throw new Parser.pDivideByZero(this);
			out.setDouble(fLeftValue.getDouble() /
					fRightValue.getDouble());
			return out;
		}
	}

	class ModulusOperator extends OperationParser 
	{
		public ModulusOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}		
		/**
		 * Both operands are cast to long, truncating toward zero, before Java's % is applied: 7.9
		 * and 3.2 give 7 % 3 = 1.0, and -7.5 and 2 give -1.0 because the sign follows the
		 * dividend. A divisor that truncates to 0, such as 0.5, makes the long remainder throw
		 * ArithmeticException.
		 */
		public OutValue evaluate() throws Exception
		{
			OutValue out = new OutValue(false);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();
			if (elementsAreString())
				throw new Parser.pNumericValueRequired();
			out.setDouble((long)fLeftValue.getDouble() %
					(long)fRightValue.getDouble());
			return out;
		}
	}

	
	class PowerOperator extends OperationParser 
	{
		public PowerOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}
		/**
		 * Math.pow of left and right, for example 2 and 10 give 1024.0. The string check runs
		 * before the operands are refreshed.
		 */
		public OutValue evaluate() throws Exception
		{
			if (elementsAreString())
				throw new Parser.pNumericValueRequired();

			OutValue out = new OutValue(false);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();

			double left = fLeftValue.getDouble();
			double right = fRightValue.getDouble();
			out.setDouble(Math.pow(left,right));
			return out;
		}
	}

	class LTOperator extends OperationParser 
	{
		public LTOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}
		/**
		 * Strings compare case-insensitively: "apple" against "Banana" gives a negative
		 * compareToIgnoreCase and so 1.0. The result's string flag follows the operand kind, while
		 * the answer is always stored with setDouble.
		 */
		public OutValue evaluate() throws Exception
		{
			boolean isStrCompare = elementsAreString();
			OutValue out = new OutValue(isStrCompare);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();

			if (isStrCompare)
				out.setDouble((fLeftValue.getString().
						compareToIgnoreCase(
								fRightValue.getString())) < 0 ? 
										1.0 : 0.0);
			else
				out.setDouble(getCompensatedDifference(
						fLeftValue.getDouble(),
						fRightValue.getDouble()) < 0.0 ? 1.0 : 0.0);
			return out;
		}
	}

	/**
	 * Mirror of LTOperator using a positive comparison; numbers within kEqualityDelta give 0.0.
	 */
	class GTOperator extends OperationParser 
	{
		public GTOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}		
		public OutValue evaluate() throws Exception
		{
			boolean isStrCompare = elementsAreString();
			OutValue out = new OutValue(isStrCompare);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();

			if (isStrCompare)
				out.setDouble((fLeftValue.getString().
						compareToIgnoreCase(
								fRightValue.getString())) > 0 ? 
										1.0 : 0.0);
			else
				out.setDouble(getCompensatedDifference(			
						fLeftValue.getDouble(),
						fRightValue.getDouble()) > 0.0 ? 1.0 : 0.0);
			return out;
		}
	}

	/**
	 * As LTOperator but also true when equal; numbers within kEqualityDelta give 1.0.
	 */
	class LTEOperator extends OperationParser 
	{
		LTEOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}		
		public OutValue evaluate() throws Exception
		{
			boolean isStrCompare = elementsAreString();
			OutValue out = new OutValue(isStrCompare);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();
			if (isStrCompare)
				out.setDouble((fLeftValue.getString().
						compareToIgnoreCase(
								fRightValue.getString())) <= 0 ? 
										1.0 : 0.0);
			else
				out.setDouble(getCompensatedDifference(
						fLeftValue.getDouble(),
						fRightValue.getDouble()) <= 0.0 ? 1.0 : 0.0);
			return out;
		}
	}

	/**
	 * As GTOperator but also true when equal, including numbers within kEqualityDelta.
	 */
	class GTEOperator extends OperationParser 
	{
		GTEOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}		
		public OutValue evaluate() throws Exception
		{
			boolean isStrCompare = elementsAreString();
			OutValue out = new OutValue(isStrCompare);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();
			if (isStrCompare)
				out.setDouble((fLeftValue.getString().
						compareToIgnoreCase(
								fRightValue.getString())) >= 0 ? 
										1.0 : 0.0);
			else
				out.setDouble(getCompensatedDifference(
						fLeftValue.getDouble(),
						fRightValue.getDouble()) >= 0.0 ? 1.0 : 0.0);
			return out;
		}
	}

	/**
	 * "ABC" and "abc" compare equal and give 1.0; numbers use areEqual, so a difference within
	 * kEqualityDelta also gives 1.0.
	 */
	class EQOperator extends OperationParser 
	{
		EQOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}		
		public OutValue evaluate() throws Exception
		{
			boolean isStrCompare = elementsAreString();
			OutValue out = new OutValue(isStrCompare);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();
			if (isStrCompare)
				out.setDouble((fLeftValue.getString().
						compareToIgnoreCase(
								fRightValue.getString())) == 0 ? 
										1.0 : 0.0);
			else
				out.setDouble(areEqual(fLeftValue.getDouble(),
						fRightValue.getDouble()) ? 1.0 : 0.0);
			return out;
		}
	}

	/**
	 * Exact inverse of EQOperator for both strings and numbers.
	 */
	class NEOperator extends OperationParser 
	{
		NEOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}
		public OutValue evaluate() throws Exception
		{
			boolean isStrCompare = elementsAreString();
			OutValue out = new OutValue(isStrCompare);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();
			if (isStrCompare)
				out.setDouble((fLeftValue.getString().
						compareToIgnoreCase(
								fRightValue.getString())) != 0 ? 
										1.0 : 0.0);
			else
				out.setDouble(areEqual(fLeftValue.getDouble(),
						fRightValue.getDouble()) ? 0.0 : 1.0);
			return out;
		}
	}

	/**
	 * A string is true when non-empty, and a number is true when it is not within kEqualityDelta
	 * of zero. For example, 3 and 0.0 give 0.0.
	 */
	class ANDOperator extends OperationParser 
	{
		ANDOperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}
		public OutValue evaluate() throws Exception
		{
			boolean isStrCompare = elementsAreString();
			OutValue out = new OutValue(isStrCompare);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();
			if (isStrCompare)
				out.setDouble((fLeftValue.getString().length() > 0) &&
						(fRightValue.getString().length() > 0) ? 
								1.0 : 0.0);
			else
				out.setDouble((!areEqual(fLeftValue.getDouble(),0.0))
						&&
						(!areEqual(fRightValue.getDouble(),0.0)) ?
								1.0 : 0.0);
			return out;
		}
	}

	/**
	 * The numeric branch gives 0.0 only when both sides are near zero and 1.0 otherwise; strings
	 * are true when either is non-empty.
	 */
	class OROperator extends OperationParser
	{
		OROperator(Parser leftInfo,Parser rightInfo)
		throws Exception
		{
			super(leftInfo,rightInfo);
		}		
		public OutValue evaluate() throws Exception
		{
			boolean isStrCompare = elementsAreString();
			OutValue out = new OutValue(isStrCompare);
			if (fLeft != null)
				fLeftValue = fLeft.evaluate();
			if (fRight != null)
				fRightValue = fRight.evaluate();
			if (isStrCompare)
				out.setDouble((fLeftValue.getString().length() > 0) ||
						(fRightValue.getString().length() > 0) ? 
								1.0 : 0.0);
			else
				out.setDouble((areEqual(fLeftValue.getDouble(),0.0)) &&
						(areEqual(fRightValue.getDouble(),0.0)) ?
								0.0 : 1.0);
			return out;
		}
	}



	/**
	 * Unary: the left side is always null, so elementsAreString and evaluate look only at the
	 * right side. "" gives 1.0, 5 gives 0.0, and a value within kEqualityDelta of zero gives 1.0.
	 */
	class NOTOperator extends OperationParser 
	{
		public NOTOperator(Parser rightInfo)
		throws Exception
		{
			super(null,rightInfo);
		}		
		public OutValue evaluate() throws Exception
		{
			boolean isStrCompare = elementsAreString();
			OutValue out = new OutValue(isStrCompare);
			if (fRight != null)
				fRightValue = fRight.evaluate();
			if (isStrCompare)
				out.setDouble(fRightValue.getString().length() > 0 ? 
						0.0 : 1.0);
			else
				out.setDouble(areEqual(fRightValue.getDouble(),0.0) ?
						1.0 : 0.0);
			return out;
		}
	}

}
