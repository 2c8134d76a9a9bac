/*
 * Holds one process-wide ActionLogger that the first call to initActionLogger sets; later calls
 * are refused and return false.
 */
package com.zaldaza.lib.logging;

public class ActionLoggerManager {
	private static ActionLogger REF;
	private ActionLoggerManager(){}
	
	public static boolean initActionLogger(ActionLogger logger){
		if(REF == null){
			REF = logger;
			return true;
		}
		return false;
	}
	
	static boolean LOG = false;
	public static synchronized ActionLogger getInstance(){
		// LOG is false unless package code sets it, so by default this returns null when nothing
		// has been registered.
		if(REF == null && LOG) 
			throw new RuntimeException("No action log instantiated");
		return REF;
	}
	
	@Override
	public Object clone()throws CloneNotSupportedException{
		throw new CloneNotSupportedException();
	}
	
}
