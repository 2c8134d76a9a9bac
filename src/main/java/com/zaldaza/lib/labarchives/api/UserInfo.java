/*
 * Parses a user XML element into its id, full name and notebooks. Each notebook child of the
 * notebooks element becomes a NotebookInfo, kept in document order.
 */
package com.zaldaza.lib.labarchives.api;

import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;

public class UserInfo
{
	public static final String ELEMENT_NAME = "users";
	
	public static final String FIELD_FULL_NAME = "fullname";
	public static final String FIELD_ID = "id";
	public static final String FIELD_NOTEBOOKS = "notebooks";

	private String id;
	private String fullName;
	private ArrayList<NotebookInfo> notebooks;

	public UserInfo(SElement userElem)
	{
		// Parse full user info
		id = userElem.getChild(FIELD_ID).getText();
		fullName = userElem.getChild(FIELD_FULL_NAME).getText();
	
		notebooks = new ArrayList<NotebookInfo>();
		for (SElement notebookElem : userElem.getChild(FIELD_NOTEBOOKS).getChildren(NotebookInfo.ELEMENT_NAME))
		{
			notebooks.add(new NotebookInfo(notebookElem));
		}
	}
	
	/**
	 * @return the ID the server uses to identify the user
	 */
	public String getId()
	{
		return id;
	}
	
	public String getFullName()
	{
		return fullName;
	}
	
	public NotebookInfo[] getNotebooks()
	{
		// Returns a new array on each call, so callers can't change the internal list through it.
		return notebooks.toArray(new NotebookInfo[0]);
	}
}
