/*
 * Describes an element-valued setting whose value is a TextTraits. It builds a TextTraits from an
 * SElement, writes one back through getAsElement, and supplies a default TextTraits named after
 * the descriptor's key.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.gui.text.TextTraits;
import com.zaldaza.lib.xml.SElement;

public class TextTraitsElementDescriptor extends ElementDescriptor<TextTraits> {


    public TextTraitsElementDescriptor(String pathToParent, String name) {
        super(pathToParent, name);
    }

    public TextTraitsElementDescriptor(String pathToParent, String name, TextTraits _default) {
        super(pathToParent, name, _default);
    }

    public String getKeyName() {
        return key.getString("name");
    }

    @Override
    public TextTraits getTypeDefault() {
        // The default is a TextTraits built from the "name" attribute of key.
        return new TextTraits(getKeyName());
    }

    @Override
    public TextTraits valueOf(SElement e) {
        // Any exception while building from the element is swallowed and reported as null.
        try {
            return new TextTraits(e);
        } catch (Exception excp) {
            return null;
        }
    }

    @Override
    protected SElement elementValue(TextTraits object) {
        return object.getAsElement();
    }

    public String toString() {
        return key.toString();
    }

}
