/*
 * Turns an error body from the LabArchives server into an IOException subclass. The constructor
 * parses the error stream as XML, reads the code and description from its error element, and
 * getMessage joins them.
 */
package com.zaldaza.lib.labarchives.api;

import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;

import java.io.IOException;
import java.io.InputStream;

/** Error reported by the LabArchives server, parsed from its error XML response */
public class LabArchivesException extends IOException
{
	private static final long serialVersionUID = 1L;
	
	public static final String ERROR_ELEMENT = "error";
	public static final String ERROR_CODE_ELEMENT = "error-code";
	public static final String ERROR_DESCRIPTION_ELEMENT = "error-description";
	
	private SElement responseElement;
	private SElement errorElement;
	private String errorCode;
	private String errorDescription;
	
	public LabArchivesException(InputStream errorStream, IOException cause)
	{
		super(cause);
		
		// These empty defaults survive any parse failure. Code is read before description, so a
		// missing description element leaves the code set and the description empty.
		errorCode = "";
		errorDescription = "";
		
		try {
			responseElement = new XMLUtil().streamToElement(errorStream);
			errorElement = responseElement.getChild(ERROR_ELEMENT);
			errorCode = errorElement.getChild(ERROR_CODE_ELEMENT).getText();
			errorDescription = errorElement.getChild(ERROR_DESCRIPTION_ELEMENT).getText();
		}
		catch(Exception ex)
		{
			// Allow defaults to be used
			System.err.println("Could not parse LabArchives error response XML!");
		}
	}
	
	/** Get the full server response as an XML element */
	public SElement getResponseElement()
	{
		return responseElement;
	}
	
	public String getErrorCode()
	{
		return errorCode;
	}
	
	public String getErrorDescription()
	{
		return errorDescription;
	}

	@Override
	public String getMessage()
	{
		// For example, code "X" and description "Y" give "X : Y", while a failed parse gives " :
		// ".
		return errorCode + " : " + errorDescription;
	}
}
