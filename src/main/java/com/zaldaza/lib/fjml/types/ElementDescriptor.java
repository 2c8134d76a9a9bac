package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.SElementDiffer;

/**
 * Descriptor class for an xml child element
 */
public abstract class ElementDescriptor<T> extends BaseDescriptor<T>
{
	/**
	 * Cached default element, including refiner attributes from keyString; callers get copies.
	 */
	private SElement elementDefault = null;

	public ElementDescriptor(String pathToParent, String name, T default_)
	{
		super(pathToParent, name, default_);
	}

	public ElementDescriptor(String pathToParent, String name)
	{
		this(pathToParent, name, null);
	}

	/**
	 * Return a fully filled out element representing the default value. 
	 * Example: used as a fallback if we "get" a value from the tree and it is missing attributes.
	 */
	public SElement getElementDefault()
	{
		if (elementDefault == null)
		{
			elementDefault = elementValue(getDefault());
			// Adds the refiner attributes so defaults carry the same identity attributes as the
			// stored child.
			elementDefault.setAttributes(key.getAttributeList());
		}
		
		return new SElement(elementDefault);
	}

	// Override to reduce overkill
	@Override
	public T getDefaultClone()
	{
		return valueOf(elementValue(getDefault()));
	}

	@Override
	public T getValueOrNull(SElement tree)
	{
		SElement parent;
		if ((parent = findParent(tree)) == null)
			return null;
		
		SElement elem;
		// The child must match both the name and every refiner attribute of key.
		if ((elem = parent.getChild(key.getName(), key.getAttributeList())) == null)
			return null;
		
		// Missing attributes are filled in from the default before conversion.
		elem = mergeDefaults(elem);
		
		T value;
		if ((value = valueOf(elem)) == null)
			return null;
		
		return value;
	}

	/**
	 * Almost all elements should use default implementation.
	 * @param e
	 */
	protected SElement mergeDefaults(SElement e)
	{
		// Starts from a default copy and overlays the stored element, so stored attributes win.
		SElement complete = getElementDefault();
		complete.copy(e);
		return complete;
	}

	/**
	 * If value is null, remove the element.
	 */
	@Override
	public void set(SElement tree, T object, boolean writeDefaults)
	{
		if (object == null)
		{
			set(tree, (SElement)null, writeDefaults);
			return;
		}
		
		SElement elem = elementValue(object);
		if (elem == null)
			return;

		set(tree, elem, writeDefaults);
	}
	
	public abstract T valueOf(SElement elem);
	protected abstract SElement elementValue(T value);
	
	protected SElement getSaveElement(SElement e, boolean writeDefaults)
	{
		if (writeDefaults)
			return e;
		// Keeps only differences from the default, plus the key attribute names so the child stays
		// identifiable.
		return new SElementDiffer(e, getElementDefault()).diff(key.getAttributeNames());
	}
	
	private void set(SElement tree, SElement value, boolean writeDefaults)
	{

		if (value != null)
		{
			// May return null when nothing differs from the default; the existing child is then
			// removed.
			value = getSaveElement(value, writeDefaults);
			SElement parent = findOrCreateParent(tree);
							
			SElement targetElem = parent.getChild(key.getName(), key.getAttributeList());
			
			if (value == null)
			{
				if (targetElem != null)
					targetElem.remove();
			}
			else
			{
				value.setAttributes(key.getAttributeList()); // add or update key value pairs from tree path
				if (targetElem == null)
					parent.addContent(value);
				else
				{
					// Replaces the existing child's attributes and content in place rather than
					// adding a second matching child.
					targetElem.clearAttributes();
					targetElem.removeContent();
					targetElem.copy(value);
				}
			}
		}
		else
		{
			// Removing never creates missing parents.
			SElement parent = findParent(tree);
			if (parent != null)
			{
				SElement targetElem = parent.getChild(key.getName(), key.getAttributeList());
				if (targetElem != null)
					targetElem.remove();
			}
		}
	}
}
