package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.models.F;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.SimpleFindExpression;

import java.text.ParseException;
import java.util.List;

/**
 * Base descriptor class handles the parsing of the FJML path and provides the callbacks to get/set the value
 * 
 * @param <T>
 */
public abstract class BaseDescriptor<T>
{
	/** Parsed path element of keyString. */
	protected SElement key;
	
	/** Simple find expression equivalent of parentPathString */ 
	protected SimpleFindExpression parentFindExpr;

	/** Create-if-missing version of parentFindExpr */ 
	protected SimpleFindExpression parentFindCreateExpr;

	/** Full parent path of this element */
	protected String parentPathString;
	
	/**
	 * Last path element as given; may include refiners for element descriptors.
	 */
	protected String keyString;
	
	/** Name (of attribute or child element), computed from keyString */
	protected String name;
	
	/** Default value of this attribute */
	private T default_ = null;
	
	

	public BaseDescriptor(String pathToParent, String keyString, T default_)
	{
		init(pathToParent, keyString, default_);
	}

	
	private void init(String pathToParent, String keyString, T default_)
	{
		// An empty keyString is only reported; parsing below then fails or yields an unusable key.
		if (keyString == null || keyString.length() == 0)
		{
			System.out.println("ERROR: Empty keyString for descriptor.  Path: " + pathToParent);
			new Throwable().printStackTrace();
		}
		parentPathString = pathToParent;
		this.keyString = keyString;
		this.default_ = default_;
		
		try
		{
			parentFindExpr = new SimpleFindExpression(parentPathString);
			// If parsing fails, key stays null and the getName call below throws.
			key = SimpleFindExpression.parsePathElement(keyString);
		}
		catch (ParseException e)
		{
			System.out.println("ERROR: Invalid syntax in FJMLAttribute path: " + parentPathString);
			new Throwable().printStackTrace();
		}
		// Built from parentFindExpr, so it must follow the parse.
		parentFindCreateExpr = new SimpleFindExpression(parentFindExpr);
		name = key.getName();
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * Does this attribute exist with the given tree?
	 * @param elem
	 * @return
	 */
	public boolean exists(SElement elem)
	{
		// ignore paths for now
		return (elem.getAttributeValue(keyString) != null);
	}
	
	/**
	 * Return the path to the parent of this descriptor
	 * @return
	 */
	public String getPath()
	{
		return parentPathString;
	}

	/**
	 * Falls back to the type default lazily and keeps it, so a null constructor default is
	 * replaced once.
	 */
	public T getDefault()
	{
		if (default_ == null)
			default_ = getTypeDefault();
		return default_;
	}
	public abstract T getDefaultClone();

	/** Used as fallback if no default is provided by the constructor */
	protected abstract T getTypeDefault();

	/**
	 * Return the attribute value, or the default value if no value exists
	 * (does not write the default into the tree).
	 * @param tree
	 * @return
	 */
	public T get(SElement tree)
	{
		// Never writes into the tree; a missing value gets a fresh default copy each time.
		T value = getValueOrNull(tree);
		return value == null? getDefaultClone() : value;
	}
	
	/**
	 * Return null if no value exists (do not return default value).
	 * @param tree
	 */
	public abstract T getValueOrNull(SElement tree);

	/**
	 * Set the attribute(s) associated with this descriptor. Completely remove the
	 * element if value is null. 
	 * @param tree
	 * @param object
	 */
	public abstract void set(SElement tree, T object, boolean writeDefaults);

	/**
	 * Set the attribute(s) associated with this descriptor. Completely remove the
	 * element if value is null. By default will only write value if non-default,
	 * use set(tree, value, true) to force write default value.
	 * @param tree
	 * @param object
	 */
	public void set(SElement tree, T object)
	{	  
	  set(tree, object, false);
	}
	
	protected SElement findParent(SElement tree)
	{
		return parentFindExpr.find(tree);
	}
	
	protected List<SElement> findAllParents(SElement tree)
	{
		return parentFindExpr.findAll(tree);
	}

	protected SElement findOrCreateParent(SElement tree)
	{
		return parentFindCreateExpr.findOrCreate(tree);
	}
	
	/**
	 * Return an F<T> that points to our descriptor.
	 * You can retrieve this field with obj.getField().
	 * Useful for passing as an argument to a generic 
	 * method (for example, for a Listener).
	 */
	public F<T> toField()
	{
		return new F<T>(this);
	}
}
