package com.zaldaza.lib.xml;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.gui.color.ColorUtil;

import java.awt.Color;

import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;

public class FJHTML {
	
	public static String spaces(int cnt){
		return StringUtil.repeat("&nbsp;", cnt);
	}

	public static String br() {
		return br(1);
	}
	public static String br(int cnt) {
		return StringUtil.repeat("<br/>", cnt);
	}
	
	public static String hr() {
		return "<hr/>";
	}

	public static String html(String s) {
		return FJHTML.wrap(s, Tag.HTML);
	}

	public static String bold(String s) {
		return FJHTML.wrap(s, Tag.B);
	}
	
	public static String italic(String s) {
		return FJHTML.wrap(s, Tag.I);
	}
	
	public static String para(String s) {
		return FJHTML.wrap(s, Tag.P);
	}
	
	public static String bi(String s) {
		return FJHTML.wrap(FJHTML.wrap(s, Tag.I), Tag.B);
	}
	
	public static String font(String s, Color c) {
		return FJHTML.wrap(s,Tag.SPAN,Attribute.STYLE, css("color", c));
	}
	
	/**
	 * The scale argument is ignored; the font size is always 12.
	 */
	public static String scaleFont(String s, double scale) {
		return FJHTML.wrap(s,Tag.SPAN,Attribute.STYLE, css("font-size",12));
	}
	
	public static String a(String text, String href) {
		return wrap(text, Tag.A, Attribute.HREF, href);
	}

	/**
	 * Creates a CSS style attribute from a set of properties and values.
	 * The first value is taken to be a property name, and the second is its value.
	 * Color values may be specified as java.awt.Color objects, which are converted
	 * with ColorUtil.colorToString.
	 */
	public static String css(Object... pv) {
		StringBuilder buf = new StringBuilder();
		// Values are taken in name/value pairs; an odd trailing item is dropped.
		for(int i = 0; i + 1 < pv.length; i+= 2) {
			buf.append(String.valueOf(pv[i]));
			buf.append(": ");
			Object val = pv[i+1];
			if(val instanceof Color) {
				val = ColorUtil.colorToString((Color)val);
			}			
			buf.append(String.valueOf(val));
			buf.append(";");
		}
		return buf.toString();
	}
	
	/**
	 * Creates a CSS rule for an element or class (e.g. span.class) from a set of properties and values.
	 * The first value is taken to be a property name, and the second is its value.
	 * Color values may be specified as java.awt.Color objects, which are converted
	 * with ColorUtil.colorToString.
	 * @param id the selector of the rule
	 */
	public static String cssRule(String id, Object... pv) {
		return id +  " {" +  css(pv) + "}";
	}
	
	/**
	 * Wraps <code>content</code> in tags and optional attributes.
	 * Quotation marks in attribute values are escaped; attributes with an empty name are skipped.
	 */
	public static String wrap(String content, Object tag, Object... attributes) {
		StringBuilder builder = new StringBuilder();
		builder.append("<").append(tag); // open tag
		// Attributes come in name/value pairs; a trailing unpaired item is ignored. Content is
		// inserted without escaping.
		for(int i= 0; i+1 < attributes.length; i+=2) {
			String name = String.valueOf(attributes[i]);
			if(StringUtil.isEmpty(name)) {
				continue;
			}
			builder.append(" ").append(attributes[i]).append("=\"").append(escapeAttributeValue(String.valueOf(attributes[i+1]))).append("\""); // attribute
		}
		builder.append(">").append(content).append("</").append(tag).append(">"); // close tag
		return builder.toString();
	}

	private static String escapeAttributeValue(String attr) {
		if(StringUtil.isEmpty(attr)) {
			return "";
		}
		// Only double quotes are escaped, which is enough to keep the value inside its quoted
		// attribute.
		return attr.replaceAll("\"", "&quot;");
	}
	
	public static String fixNewlines(String s) {
		if(s == null) {
			return "";
		}
		// Each \r and \n is replaced separately, so a CRLF pair becomes two line breaks.
		return s.replaceAll("[\n\r]",FJHTML.br(1));
	}
}
