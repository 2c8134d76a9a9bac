/*
 * Describes an attribute holding a Repository, with ASK as the type default. A null value is
 * written as an empty string, and parsing is handed to Repository.fromString.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.fjml.types.enumerations.Repository;

public class RepositoryAttributeDescriptor extends AttributeDescriptor<Repository>
{
	public RepositoryAttributeDescriptor(String pathToParent, String name, Repository default1)
	{
		super(pathToParent, name, default1);
	}

	@Override
	protected String stringValue(Repository value)
	{
		return value == null ? "" : value.toString();
	}

	@Override
	protected Repository valueOf(String strval)
	{
		return Repository.fromString(strval);
	}

	@Override
	protected Repository getTypeDefault()
	{
		return Repository.ASK;
	}
}
