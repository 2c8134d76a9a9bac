package com.zaldaza.lib.gui.text;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;

/**
 * HTMLWriter that writes only the content inside the body element and merges CSS attributes into
 * one style attribute.
 */
public class FJHTMLWriter extends HTMLWriter
{
    public FJHTMLWriter( Writer w, HTMLDocument doc )
    {
        super( w, doc );
    }    
    public FJHTMLWriter( Writer w, HTMLDocument doc, int pos, int len )
    {
       super( w, doc, pos, len );
    }
    private boolean inBody = false;
    
    private boolean isBody( Element elem )
    {
        AttributeSet attr = elem.getAttributes();
        Object nameAttribute = attr.getAttribute( StyleConstants.NameAttribute );
        HTML.Tag name;
        if ( nameAttribute instanceof HTML.Tag )
        {
            name = (HTML.Tag) nameAttribute;
        } 
        else
        {
            name = null;
        }
        return ( name == HTML.Tag.BODY );        
    }
    /**
     * Emits a start tag, but only for elements inside the body.
     *
     * @param elem the element to write out
     * @exception IOException on any I/O error
     * @exception BadLocationException if pos represents an invalid location
     *          within the document
     */
    protected void startTag(Element elem) throws IOException, BadLocationException
    {
        // The check precedes the update so the body tag itself is never written, only its
        // descendants.
        if ( inBody )
            super.startTag( elem );
        if ( isBody( elem ) )
            inBody = true;
    }
    /**
     * Emits an end tag, but only for elements inside the body.
     *
     * @param elem the element to write out
     * @exception IOException on any I/O error
     */
    protected void endTag(Element elem) throws IOException 
    {
        // Clearing the flag first means the closing body tag is skipped, mirroring startTag.
        if ( isBody( elem ) ) inBody = false;
        if ( inBody )
            super.endTag( elem );
    }

    /**
     * Reused scratch set, so writeAttributes is not reentrant and each call overwrites the last.
     */
    private MutableAttributeSet convAttr = new SimpleAttributeSet();
    /**
     * Writes out all the attributes. If there are no attributes in
     * <code>attr</code> this will output nothing.
     *
     * @param attr the attributes to output
     * @exception IOException on any I/O error
     */
    protected void writeAttributes(AttributeSet attr) throws IOException
    {
        // Empties the scratch set; otherwise attributes from the previous element would leak into
        // this one.
        convAttr.removeAttributes( convAttr );
        convertToHTML40( attr, convAttr );
        Enumeration names = convAttr.getAttributeNames();
        while (names.hasMoreElements()== true) {
    	    Object name = names.nextElement();
			// Tag names, style constants and the end-tag marker are internal to the document model
			// and not written as HTML attributes.
			if( name instanceof HTML.Tag == false &&
				name instanceof StyleConstants == false &&
				name != HTML.Attribute.ENDTAG ) {
					write( " " + name + "=\"" + convAttr.getAttribute(name) + "\"");
    	    }
	    }
    }
    /**
     * Convert an AttributeSet to the HTML 4.0 standard so that
     * style attributes (CSS.Attribute) are combined into a single style,
     * and other attributes are copied unchanged.
     * @param sourceSet  the <code>AttributeSet</code> to be converted
     * @param destSet  the <code>MutableAttributeSet</code> receiving the result
     */
    protected static void convertToHTML40(AttributeSet sourceSet,
                                        MutableAttributeSet destSet)
    {
        Enumeration names = sourceSet.getAttributeNames();
        String style = "";
        String sizeValue = null;

        while(names.hasMoreElements() == true) {
            Object name = names.nextElement();
			Object value = sourceSet.getAttribute(name);
			// A SIZE attribute becomes a CSS font-size added last, e.g. size 4 gives
			// "font-size:4;". Existing CSS font-size is dropped so only one survives.
			if (name == HTML.Attribute.SIZE) {
	    		sizeValue = "" + value;
			} else if (name == CSS.Attribute.FONT_SIZE) {
	    		// remove font-size that is not from a SIZE attribute
			} else if( name instanceof CSS.Attribute ) {
	    		style += ((style.isEmpty()) ? "" : " ") + buildCssDef(name,value);
			} else {
	    		destSet.addAttribute(name, value);
			}
        }
        if (sizeValue != null) {
            style += ((style.isEmpty()) ? "" : " ") +
                    buildCssDef(CSS.Attribute.FONT_SIZE,sizeValue);
        }
        // No style attribute is added when there were no CSS attributes and no SIZE.
        if (style.length() > 0) {
			destSet.addAttribute(HTML.Attribute.STYLE, style);
        }
    }
    /**
     * Formats one declaration, e.g. color and red give "color:red;".
     */
    public static String buildCssDef(Object attr, Object value) {
		return attr+":"+value + ";";
    }
}
