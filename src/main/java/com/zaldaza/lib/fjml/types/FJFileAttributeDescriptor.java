/*
 * Stores a File attribute as a path string. The fallback default is an empty path.
 */
package com.zaldaza.lib.fjml.types;

import java.io.File;

public class FJFileAttributeDescriptor extends AttributeDescriptor<File>
{
	public FJFileAttributeDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}

	public FJFileAttributeDescriptor(String pathToParent, String name, File default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected File getTypeDefault()
	{
		return new File ("");
	}

	@Override
	protected File valueOf(String strval)
	{
		return new File(strval);
	}

	@Override
	protected String stringValue(File value)
	{
		// Paths are stored in absolute form, so a relative File is resolved against the working
		// directory when written.
		return value.getAbsolutePath();
	}
}
