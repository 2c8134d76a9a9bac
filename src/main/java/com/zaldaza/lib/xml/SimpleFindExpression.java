package com.zaldaza.lib.xml;

import com.zaldaza.lib.data.AttributeValuePair;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SimpleFindExpression defines a string that finds elements, given a root
 * element.
 * 
 * The expression is a simple subset of non-wildcard XPath-like expressions. It
 * has the following syntax:
 * 
 * <pre>
 *  Path := Element {'/' Element}
 *  Element := NAME [Bespec]
 *  Bespec := '[' [Speclist] ']'
 *  Speclist := AttrSpec {',' AttrSpec}
 *  AttrSpec := '@' NAME '=' ('"'|"'") Value ('"'|"'")
 * </pre>
 * 
 * In English:<br>
 * The expression is an XPath-like path of simple element specifiers. Each
 * element specifier consists of an element name and an optionally empty bespec
 * (condition-specifier), which is a bracketed list of conditions. Each
 * condition is a single simple attribute specifier.
 * 
 * Examples:
 * <table border='1' width='100%'>
 * <tr>
 * <th>Expression</th>
 * <th>Specification</th>
 * </tr>
 * <tr>
 * <td><pre>
 * Gate
 * </pre></td>
 * <td>The element Gate</td>
 * </tr>
 * <tr>
 * <td><pre>
 * Group[]
 * </pre></td>
 * <td>Any element Group</td>
 * </tr>
 * <tr>
 * <td><pre>
 * Graph/Gate[@name="Gate 1"]
 * Graph/Gate[@name='Gate 1']
 * </pre></td>
 * <td>Gate with name="Gate 1" directly under the Graph element. The attribute
 * values can be quoted with single ' or double " quotes.</td>
 * </tr>
 * <tr>
 * <td><pre>
 * Graph/Gate[@name="Gate 1", @x="35", @y="50"]
 * </pre></td>
 * <td>Gate with name="Gate 1" directly under the Graph element, and with x="35"
 * and y="50"</td>
 * </tr>
 * </table>
 * <p>
 * 
 * To find an element:<br>
 * <code>
 * <table border='0'>
 * <tr>
 * <td valign='top'>public SElement find(SElement root)</td>
 * <td valign='top'>
 * // Finds the element in the root with the path<br>
 * // specified by this SimpleFindExpression<br>
 * </td>
 * </tr>
 * </table>
 * </code>
 */

public class SimpleFindExpression {
	/** Matches an element specification optionally followed by a Bracket Spec */
	private static final Pattern elementPattern = Pattern.compile("^([\\w-]+)(\\[([^\\]]*)\\])?$");

	/** Matches a simple attribute specification */
	private static final Pattern attributePattern = Pattern.compile("^@([\\w:]+)\\s*=\\s*['\"]([^'\"]*)['\"]$");

	/** Pattern matches commas with optional whitespace around them */
	private static final String attrSplitPattern = "\\s*,\\s*";

	/** splits path steps */
	private static final String pathSepPattern = "/";

	private ArrayList<SElement> elements;

	public SimpleFindExpression(String path) throws ParseException {
		init(path.split(pathSepPattern));
	}

	public SimpleFindExpression(String[] pathElements) throws ParseException {
		init(pathElements);
	}

	private void init(String[] pathElements) throws ParseException {
		elements = new ArrayList<SElement>();
		for (String part : pathElements) {
			// Empty parts are skipped. For example, "/Graph//Gate/" parses into the same two steps
			// as "Graph/Gate".
			if (part != null && part.length() > 0)
				elements.add(parsePathElement(part));
		}
	}

	public SimpleFindExpression(SimpleFindExpression e) {
		ArrayList<SElement> pathElems = e.getElements();
		elements = new ArrayList<SElement>(pathElems.size());
		for (SElement el : pathElems)
			elements.add(new SElement(el));
	}

	/**
	 * Keeps the given elements themselves rather than copies, so later addAttribute calls change
	 * the caller's elements.
	 */
	public SimpleFindExpression(List<SElement> elems) {
		elements = new ArrayList<SElement>(elems.size());
		for (SElement el : elems)
			elements.add(el);
	}

	/**
	 * Add an attribute with its value to the specified element in the path.
	 * 
	 * @param pathDepth
	 *            The depth of element. Zero-based, so pathDepth 0 adds the
	 *            attribute to the root. pathDepth 1 adds the specified attrName
	 *            and attrValue to the element that is a child of the root...
	 * @param attrName
	 *            The name of the attribute to add.
	 * @param attrValue
	 *            The value of the attribute to add.
	 */
	public void addAttribute(int pathDepth, String attrName, String attrValue) {
		// A depth outside the path is silently ignored. A negative depth is passed to getElement
		// and counts from the end of the path.
		if (elements.size() == 0)
			return;
		if (pathDepth >= elements.size())
			return;
		this.getElement(pathDepth).setAttribute(attrName, attrValue);
	}


	public ArrayList<SElement> getElements() {
		return elements;
	}

