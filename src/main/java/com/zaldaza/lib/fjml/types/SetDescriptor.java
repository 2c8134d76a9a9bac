package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.SElementDiffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * List stored as a keyed set with no index attributes. Items with a null or repeated primary key
 * are skipped, so the first one with a key wins.
 */
public class SetDescriptor<T> extends ListElementDescriptor<T>
{
	private String primaryKey;
	public SetDescriptor(String pathToParent, String name, String primaryKey, BaseDescriptor<T> type, T... defaults)
	{
		super(pathToParent, name, type, defaults);
		this.primaryKey = primaryKey;
	}

	/**
	 * This constructor leaves primaryKey null.
	 */
	public SetDescriptor(String pathToParent, String name, int length, BaseDescriptor<T> type, T... defaults)
	{
		super(pathToParent, name, length, type, defaults);
	}

	@Override
	protected SElement elementValue(List<T> list)
	{
		SElement e = new SElement(getName());
		Set<String> keys = new HashSet<String>();

		for(T item : list)
		{
			if(item == null)
				continue;
			SElement child = getElementValueOf(item);
			String key = getPrimaryKey(child);
			if(key == null || keys.contains(key))
				continue;
			keys.add(key);
			e.addContent(child);
		}
		return e;
	}

	@Override
	protected SElement getSaveElement(SElement e, boolean writeDefaults)
	{
		if(writeDefaults)
			return e;

		// Iterates over a copy because children are removed from e and added again inside the
		// loop.
		List<SElement> children = new ArrayList<SElement>(e.getChildren());
		Map<String,SElement> defaultsMap = getElementDefaultKeyMap();
		for(SElement child : children)
		{
			//assuming key is on the element, this could be an attribute
			//or on the type in the content of the element --> getString()
			String key = getPrimaryKey(child);

			// A child is compared with the default that has the same key, or with the type default
			// when there is none.
			SElement default_ = defaultsMap.get(key);
			if(default_ == null)
				default_ = getTypeElementDefault();

			SElement diffed;
			if(default_ != null)
			{
				e.remove(child);
				// Each child is replaced by its difference from the default; an empty difference
				// still leaves a bare element so the key is kept.
				diffed = new SElementDiffer(child, default_).diff();
				if(diffed == null)
					diffed = new SElement(child.getName());
			}
			else
			{
				e.remove(child);
				diffed = child;
			}
			// An attribute key is written back because the diff can drop it when it equals the
			// default's key; a key held in the text is kept by the diff.
			if(!(getType() instanceof AttributeDescriptor))
				diffed.setString(primaryKey, key);
			e.addContent(diffed);
		}
		return e;
	}

	protected Map<String,SElement> getElementDefaultKeyMap()
	{
		Map<String,SElement> map = new HashMap<String,SElement>();
		List<SElement> defaults = getElementDefaults();
		for(SElement e : defaults)
		{
			// Defaults with no key attribute are left out of the map.
			String key = e.getAttributeValue(primaryKey);
			if(key != null)
			{
				map.put(key, e);
			}
		}
		return map;
	}

	@Override
	public List<T> valueOf(SElement e)
	{
		List<SElement> children = e.getChildren();
		List<T> list = new Vector<T>();
		Set<String> keys = new HashSet<String>();
		Map<String,SElement> keyDefaults = getElementDefaultKeyMap();

		for(SElement child : children)
		{
			String key = getPrimaryKey(child);
			if(key == null || keys.contains(key))
				continue;
			keys.add(key);

			// Each child is laid over the default with the same key, or else a copy of the type
			// default, so attributes it leaves out keep their default values.
			SElement complete = keyDefaults.get(key);
			if(complete == null)
			{
				complete = getTypeElementDefault();
			}
			complete.copy(child);
			list.add(getTypeValueOf(complete));
		}
		return ArrayUtil.removeNulls(list);
	}

	/**
	 * Get the primary key from the element. For elements with text and attributes,
	 * this is the attribute used for the primary key. For AttributeDescriptors, the element text is used instead.
	 *
	 * @param inElem element to read the key from
	 * @return the primary key, or null if none
	 */
	protected String getPrimaryKey(SElement inElem)
	{
		if(getType() instanceof AttributeDescriptor)
			return inElem.getText();
		return inElem.getAttributeValue(primaryKey);
	}
}
