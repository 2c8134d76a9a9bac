/*
 * A single shared logger that gathers server activity figures in an ActionLoggingInfo and sends
 * them only on demand, not on a timer. Callers report events through the increment and set
 * methods. They then take a snapshot with getActionLoggables, which also resets the figures, and
 * pass it to sendLogsImmediately. That method adds the entries to the inherited action log, prints
 * or posts the XML depending on setAllowImmediateLogging, and then empties the event list.
 */
package com.zaldaza.lib.fjserver.model;

import com.zaldaza.lib.logging.ActionLogPHPConnection;
import com.zaldaza.lib.logging.ActionLogger;
import com.zaldaza.lib.logging.LogEntry;
import com.zaldaza.lib.logging.Loggable;
import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.net.URL;
import java.util.List;

import javax.swing.SwingWorker;

public class FJELogger extends ActionLogger
{
	// Singleton instance
	private static FJELogger gInstance = new FJELogger();
	public static FJELogger getInstance()
	{
		return gInstance;
	}

	private FJELogger()
	{
		super(null, 0, ActionLogger.ActionLogType.FJ_ENTERPRISE);
	}
	/**
	 * Off by default, so sent logs are only printed to standard output until this is set to true.
	 */
	private boolean fAllowImmediateLogging = false;
	public void setAllowImmediateLogging(boolean b){
		fAllowImmediateLogging = b;
	}
	
	@Override
	protected boolean init() {
		// don't init
		return false;
	}
	

	/**
	 * Clears the log path and points the log folder at the given directory. It writes the server
	 * URL, hwa and serial number into the user and session elements, replacing earlier values,
	 * before refreshing the session.
	 */
	public void setUserSessionInfo(String url, String hwa, String sn, String folder){
		fLogPath = null;
		fFolder = new File(folder);
		
		SElement userElement = actionLog.getUserElement();
		userElement.addOrReplace(new SElement("serverURL", url));
        userElement.addOrReplace(new SElement("hwa", hwa));
        
        SElement sessionElem = actionLog.getSessionElement();
        sessionElem.addOrReplace(new SElement("serialNumber", sn));
        
        // update fields
        updateSession();
	}

	@Override
	protected void updateSpecificSessionSegment() {
		// nothing specific to add to the session
	}
	
	@Override
	public void startLogging(int intervalSeconds)
	{
		// don't start a timer
	}
	
	/**
	 * Returns null instead of a worker, so a caller of sendLog has nothing to run or wait on.
	 */
	@Override
	public SwingWorker<Boolean, Boolean> sendLog(boolean doInBackground)
	{// don't send on a timer, send on demand
		return null;
	}
	
	private ActionLoggingInfo fActionLoggingInfo = new ActionLoggingInfo();

	public ActionLoggingInfo getActionLoggingInfo() {
		return fActionLoggingInfo;
	}

	/**
	 * The reset follows the snapshot, so each call returns only the figures gathered since the
	 * previous call.
	 */
	public List<Loggable> getActionLoggables() {
		List<Loggable> loggables = fActionLoggingInfo.getActionLoggables("FJEServer");
		fActionLoggingInfo.reset();
		return loggables;
	}


	/**
	 * A null or empty list gives false without touching the log. Otherwise the result is true only
	 * when the connection call reports true, so printing mode and an exception both give false.
	 */
	public boolean sendLogsImmediately(List<Loggable> loggables){
		if(loggables == null || loggables.isEmpty())
			return false;
		
	      updateSpecificSessionSegment();
          
          for(Loggable loggable : loggables){
        	  LogEntry entry = new LogEntry(loggable);
              actionLog.getEventsElement().addContent(entry);
          }
          
          String logText = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + actionLog.getXMLString();
    	  boolean result = false;
          if(!fAllowImmediateLogging){
        	  System.out.println("FJELogger.sendLogsImmediately:\n" + logText);
          }
          else {
        	  try {
        		  result = new ActionLogPHPConnection().openPHPConnection(logText, new URL(getPostURL()));
        	  }
        	  catch(Exception e){
        		  System.out.println(e.getMessage());
        	  }
          }
          // now clear the event log
          actionLog.getEventsElement().removeContent();
          return result;
	}
	
	public void clearSession(){
		SElement sessElem = actionLog.getSessionElement();
		if(sessElem != null){
			sessElem.clearAttributes();
			sessElem.getChildren().clear();
		}
	}

	/**
	 * Each of these reporting methods catches any exception and prints its message, so a logging
	 * failure never reaches the caller.
	 */
	public void incrementUsers(){
		try {
			fActionLoggingInfo.incrementMaxValCounter("numUsers");
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Lowers the current count, while the numUsers MAX entry keeps the peak reached through
	 * incrementUsers.
	 */
	public void decrementUsers(){
		try {
			fActionLoggingInfo.decrementCount("numUsers");
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}		
	}
	
	public void setNumUsers(int n){
		try {
			fActionLoggingInfo.setStat("numCurrentUsers", (double)n);
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	public void incrementUploads(int n) {
		try {
			fActionLoggingInfo.incrementMaxIncrCounter("numUploads", n);
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}
	
	}

	public void incrementUploadSize(double n) {
		try {
			fActionLoggingInfo.addToRunningAvg("uploadACSSize", n);
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}
	}


	public void incrementNumFilesLoaded(int n) {
		try {
			fActionLoggingInfo.addToRunningAvg("numFilesLoaded", n);
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}
		
	}
	public void incrementNumEngineRequests(int n) {
		try {
			fActionLoggingInfo.addToRunningAvg("numEngineRequests", n);
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}
		
	}
	public void incrementNumTaskExecuted() {
		try {
			fActionLoggingInfo.incrementCounter("numTasksExecuted");
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	public void incrementNumPluginRequests(int n) {
		try {
			fActionLoggingInfo.incrementCounter("numPluginRequests", n);
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}
		
	}
	public void incrementUserMemoryConsumed(double n) {
		try {
			fActionLoggingInfo.addToRunningAvg("userMemoryConsumedMB", n);
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}	
	}

	public void incrementGroupAdded() {
		try {
			fActionLoggingInfo.incrementCounter("numGroupsAdded");
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}
		
	}

	public void incrementGroupRemoved() {
		try {
			fActionLoggingInfo.incrementCounter("numGroupsRemoved");
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	
}