	/**
	 * @param index
	 *            If negative, gets the (pathDepth + index) element. (pathDepth
	 *            is getPathDepth().) If 0 or greater, gets the element with the
	 *            specified index.
	 * @return The SElement at the specified index, or null if index is
	 *         out of bounds.
	 */
	public SElement getElement(int index) {
		// For example, with 3 steps, index -1 gives step 2 and -3 gives step 0; 3 and -4 give
		// null.
		if (index >= elements.size() || index < -elements.size())
			return null;
		if (index < 0)
			index = getPathDepth() + index;
		return elements.get(index);
	}

	public int getPathDepth() {
		return elements.size();
	}

	/**
	 * Finds the element in the root with the path
	 */
	public SElement find(SElement root) {
		if (root == null)
			return null;
		SElement currentElem = root;
		boolean matches = true;
		// At each step only the first matching child is followed, so later siblings that also
		// match are never searched.
		for (SElement keyElem : getElements()) {
			List<SElement> children = currentElem
					.getChildren(keyElem.getName(), keyElem.getAttributeList());
			if (children.size() == 0) {
				matches = false;
				break;
			} else {
				currentElem = children.get(0);
			}
		}
		return matches ? currentElem : null;
	}

	/**
	 * Missing steps are added as copies of the key element, carrying the key's attributes. An
	 * empty path returns root itself.
	 */
	public SElement findOrCreate(SElement root) {
		if (root == null)
			return null;
		SElement currentElem = root;
		for (SElement keyElem : getElements()) {
			List<SElement> children = currentElem
					.getChildren(keyElem.getName(), keyElem.getAttributeList());
			if (children.size() == 0) {
				SElement newElem = new SElement(keyElem);
				currentElem.addContent(newElem);
				currentElem = newElem;
			} else {
				currentElem = children.get(0);
			}
		}
		return currentElem;
	}

	/**
	 * Instead of returning the element defined by this expression, returns the
	 * parent of that element, creating missing elements along the way.
	 * 
	 * @param root
	 *            The root element in which to search, or null to return null.
	 * @return The parent element defined by this expression if this
	 *         expression is not empty, or null if "root" is null or this is
	 *         empty.
	 */
	public SElement findOrCreateParent(SElement root) {
		if (root == null)
			return null;
		if (getPathDepth() < 1)
			return null;

		SElement currentElem = root;
		for (int i = 0; i < getPathDepth() - 1; i++) {
			SElement keyElem = getElement(i);
			List<SElement> children = currentElem
					.getChildren(keyElem.getName(), keyElem.getAttributeList());
			if (children.size() == 0) {
				SElement newElem = new SElement(keyElem);
				currentElem.addContent(newElem);
				currentElem = newElem;
			} else {
				currentElem = children.get(0);
			}
		}
		return currentElem;
	}

	/**
	 * Finds all elements in the root with the path. If root is null the result
	 * is null.
	 */
	public List<SElement> findAll(SElement root) {
		if (root == null)
			return null;
		return findAll(root, 0);
	}

	/**
	 * Unlike find, this follows every matching child at each step. An empty path throws
	 * NullPointerException here, because getElement(0) returns null.
	 */
	private List<SElement> findAll(SElement root, int depth) {
		SElement keyElem = getElement(depth);
		String name = keyElem.getName();
		List<AttributeValuePair> keyAttrs = keyElem.getAttributeList();

		int pathDepth = getPathDepth();
		if (depth == pathDepth - 1) {
			// return them
			return root.getChildren(name, keyAttrs);
		} else {
			// recurse to find them
			List<SElement> elems = new ArrayList<SElement>();
			for (SElement child : root.getChildren(name, keyAttrs)) {
				elems.addAll(findAll(child, depth + 1));
			}
			return elems;
		}
	}

	// ===============================================================
	// Implementation

	/**
	 * Parse the path element expression and return SElement with that name and
	 * any specified attributes set
	 */
	public static SElement parsePathElement(String expr) throws ParseException {
		Matcher elementMatcher = elementPattern.matcher(expr);
		if (!elementMatcher.find())
			throw new ParseException("Element path syntax error", 0);
		String name = elementMatcher.group(1);
		SElement elem = new SElement(name);

		// Group 3 is null when there are no brackets. "Name[]" yields an empty string, which adds
		// no attributes.
		String attrString = elementMatcher.group(3);
		if (attrString != null) {
			// Got a bracketed list of attributes
			for (String attrDef : attrString.split(attrSplitPattern)) {
				if (attrDef.length() == 0)
					continue;
				Matcher attrMatcher = attributePattern.matcher(attrDef);
				// Quote types need not match, and a value cannot contain any quote character. For
				// example, @a='x" is accepted.
				if (!attrMatcher.find())
					throw new ParseException(
							"Attribute specifier syntax error", 0);
				String attrName = attrMatcher.group(1);
				String attrValue = attrMatcher.group(2);
				elem.setAttribute(attrName, attrValue);
			}
		}
		return elem;
	}
}
