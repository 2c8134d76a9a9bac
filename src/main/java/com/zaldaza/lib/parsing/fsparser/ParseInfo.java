/*
 * Describes a window from segmentStart (inclusive) to segmentEnd (exclusive) over a string, plus a
 * read cursor and an optional root FunctionInterpreter. Every constructor puts the cursor at 0
 * rather than at the window start, so reset must be called before scanning a window that does not
 * begin at 0. Forward scans pair advance with stillReading, and backward scans pair backup with
 * stillReadingBackwards. trimString narrows the window by dropping surrounding whitespace and
 * redundant enclosing parentheses.
 */
package com.zaldaza.lib.parsing.fsparser;

public class ParseInfo 
{
	private int curCharIdx;
	private String segment;
	private int segmentStart;
	private int segmentEnd;
	private FunctionInterpreter root;
	
	public ParseInfo(String s)
	{
		segment = s;
		segmentStart = 0;
		segmentEnd = s.length();
		curCharIdx = 0;
		root = null;
	}

	public ParseInfo(String s,int start, int end, FunctionInterpreter inRoot)
	{
		segment = s;
		segmentStart = start;
		segmentEnd = end;
		curCharIdx = 0;
		root = inRoot;
	}

	/**
	 * Shares the string, window and root, but the cursor restarts at 0 instead of copying orig's
	 * position.
	 */
	public ParseInfo(ParseInfo orig)
	{
		segment = orig.getString();					
		segmentStart = orig.getStart();
		segmentEnd = orig.getEnd();
		curCharIdx = 0;
		root = orig.getRoot();
	}

	public ParseInfo(String s,int start, int end)
	{
		segment = s;
		segmentStart = start;
		segmentEnd = end;
		curCharIdx = 0;
		root = null;
	}

	public void setString(String s)
	{
		segment = s;
	}

	public String getString() {
		return segment; 
	}

	public String getSubString()
	{
		return segment.substring(segmentStart,segmentEnd);
	}

	public void setStart(int idx)
	{
		segmentStart = idx;
	}

	public void setEnd(int idx)
	{
		segmentEnd = idx;
	}

	public void setSegment(int start,int end)
	{
		segmentStart = start;
		segmentEnd = end;
	}

	public int getStart()
	{
		return segmentStart;
	}

	public int getEnd()
	{
		return segmentEnd;
	}

	public void bumpStart()
	{
		segmentStart++;
	}

	/**
	 * Parses the window text as a double; Double.parseDouble throws NumberFormatException for text
	 * that is not numeric.
	 */
	double getValue()
	{
		return Double.parseDouble(getSubString());
	}

	public char getSegmentStartChar()
	{
		return segment.charAt(segmentStart);
	}

	public int getLength() 
	{
		return segmentEnd - segmentStart;
	}

	public void reset() 
	{
		curCharIdx = segmentStart;
	}

	public void goToEnd()
	{
		System.err.println("gotoEnd");
		curCharIdx = segmentEnd;
	}

	public boolean atEnd()
	{
		return (curCharIdx >= segmentEnd);
	}

	public boolean atStart() {
		return (curCharIdx == segmentStart);
	}

	public void advance() 
	{
		curCharIdx++;
	}

	public void backup() {
		curCharIdx--;
	}

	public boolean stillReading() 
	{
		return (curCharIdx < segmentEnd);
	}

	public boolean stillReadingBackwards() 
	{
		return (curCharIdx >= segmentStart);
	}

	public char getChar(int idx)
	{
		return segment.charAt(idx);
	}

	public char getCurChar()
	{
		return segment.charAt(curCharIdx);
	}

	public int getCurIndex()
	{
		return curCharIdx;
	}

	/**
	 * Not checked against segmentEnd; this fails only when the index passes the end of the whole
	 * string.
	 */
	public char getLookAheadChar()
	{
		return segment.charAt(curCharIdx + 1);
	}

	/**
	 * An index outside the window is logged and ignored, leaving the cursor where it was: with a
	 * window of 2 to 5, index 5 is rejected.
	 */
	public void setCurIndex(int idx)
	{
		if ((idx < segmentStart) || (idx >= segmentEnd))
			System.err.println("bad idx (" + idx + ") sent to ParseInfo.setCurIndex");
		else
			curCharIdx = idx;
	}


	public void setRoot(FunctionInterpreter interp)
	{
		root = interp;
	}

	public FunctionInterpreter getRoot()
	{
		return root;
	}

	/**
	 * Only space, newline and tab count as whitespace, as decided by isspace.
	 */
	private void stripWhiteSpaceFromEnds()
	{
		while ((segmentStart < segmentEnd) && isspace(getSegmentStartChar()))
			bumpStart();

		while ((segmentEnd > segmentStart) &&
				isspace(getChar(segmentEnd-1)))
			segmentEnd--;
	}

	// Strips surrounding whitespace and redundant enclosing parentheses.
	public void trimString() 
	{
		// Only the first top-level group is checked. In "(a)+(b)" the group closes at index 2, not
		// at the last character, so lastParenIdx is set to 2, the later group is ignored and the
		// window is kept.
		int firstParenIdx = -1;
		int lastParenIdx = -1;
		long parenLevel = 0;
		boolean doneTrimming = false;
		// Repeats until a pass removes nothing. "((a+b))" loses its outer pair on one pass and its
		// inner pair on the next, leaving "a+b".
		while (!doneTrimming) {			
			doneTrimming = true;
			stripWhiteSpaceFromEnds();
			if (segmentStart < segmentEnd) {
				reset();
				while (stillReading()) {		
					int idx;
					char c = getCurChar();
					idx = getCurIndex();
					switch (c) {	
					case '(':
						parenLevel++;
						if (firstParenIdx == -1)
							firstParenIdx = idx;
						break;
					case ')':
						parenLevel--;
						if ((parenLevel == 0) && (lastParenIdx < 0)) {
							if ((firstParenIdx == segmentStart) && (idx == (segmentEnd - 1))) {
								// Shrinking the window also ends the current scan, because the
								// cursor now equals the new segmentEnd.
								segmentEnd--;
								segmentStart++;
								lastParenIdx = -1;
								firstParenIdx = -1;
								doneTrimming = false;
							}
							else											
								lastParenIdx = idx;
						}
						break;
					default:
						break;
					}
					advance();
				}
			}
			else
				doneTrimming = true;
		}
	}	

	public static boolean isspace(char c)
	{
		return ((c == ' ') || (c == '\n') || (c == '\t'));
	}	

	public static boolean isdigit(char c)
	{
		return ( (c >= '0') && (c <= '9') );
	}


}
