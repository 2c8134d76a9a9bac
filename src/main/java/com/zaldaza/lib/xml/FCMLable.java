package com.zaldaza.lib.xml;

/**
 * A value with a text form used in FJML/FCML documents.
 */
public interface FCMLable {

	String toFCML();

}
