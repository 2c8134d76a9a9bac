/*
 * Compares two SElements. equals tests for sameness, while diff builds an SElement holding what
 * counts as changed in the first against the second. diffAttributeValues and getTextDiff supply
 * the attribute and text parts, and getChildDiffs supplies the children. Every method except
 * equals needs a non-null first element; a null second element makes diff use the first's full
 * attributes and text.
 */
package com.zaldaza.lib.xml;

import com.zaldaza.lib.data.AttributeValuePair;
import com.zaldaza.lib.parsing.ParseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SElementDiffer {

	SElement fElement1, fElement2;
	
	public SElementDiffer(SElement e1, SElement e2) {
		this.fElement1 = e1;
		this.fElement2 = e2;
	}
	
	public boolean equals() {
		if (this.fElement1 == null || this.fElement2 == null)
			return false;
		
		// Text must match exactly. For the attributes, the counts must be equal and each of the
		// first's pairs must appear in the second with an equal value, in any order.
		if (!this.fElement1.getText().equals(this.fElement2.getText()))
			return false;
		
		List<AttributeValuePair> origAttributes = this.fElement2.getAttributeList();
		List<AttributeValuePair> attributes = this.fElement1.getAttributeList();
		int size = attributes.size();
		int origSize = origAttributes.size();
		if (size != origSize) {
			return false;
		}
		for (int i = 0; i < size; i++) {
			AttributeValuePair attr = attributes.get(i);
			AttributeValuePair orig;
			boolean found = false;
			for (int j = 0; j < origSize && !found; j++) {
				orig = origAttributes.get(j);
				found = attr.getAttribute().equals(orig.getAttribute()) && 
						attr.getValue().equals(orig.getValue());
			}
			if (!found) {
				return false;
			}
		}
		
		// Each child of the first must equal some child of the second, in any order; the second's
		// children are not checked back against the first.
		List<SElement> subElements = this.fElement1.getChildren();
		List<SElement> origSubElements = this.fElement2.getChildren();
		size = subElements.size();
		origSize = origSubElements.size();
		for (int i = 0; i < size; i++) {
			SElement elem = subElements.get(i);
			if (!equalElementInList(elem, origSubElements))
				return false;
		}
		return true;
	}

	private boolean equalElementInList(SElement elem, List<SElement> list) {
		for (SElement origSub : list) {
			if (origSub.equals(elem)) {
				return true;
			}
		}
		return false;
	}

	
	public List<AttributeValuePair> diffAttributeValues() {
		return diffAttributeValues(null);
	}

	/**
	 * Return the changed attributes when comparing the first element to the second.
	 * 
	 * @param ignoreAttributes Attributes to ignore in the diff
	 * @return the list of attributes whose values have changed, or null if there
	 *         is no second element.
	 */
	public List<AttributeValuePair> diffAttributeValues(Collection<String> ignoreAttributes) {
		if (this.fElement2 == null) return null;
		List<AttributeValuePair> attributes = this.fElement1.getAttributeList(false);
		List<AttributeValuePair> diffAttributes = new ArrayList<AttributeValuePair>();
		for (AttributeValuePair attrValPair : attributes) {
			String attr = attrValPair.getAttribute();
			// Skip x, y, and other attributes in the ignore list. 
			if ((ignoreAttributes != null && ignoreAttributes.contains(attr)) || 
					"x".equals(attr) ||
					"y".equals(attr))
				continue;
			String val = attrValPair.getValue();
			String otherVal = this.fElement2.getAttribute(attr);
			// Numeric tolerance: "2.0000001" against "2.0000003" differs by 2E-7, under 1E-5, so
			// it is skipped. A first value that is zero or not a number is reported on any text
			// difference.
			if (!val.equals(otherVal)) {
				// If the original value is a nonzero number and the other value is close, consider it equal.
				if (ParseUtil.isNumber(val) &&
						0 != ParseUtil.getDouble(val) &&
						Math.abs(ParseUtil.getDouble(val) - ParseUtil.getDouble(otherVal)) < 1E-5) {
					// Consider equal to tolerate rounding error
					continue;
				}
				// Not equal
				diffAttributes.add(new AttributeValuePair(attrValPair));
			}
		}
		return diffAttributes;
	}

	public String getTextDiff() {
		String diffText = this.fElement1.getText();
		// Null signals equal text; otherwise the first element's text is returned.
		if (diffText.equals(this.fElement2.getText()))
			diffText = null;
		return diffText;
	}

	public SElement diff(String ...ignoreAttributes) {
		return diff(Arrays.asList(ignoreAttributes));
	}

	public SElement diff(Collection<String> ignoreAttributes) {
		SElement output = null;
		List<AttributeValuePair> attrDiffs = diffAttributeValues(ignoreAttributes);
		// With no second element, every attribute of the first counts as changed.
		if (attrDiffs == null) attrDiffs = this.fElement1.getAttributeList();
		List<SElement> childDiffs = getChildDiffs();
		String textDiff = this.fElement2 == null ? this.fElement1.getText() : getTextDiff();
		// The result is null only when nothing differs. Any child of the first makes it non-null,
		// since getChildDiffs returns every child.
		if (attrDiffs.size() > 0 || childDiffs.size() > 0 || textDiff != null) {
			output = new SElement(this.fElement1.getName());
			if (attrDiffs.size() > 0) {
				output.setAttributes(attrDiffs);
			}
			if (childDiffs.size() > 0) {
				output.addContent(childDiffs);
			}
			if (textDiff != null)
				output.setText(textDiff);
		}
		return output;
	}

	public List<SElement> getChildDiffs() {
		List<SElement> childDiffs = new ArrayList<SElement>();
		for (SElement child : this.fElement1.getChildren()) {
			// Each child is added as a new SElement built from it, so the list does not hold the
			// first element's own child objects.
			childDiffs.add(new SElement(child));
		}
		return childDiffs;
	}
}
