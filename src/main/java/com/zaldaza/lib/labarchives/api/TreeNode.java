/*
 * Represents one node of a notebook's tree, with its id, label and page-or-folder flag. It is
 * built from a level-node XML element, or through buildRootNode for the top level.
 */
package com.zaldaza.lib.labarchives.api;

import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.xml.SElement;

public class TreeNode
{
	public static final String ELEMENT_NAME = "level-node";
	public static final String FIELD_IS_PAGE = "is-page";
	public static final String FIELD_TREE_ID = "tree-id";
	public static final String FIELD_DISPLAY_TEXT = "display-text";	
	
	private String id;
	private String displayText;
	private boolean isPage;

	public TreeNode(SElement nodeElem)
	{
		id = nodeElem.getChild(FIELD_TREE_ID).getText();
		displayText = nodeElem.getChild(FIELD_DISPLAY_TEXT).getText();
		// The is-page text goes through ParseUtil.getBool; a false value marks a folder whose
		// children can be listed.
		isPage = ParseUtil.getBool(nodeElem.getChild(FIELD_IS_PAGE).getText());
	}
	
	private TreeNode(String id, String text, boolean isPage)
	{
		this.id = id;
		this.displayText = text;
		this.isPage = isPage;
	}
	
	/** @return a node representing the (imaginary) root folder */
	public static TreeNode buildRootNode()
	{
		// Id "0" addresses the root level of a user's tree when listing tree levels, so this node
		// can serve as the first parent.
		return new TreeNode("0", "Root", false);
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getDisplayText()
	{
		return displayText;
	}
	
	public boolean isPage()
	{
		return isPage;
	}
	
	@Override
	public String toString()
	{
		return displayText;
	}
}
