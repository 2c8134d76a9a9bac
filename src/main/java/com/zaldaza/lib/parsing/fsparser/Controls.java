/*
 * Supplies three functions built on ComplexFunctionParser: a three-argument conditional, a
 * two-argument assignment to a variable, and a five-argument loop. An argument found constant at
 * parse time has a null element and a stored value, so each evaluate reads getElement when it is
 * non-null and getValue otherwise. The classes are inner classes, so each instance needs an
 * enclosing Controls.
 */
package com.zaldaza.lib.parsing.fsparser;

public class Controls {

	public class IfFunction extends ComplexFunctionParser
	{
		public IfFunction( Parser arguments) throws Exception
		{
			super( arguments);
		}
	
		void checkParameters() throws Exception
		{
			if (fElements.size() != 3)
				throw (new Parser.pWrongNumberArguments( this) );
		}

		public boolean isString()
		{
			return( elementIsString(2) );
		}

		public OutValue evaluate() throws Exception
		{
			checkParameters();
			OutValue cond = (getElement(0) != null) ? getElement(0).evaluate() : getValue(0);
			
			int solution = 2;
			// Any non-zero condition picks argument 1, and zero picks argument 2. Only the chosen
			// branch is evaluated.
			if (cond.getDouble() != 0)
				solution = 1;
			
			OutValue out = (getElement(solution) != null) ? getElement(solution).evaluate() : getValue(solution);
			return(out);
		}
	}

	public class VariableFunction extends ComplexFunctionParser
	{
		Variable fLeftVar;

		public VariableFunction( Parser parseInfo) throws Exception
		{
			super( parseInfo);

			// The first argument must parse as a Variable, which is reset to 0.0 here.
			if (getElement(0) instanceof Variable)
				fLeftVar = (Variable) getElement(0);
			if (fLeftVar == null)
				throw (new Parser.pVariableNameNeeded(this) );
			fLeftVar.setValue( 0.0);
		}

		public void checkParameters() throws Exception
		{
			if (fElements.size() != 2)
				throw (new Parser.pWrongNumberArguments( this) );
		}

		public OutValue evaluate() throws Exception
		{
			// super.evaluate refreshes the stored values of non-constant arguments, so getValue(1)
			// is current. The OutValue it returns is passed back unchanged.
			OutValue out = super.evaluate();
			checkParameters();
			
			if (fLeftVar == null)
				throw (new Parser.pVariableNameNeeded(this) );
			
			if (elementIsString(1))
				fLeftVar.setString(getValue(1).getString());
			else
				fLeftVar.setValue(getValue(1).getDouble());

			return out;
		}
	}

	public class ForFunction extends ComplexFunctionParser
	{
		public ForFunction( Parser parseInfo) throws Exception
		{
			super( parseInfo);
			// The root is needed so that evaluate can read the MaxLoops variable.
			setRoot( parseInfo.getRoot() );
		}

		void checkParameters() throws Exception
		{
			if (fElements.size() != 5)
				throw (new Parser.pWrongNumberArguments( this) );
			if (elementIsString(1))
				throw (new Parser.pNumericValueRequired() );
		}

		public boolean isString()
		{
			return elementIsString(4);
		}

		public OutValue evaluate() throws Exception
		{
			checkParameters();

			// initialization
			if (getElement(0) != null)
				getElement(0).evaluate();
			
			OutValue v;
		
			// The arguments are init, condition, increment, body and result, in that order. A
			// MaxLoops of 0 means 1000 passes. When the cap is reached, the loop ends quietly and
			// the result argument is still evaluated.
			int maxLoops = (int)getRoot().getVariableValue("MaxLoops");
		
			if (maxLoops == 0)
				maxLoops = 1000; // avoid infinite loops
		
			long iLoop = 0;
			boolean done = false;
			while (iLoop++ < maxLoops && !done)
			{
				// test the conditional
				if (getElement(1) != null)
					v = getElement(1).evaluate();
				else
					v = getValue(1);
	
				if (v.getDouble() == 0.0)
				{
					done = true;
					continue;
				}
				
				// do the commands
				if (getElement(3) != null)
					v = getElement(3).evaluate();
	
				//increment
				if (getElement(2) != null)
					v = getElement(2).evaluate();
			}
			
			// return the last value of the commands
			if (getElement(4) != null)
				v = getElement(4).evaluate();
			else
				v = getValue(4);

			return v;
		}
	}
}
