/*
 * Describes the "outputFolder" URI attribute, whose type default is the user's documents folder
 * from PrefsFJML, as a URI.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.fjml.PrefsFJML;

import java.net.URI;

public class OutputURIAttributeDescriptor extends URIAttributeDescriptor
{
	public OutputURIAttributeDescriptor(String pathToParent)
	{
		super(pathToParent, "outputFolder");
	}

	@Override
	protected URI getTypeDefault()
	{
		return PrefsFJML.getUserDocumentsFolder().toURI();
	}
}
