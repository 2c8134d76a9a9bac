/*
 * A comment node in an SElement tree. toWriter writes only its indented text between comment
 * markers, so attributes and children set on it never reach the output. main builds a Workspace
 * tree with two comments and prints it. It then writes the tree to the given path, or to a file in
 * the user's home folder, reads it back and prints it again.
 */
package com.zaldaza.lib.xml;

import com.zaldaza.lib.prefs.HomeEnv;

import java.io.File;

/**
 * An element to represent XML comments  
 */
public class SElementComment extends SElement {

	public static void main(String[] args) {
		// Test
		SElement rootElem = new SElement("Workspace");
		// Add an comment element
		SElementComment commentElem = new SElementComment();
		commentElem.setText("Comment about workspace");
		commentElem.setString("value", "ignored");
		commentElem.addContent(new SElement("IgnoredChildOfComment"));
		rootElem.addContent(commentElem);
		
		// Add an element with a comment in it
		SElement elem = new SElement("Graph");
		rootElem.addContent(elem);
		commentElem = new SElementComment();
		commentElem.setText("Comment on the graph");
		elem.addContent(commentElem);
		
		System.out.println("Testing SElementComment: original element");
		System.out.println(rootElem);
		String filename = args.length == 0 
		? HomeEnv.getInstance().getUserHomeFolder() + File.separator + "SElementCommentTest.xml"
		: args[0];
		File file = new File(filename);
		new XMLUtil().write(rootElem, file);
		rootElem = new XMLUtil().fileToElement(file);
		
		System.out.println("Testing SElementComment: element read from file");
		System.out.println(rootElem);
	}
	
	@Override
	protected void toWriter(int indent, StringBuilder writer) {
		writeIndent(indent, writer);
		writer.append("<!-- ").append(getText()).append(" -->\n");
	}

}
