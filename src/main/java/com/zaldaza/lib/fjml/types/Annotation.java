/*
 * Defines annotation keys as attribute/value pairs. Each preset constant holds only a dictionary
 * key and a null value. An Annotation can be built from another annotation, from a bare key or
 * from an SElement, and it is serialized under the element name Anno. It can also be turned into
 * an FJML command whose name argument is the key, or shown to the user as localized text.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.collections.MapUtil;
import com.zaldaza.lib.data.AttributeValuePair;
import com.zaldaza.lib.fjml.FJMLTokenizer;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.TextPresentable;
import com.zaldaza.lib.xml.SElement;

/**
 * Base class for all supported annotations.
 */
public class Annotation extends AttributeValuePair implements TextPresentable
{
	public static final String ELEMENT_NAME = "Anno";
	
	/**
	 * Presets are created with a null value, so getPresentationString shows only the translated
	 * key.
	 */
	public static final Annotation NAME = new Annotation("fj.anno.name");
	public static final Annotation POPNAME = new Annotation("fj.anno.popname");
	public static final Annotation INDENTEDPOPNAME = new Annotation("fj.anno.indentedpopname");
	public static final Annotation POPNAMEWITHPATH = new Annotation("fj.anno.popnamewithpath");
	public static final Annotation SAMPLENAME = new Annotation("fj.anno.samplename");
	public static final Annotation FULLGATEPATH = new Annotation("fj.anno.fullpath");
	public static final Annotation WSANNO = new Annotation("fj.anno.wsanno");
	public static final Annotation COMPMATNAME = new Annotation("fj.anno.compmatname");
	public static final Annotation TITLE = new Annotation("fj.anno.title");
	public static final Annotation PAGENUM = new Annotation("fj.anno.page");
	
	public static final Annotation VERSION = new Annotation("fj.anno.version");
	public static final Annotation TIME = new Annotation("fj.anno.time");
	public static final Annotation DATE = new Annotation("fj.anno.date");
	
	public static Annotation[] __ALL__ = { NAME, POPNAME, INDENTEDPOPNAME, POPNAMEWITHPATH, SAMPLENAME, FULLGATEPATH, WSANNO, COMPMATNAME, TITLE, VERSION, TIME, DATE};
	
	/**
	 * These groupings select presets by use: population-related annotations here and general ones
	 * below.
	 */
	public static Annotation[] __POP_ANNOS__ = { NAME, POPNAME, INDENTEDPOPNAME, POPNAMEWITHPATH, SAMPLENAME, FULLGATEPATH, WSANNO, TITLE};
	public static Annotation[] __GENERAL_ANNOS__ = { VERSION, TIME, DATE };
	
	public Annotation(Annotation anno)
	{
		super(anno);
	}
	public Annotation(String name)
	{
		super(name, null);
	}
	public Annotation(SElement elem)
	{
		super(elem);
	}
	@Override
	public String getElementName()
	{
		return ELEMENT_NAME;
	}

	public String getKey()
	{
		return getAttribute();
	}
	
	public FJMLTokenizer.FJMLCommand getFjmlCommand()
	{
		// The command carries the element name and a map built from the pair "name" and the key,
		// so no value is included.
		return new FJMLTokenizer.FJMLCommand(ELEMENT_NAME, MapUtil.map(new String[] { "name", getKey() }));
	}
	
	@Override
	public String getPresentationString()
	{
		// For a key like fj.anno.title with value X, this yields the translated key, then " = X".
		// With no value, only the translated key is returned.
		String attr = DictKey.lookup(getAttribute());
		if (getValue() == null)
			return attr;
		return attr + " = " + getValue();
	}
}
