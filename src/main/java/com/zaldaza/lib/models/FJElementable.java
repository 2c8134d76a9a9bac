package com.zaldaza.lib.models;

import com.zaldaza.lib.xml.SElement;

/**
 * An object that can describe itself as an XML element.
 */
public interface FJElementable
{
    /**
     * Builds the element that stands for this object's state in XML.
     */
    SElement getElement();
}
