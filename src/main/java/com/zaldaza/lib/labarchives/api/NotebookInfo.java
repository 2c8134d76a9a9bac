/*
 * Holds one notebook's id, name and default flag, read from a notebook XML element such as those
 * UserInfo finds under a user's notebooks.
 */
package com.zaldaza.lib.labarchives.api;

import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.xml.SElement;

public class NotebookInfo
{
	public static final String ELEMENT_NAME = "notebook";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_ID = "id";
	public static final String FIELD_IS_DEFAULT = "is-default";
	
	private String id;
	private String name;
	private boolean isDefault;

	public NotebookInfo(SElement notebookElem)
	{
		id = notebookElem.getChild(FIELD_ID).getText();
		name = notebookElem.getChild(FIELD_NAME).getText();
		isDefault = ParseUtil.getBool(notebookElem.getChild(FIELD_IS_DEFAULT).getText());
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean isDefault()
	{
		return isDefault;
	}
	
	@Override
	public String toString()
	{
		// Marks the default notebook in displayed text; for example, a default notebook named "Lab
		// A" shows as "Lab A - default".
		return name + (isDefault ? " - default" : "");
	}
}
