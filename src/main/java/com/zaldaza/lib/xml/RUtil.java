package com.zaldaza.lib.xml;

/**
 * Executes a command line, such as an R invocation, without returning its
 * output to the caller.
 * 
 */

public class RUtil
{
	public static void main( String[] args )
	{
		System.err.println( "start" );

		String argList = "R --slave </tmp/test.r";
		execRscript( argList );
		System.err.println( "stop" );
	}

	/**
	 * The string is split on whitespace and started directly, without a shell. The "<" redirect in
	 * main is therefore passed to R as a plain argument. The process output is never read.
	 */
	public static void execRscript( String batchName )
	{
		try
		{
			System.err.println( batchName );
			System.err.println( Runtime.getRuntime().exec( batchName ) );
		}
		catch( Exception ex )
		{
			System.err.println( "failure: " + ex.toString() );
		}
	}
}
