/*
 * Keeps named integer counters and double statistics in two maps, and exports them as an XML
 * element or as a list of loggables. Derived entries use the base key plus a suffix. A running
 * average keeps its sum under key, its call count under key+TOTAL and its average under key+AVG. A
 * max-tracking counter keeps its peak under key+MAX. The getters store a zero for a missing key,
 * so reading a key also makes it appear in later exports.
 */
package com.zaldaza.lib.fjserver.model;

import com.zaldaza.lib.logging.Loggable;
import com.zaldaza.lib.logging.SimpleLoggable;
import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionLoggingInfo {
	private Map<String, Integer> fCounters = new HashMap<String, Integer>();
	private Map<String, Double> fStats = new HashMap<String, Double>();
	
	public void reset(){
		fCounters.clear();
		fStats.clear();
	}
	
	
	/**
	 * Each call adds one to key+TOTAL and incr to the sum, then stores their ratio; e.g. adding 4
	 * then 8 to "x" gives xTOTAL 2, x 12, xAVG 6.
	 */
	public double addToRunningAvg(String key, double incr){
		int ct = incrementCounter(getTotalKey(key));
		double val = incrementStat(key, incr);
		double avg = val / ct;
		fStats.put(getAvgKey(key), avg);
		return avg;
	}
	
	public int getCount(String key){
		Integer val = fCounters.get(key);
		if(val == null){
			val = 0;
			fCounters.put(key, val);
		}
		return val;
	}
	
	public double getStat(String key){
		Double val = fStats.get(key);
		if(val == null){
			val = 0.0;
			fStats.put(key, val);
		}
		return val;
	}


	public void setStat(String key, double val) {
		fStats.put(key, val);
	}


	private String getTotalKey(String key) {
		return key + "TOTAL";
	}
	
	private String getMaxKey(String key) {
		return key + "MAX";
	}

	private String getAvgKey(String key) {
		return key + "AVG";
	}


	public int incrementMaxValCounter(String key) {
		return incrementMaxValCounter(key, 1);
	}

	/**
	 * The max here is the largest single increment; e.g. adding 2, then 5, then 3 leaves the max
	 * at 5 whatever the running value.
	 */
	public int incrementMaxIncrCounter(String key, int incr) {
		int max = getCount(getMaxKey(key));
		int val = incrementCounter(key, incr);
		if(incr > max)
			fCounters.put(getMaxKey(key), incr);
		return val;
	}

	
	/**
	 * The max here is the highest value the counter reached: at 3 with max 3, adding 2 gives 5 and
	 * max 5, and a later decrement to 4 leaves the max at 5.
	 */
	public int incrementMaxValCounter(String key, int incr) {
		int max = getCount(getMaxKey(key));
		int val = incrementCounter(key, incr);
		if(val > max)
			fCounters.put(getMaxKey(key), val);
		return val;
	}


	public int incrementCounter(String key) {
		return incrementCounter(key, 1);
	}
	
	public int incrementCounter(String key, int incr) {
		int val = getCount(key);
		val += incr;
		fCounters.put(key, val);
		return val;
	}

	public int decrementCount(String key) {
		return decrementCount(key, 1);
	}

	public int decrementCount(String key, int decr) {
		int val = getCount(key);
		val -= decr;
		fCounters.put(key, val);
		return val;
	}
	public double incrementStat(String key, double incr){
		Double val = fStats.get(key);
		if(val == null){
			val = 0.0;
		}
		val += incr;
		fStats.put(key, val);
		return val;
	}
	
	public SElement getElement() {
		SElement e = new SElement("ActionLogInfo");
		SElement c = new SElement("Counters");
		e.addContent(c);
		for(String key : fCounters.keySet()){
			c.setInt(key, fCounters.get(key));
		}
		SElement s = new SElement("Stats");
		e.addContent(s);
		for(String key : fStats.keySet()){
			s.setDouble(key, fStats.get(key));
		}
		
		return e;
	}


	public List<Loggable> getActionLoggables(String logType) {
		List<Loggable> loggables = new ArrayList<Loggable>();
		for(String key : fCounters.keySet()){
			// Call counts of running averages are left out, but MAX counters and every statistic,
			// including sums and averages, are reported.
			if(!key.endsWith("TOTAL")){
				loggables.add(new SimpleLoggable(logType, key, "" + fCounters.get(key)));
			}
		}
		for(String key : fStats.keySet()){
			loggables.add(new SimpleLoggable(logType, key, "" + fStats.get(key)));
		}
		return loggables;
	}
}
