/*
 * Lists the contour spacing choices, each with a stored name and a short presentation string such
 * as "10%", and resolves text to a level by either form.
 */
package com.zaldaza.lib.fjml.types.enumerations;

import com.zaldaza.lib.Debug;

public enum ContourLevel {
    TenPercent("TenPercent", "10%"),
    FivePercent("FivePercent", "5%"),
    TwoPercent("TwoPercent", "2%"),
    Logarithmic("Logarithmic", "Log");
    
    private final String fName;
    private final String fPresentationName;
    
    public static ContourLevel[] allLevels = {TenPercent, FivePercent, TwoPercent, Logarithmic };
    
    ContourLevel(String key, String abbreviation) {
        fName = key;
        fPresentationName = abbreviation;
    }
    public final String getName() {
        return fName;
    }
    public final String toString() {
        return fName;
    }
    public final String getPresentationString() {
        return fPresentationName;
    }
    public final boolean match(String s) {
    	// Case-sensitive, unlike fromString.
    	return fName.equals(s) || fPresentationName.equals(s);
    }
    
    public static ContourLevel fromString(String s) {
    	for (ContourLevel con : allLevels) {
    		// Compares both forms ignoring case, so "log" and "tenpercent" both resolve. A null s
    		// matches nothing.
    		if (con.getName().equalsIgnoreCase(s) || con.getPresentationString().equalsIgnoreCase(s)) {
    			return con;
        	}
        }
        // Unknown text is logged and falls back to FivePercent rather than failing.
        Debug.println("unknown contourLevel: " + s);
        return FivePercent;
    }
}
