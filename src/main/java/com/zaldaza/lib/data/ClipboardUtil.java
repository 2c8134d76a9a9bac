/*
 * Moves text to and from the system clipboard: copyText places a string there, and getElement
 * parses clipboard text as an XML element only when it opens with the requested tag name; failures
 * in the clipboard calls are logged, not thrown.
 */
package com.zaldaza.lib.data;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

public class ClipboardUtil
{

    private static final DictKey TEXT = new DictKey("test.clipboard.text");

    public static void copyElement(SElement elem)
    {
        copyText(elem.toString());
    }

    public static void copyText(StringBuffer inText)
    {
        copyText(inText.toString());
    }

    public static void copyText(String inText)
    {
        String text = inText;
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            if (text == null) {
                // Null input is replaced by the text looked up for the TEXT dictionary key.
                text = TEXT.lookup();
            }
            StringSelection contents = new StringSelection(text);

            clipboard.setContents(contents, new ClipboardObserver());
        } catch (Exception ex) {
            Debug.println("copyText ex: " + ex);
            ex.printStackTrace();
        }
    }

    public static SElement getElement(String string)
    {
        try {
            String s = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(
                                    DataFlavor.stringFlavor);
            if (s == null) {
                return null;
            }
            s = s.trim();
            // Requires '<' first and the name's first occurrence right after it; for "Range",
            // "<Range min=...>" and "<Ranges/>" pass but "<a><Range/></a>" does not.
            if (s.startsWith("<") && s.indexOf(string) == 1) {
                XMLUtil util = new XMLUtil();
                return util.stringToElement(s);
            } else {
                // not for me!
                return null;
            }
        } catch (Exception ex) {
            Debug.println("copyText ex: " + ex);
            ex.printStackTrace();
            // Also reached when the clipboard holds no text, since getData then throws.
            return null;
        }
    }
}
