/*
 * An event object that carries nothing but its source, for locale change notices.
 */
package com.zaldaza.lib.listeners;

import java.util.EventObject;

public class LocaleChangeEvent extends EventObject
{

	public LocaleChangeEvent(Object source)
	{
		super(source);
	}

}
