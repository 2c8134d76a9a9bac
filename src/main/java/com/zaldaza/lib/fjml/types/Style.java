/*
 * Holds a named set of text attributes (bold, italic, underline, strike-through, size, foreground
 * and background colour) and converts it to and from an SElement named "Style". getElement writes
 * each field under a fixed attribute name and setElement reads the same names back, so the two
 * round-trip. The SElement constructor just calls setElement. The name passes through DictKey
 * lookup on the way in from setName or a DictKey, and again on the way out of getName.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.SElement;

import java.awt.Color;

/**
 * Style encapsulates a set of attributes that may be applied to text.
 * <p/>
 * new Style() with defaults result in normal text with a white background and black foreground.
 */
public class Style {
    private boolean fBold, fItalic, fUnderline, fStrikethru;
    /**
     * Size 0 is the default when no size has been set or read.
     */
    private int fSize = 0;
    private Color fBackground = Color.white;
    private Color fForeground = Color.black;
    String fName;

public Style() {
	super();
}

public Style(String name) {
	super();
	fName = name;
}

public Style(DictKey key) {
    super();
    fName = key.lookup();
}

public Style(String name, boolean bold, boolean ital, boolean uline, boolean strike) {
	super();
	fBold = bold;
	fItalic = ital;
	fUnderline = uline;
	fStrikethru = strike;
	fName = name;

}

public Style(SElement e) {
	super();
	setElement(e);
}

public Color getBackground() {
	return fBackground;
}

public boolean getBold() {
	return fBold;
}

public Color getForeground() {
	return fForeground;
}

public boolean getItalic() {
	return fItalic;
}

public String getName() {
    // Looks the stored name up through DictKey on every call rather than returning fName directly.
    return new DictKey(fName).lookup();
}

public int getSize() {
	return fSize;
}

public boolean getStrikethru() {
	return fStrikethru;
}

public boolean getUnderline() {
	return fUnderline;
}

public void setBackground(Color c) {
	fBackground = c;
}

public void setBold(boolean b) {
	fBold = b;
}

public void setForeground(Color c) {
	fForeground = c;
}

public void setItalic(boolean b) {
	fItalic = b;
}

public void setName(String s) {
    fName = new DictKey(s).lookup();
}

public void setSize(int i) {
	fSize = i;
}

public void setStrikethru(boolean b) {
	fStrikethru = b;
}

public void setUnderline(boolean b) {
	fUnderline = b;
}

public SElement getElement() {
	SElement e;
	e = new SElement("Style");
	e.setColor("background", fBackground);
	e.setColor("foreground", fForeground);
	e.setBool("bold", fBold);
	e.setBool("italic", fItalic);
	e.setBool("underline", fUnderline);
	e.setBool("strikethru", fStrikethru);
	e.setInt("size", fSize);
	e.setString("name", fName);
	return e;
}
public void setElement(SElement e) {
	// A null element leaves every field unchanged, so the Style(SElement) constructor then keeps
	// the defaults.
	if (e == null) return;
	fBackground = e.getColor("background");
	fForeground = e.getColor("foreground");
	fBold = e.getBool("bold");
	fItalic = e.getBool("italic");
	fUnderline = e.getBool("underline");
	fStrikethru = e.getBool("strikethru");
	fSize = e.getInt("size");
	fName = e.getString("name");
}

public String toString() {
    // For a bold italic size-12 style with default colours this builds "{Title[bi] 12|
    // java.awt.Color[r=0,g=0,b=0] / java.awt.Color[r=255,g=255,b=255]}". The flag letters always
    // appear in b, i, u, s order.
    String s = "{" + fName + '[';
    if (fBold) s += 'b';
    if (fItalic) s += 'i';
    if (fUnderline) s += 'u';
    if (fStrikethru) s += 's';
    s += "] " + fSize + "| " + fForeground.toString() + " / " + fBackground.toString() + '}';
    return s;
}
}
