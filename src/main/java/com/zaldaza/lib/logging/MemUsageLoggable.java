package com.zaldaza.lib.logging;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;

/**
 * 
 * Log free memory info for OS and/or JVM
 */
public class MemUsageLoggable implements Loggable {
	
	public static final String LOG_TYPE = "MemoryFree";
	
	private LogPoint logPoint;
	private MemType memType;
	
	public enum LogPoint{
		STARTUP, SHUTDOWN,
		NON_SPECIFIC
	}
	
	public enum MemType{
		MEM_FREE_OS,
		MEM_FREE_JVM 
	}
	
	/**
	 * @param lp An enum stating the general location a logpoint may occur
	 * @param mt the type of memory to measure (OS or JVM)
	 */
	public MemUsageLoggable(LogPoint lp, MemType mt)
	{
		logPoint = lp;
		memType = mt;
	}
	
	@Override
	final public String getLoggableType() {
		//The type will tell us both where the loggable was written in the code and what
		//memory loc we're talking about JVM vs OS. This is good because then it isn't something
		//you have to dig into the elements to find out
		return logPoint + ":" + memType;
	}

	@Override
	public String getLoggableCommand() {
		return LOG_TYPE;
	}

	@Override
	public String getLoggableExtraInfo() {
		String extraInfo = "";
		switch(memType) {
		case MEM_FREE_OS:
			OperatingSystemMXBean mxbean = ManagementFactory.getOperatingSystemMXBean();
	        // Requires a runtime whose MXBean implements the com.sun.management interface.
	        com.sun.management.OperatingSystemMXBean sunmxbean =
	            (com.sun.management.OperatingSystemMXBean) mxbean;
	        long freeMemory = sunmxbean.getFreePhysicalMemorySize();
	        extraInfo =  freeMemory / 1024 / 1024 + "MB";
			break;
		case MEM_FREE_JVM:
			// Free memory inside the current heap only, not counting room the heap could still
			// grow into.
			extraInfo = Runtime.getRuntime().freeMemory() / 1024 / 1024 + "MB";
			break;	
		}
			
		return extraInfo;
	}
}
