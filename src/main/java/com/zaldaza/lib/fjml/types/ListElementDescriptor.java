package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Describes a list stored as child elements tagged with "index", plus a "count" attribute. A fixed
 * length above zero overrides count.
 */
public class ListElementDescriptor<T> extends ElementDescriptor<List<T>>
{
	private final BaseDescriptor<T> type;
	private final List<T> defaults;

	private SElement typeElementDefault;
	private final int fixedLength;

	public ListElementDescriptor(String pathToParent, String name, BaseDescriptor<T> type, T... defaults)
	{
		this(pathToParent, name, 0, type, defaults);
	}

	public ListElementDescriptor(String pathToParent, String name, int length, BaseDescriptor<T> type, T... defaults)
	{
		super(pathToParent, name);
		this.type = type;
		// The defaults are copied into a resizable list so a fixed length can pad or trim them.
		this.defaults = new ArrayList<T>(Arrays.asList(defaults));
		this.fixedLength = length;
		if(length > 0)
			ArrayUtil.setLength(this.defaults, length, type.getDefault());
	}

	public BaseDescriptor<T> getType()
	{
		return type;
	}

	public List<T> valueOf(SElement e)
	{
		List<SElement> children = e.getChildren();
		List<T> list = new Vector<T>();

		// Length comes from fixedLength, then the "count" attribute, then the defaults size. For
		// example, with no fixed length, count 5 and 2 defaults, the list is the 2 defaults padded
		// with 3 type defaults.
		int length = fixedLength;
		if(length < 1)
			length = e.getInt("count", -1);
		if(length < 0)
			length = defaults.size();

		list.addAll(defaults.subList(0, Math.min(defaults.size(),length)));
		ArrayUtil.setLength(list, length, type.getDefault());

		for(SElement child : children)
		{
			int index = child.getInt("index", -1);
			// Children without an index, or with an index outside the length, are dropped.
			if(index < 0 || index >= length)
				continue;
			// Each child is laid over a fresh default element, so attributes the child leaves out
			// keep their default values.
			SElement complete = getElementDefault(index);
			complete.copy(child);
			list.set(index, getTypeValueOf(complete));
		}
		// Nulls, from parse failures or null defaults, are removed, so the result can be shorter
		// than length.
		return ArrayUtil.removeNulls(list);
	}

	/**
	 * Allows handling the default for the overall element, outside of the indexed subelements.
	 * @param e input SElement for this list
	 * @return updated SElement for this list
	 */
	protected SElement mergeDefaults(SElement e)
	{
		return e;
	}

	protected T getTypeValueOf(SElement e)
	{
		// A type is either an element descriptor that reads whole elements or an attribute
		// descriptor that reads only the element text.
		if(type instanceof ElementDescriptor)
			return ((ElementDescriptor<T>)type).valueOf(e);
		return ((AttributeDescriptor<T>)type).valueOf(e.getText());
	}

	/**
	 * Get an element for a type value. If the type is an element, simply calls elementValue(). If the type is
	 * an attribute, creates an element with one text node.
	 * @param object type value to create an element for
	 * @return SElement for object
	 */
	protected SElement getElementValueOf(T object)
	{
		if(type instanceof ElementDescriptor)
			return ((ElementDescriptor<T>)type).elementValue(object);
		SElement e = new SElement(type.getName());
		e.setText(((AttributeDescriptor<T>)type).stringValue(object));
		return e;
	}

	protected SElement getTypeElementDefault()
	{
		if(typeElementDefault == null)
		{
			typeElementDefault = getElementValueOf(type.getDefault());
		}
		// Hands out a copy every time, so callers may change the result without touching the
		// cached template.
		return new SElement(typeElementDefault);
	}

	protected SElement getElementDefault(int index)
	{
		if(index < defaults.size())
			return getElementValueOf(defaults.get(index));
		return getTypeElementDefault();
	}

	protected List<SElement> getElementDefaults()
	{
		List<SElement> elements = new ArrayList<SElement>(defaults.size());
		for(T default_ : defaults)
		{
			elements.add(getElementValueOf(default_));
		}
		return elements;
	}

	protected SElement elementValue(List<T> list)
	{
		SElement e = new SElement(getName());
		// With a fixed length, missing or null items are written as their default elements so each
		// index is filled.
		int count = fixedLength < 1 ? list.size() : fixedLength;
		e.setInt("count", count);

		for(int i = 0; i < count; i++)
		{
			T item = null;
			if(i < list.size())
				item = list.get(i);
			SElement child;
			if(item == null)
				child =  getElementDefault(i);
			else
				child = getElementValueOf(item);
			child.setInt("index", i);
			e.addContent(child);
		}
		return e;
	}

	@Override
	protected SElement getSaveElement(SElement e, boolean writeDefaults)
	{
		// When defaults are not being written, children that match their default for the same
		// index are removed.
		if(writeDefaults)
			return e;

		// Iterates over a copy because children are removed from e inside the loop.
		List<SElement> children = new ArrayList<SElement>(e.getChildren());

		for(SElement child : children)
		{
			int index = child.getInt("index", -1);
			if(index == -1)
				continue;

			SElement default_ = getElementDefault(index);
			default_.setInt("index", index);

			if(default_.equals(child))
				e.remove(child);
			
		}
		// Returns null, meaning nothing needs saving, only when every child matched its default
		// and count equals the number of defaults.
		if(e.getChildren().isEmpty() && e.getInt("count", -1) == defaults.size())
			return null;
		return e;
	}

	public List<T> getTypeDefault()
    {
        return defaults;
    }
}
