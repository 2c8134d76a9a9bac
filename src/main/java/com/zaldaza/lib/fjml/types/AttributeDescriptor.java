package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.xml.SElement;

/**
 * Descriptor class for an xml attribute
 * 
 * @param <T>
 */
public abstract class AttributeDescriptor<T> extends BaseDescriptor<T>
{	
	private String stringDefault = null;
	
	public AttributeDescriptor(String pathToParent, String name)
	{
		this(pathToParent, name, null);
	}
	public AttributeDescriptor(String pathToParent, String name, T default_)
	{
		super(pathToParent, name, default_);
		init();
	}

	/**
	 * A plain attribute has no element to refine, so refiners in keyString are reported but
	 * construction still proceeds.
	 */
	private void init()
	{
		// AttributeDescriptor keyString does not allow refinement 
		if (key.getAttributeList().size() > 0)
		{
			System.out.println("ERROR: Invalid syntax in attribute descriptor path: " + parentPathString + " :: " + keyString);
			System.out.println("Attribute descriptor keyString not allowed to have refiners!");
		}	
	}

	/**
	 * Cached on first use, so getDefault must not change after that call.
	 */
	public String getStringDefault()
	{
		if (stringDefault == null)
			stringDefault = stringValue(getDefault());
		return stringDefault;
	}

	// Override to reduce overkill
	@Override
	public T getDefaultClone()
	{
		// Round-trips the default through its string form to get a fresh instance without a clone
		// method.
		return valueOf(stringValue(getDefault()));
	}

	@Override
	public T getValueOrNull(SElement tree)
	{
		// Null when the parent element or the attribute is absent; an unparseable string also
		// yields null, so get falls back to the default.
		String strval = find(tree);
		if (strval == null)
			return null;
		
		T value = valueOf(strval);
		if (value == null)
			return null;
		
		return value;
	}

	public String getString(SElement tree)
	{
		return stringValue(get(tree));
	}

	/**
	 * A null tree is ignored. A null value removes the attribute.
	 */
	@Override
	public void set(SElement tree, T value, boolean writeDefaults)
	{
		if (tree == null)
			return;
		
		if (value == null)
		{
			setInTree(tree, null);
			return;
		}
		
		String strval = stringValue(value);
		// Unless writeDefaults is set, a value equal to the default is removed rather than
		// written, keeping files minimal.
		if (strval != null && (!writeDefaults))
		{
			if (strval.equals(getStringDefault()))
				strval = null;
		}
		setInTree(tree, strval);
	}
	
	/**
	 * Null or unparseable input leaves the tree unchanged; valid input is written in canonical
	 * form, e.g. " 7" becomes "7" for integers.
	 */
	public void setString(SElement tree, String strval)
	{
		if (strval == null)
			return;
		
		T value = valueOf(strval);
		if (value == null)
			return;
		setInTree(tree, stringValue(value));
	}
	
	/**
	 * Given a string, return the corresponding typed T object.
	 * @param strval
	 * @return
	 */
	protected abstract T valueOf(String strval);
	
	/**
	 * Given a typed T object, return the corresponding string value (for
	 * use in the setAttribute method).
	 * 
	 * @param value
	 * @return
	 */
	protected abstract String stringValue(T value);
	
	public String find(SElement tree)
	{
		SElement elem = findParent(tree);
		if (elem == null)
			return null;
		return elem.getAttribute(getName());
	}

	/**
	 * If value is null, remove the attribute
	 * 
	 * @param tree
	 * @param value
	 */
	private void setInTree(SElement tree, String value)
	{
		// Removal never creates missing parent elements; setting does.
		if (value == null)
		{
			SElement parent = findParent(tree);
			if (parent != null)
				parent.removeAttribute(name);
		}
		else
		{
			SElement parent = findOrCreateParent(tree);
			if (parent != null)
				parent.setAttribute(name, value);
		}
	}
}
