/*
 * Describes an element holding a ProxyConfig, building one from an SElement through ProxyConfig's
 * constructor and writing it back with getElement, with a new no-argument ProxyConfig as the type
 * default.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.network.ProxyConfig;
import com.zaldaza.lib.xml.SElement;

public class ProxyConfigElementDescriptor extends ElementDescriptor<ProxyConfig>
{
	public ProxyConfigElementDescriptor(String pathToParent, String name)
	{
		super(pathToParent, name);
	}

	public ProxyConfigElementDescriptor(String pathToParent, String name, ProxyConfig default_)
	{
		super(pathToParent, name, default_);
	}

	@Override
	protected ProxyConfig getTypeDefault()
	{
		return new ProxyConfig();
	}

	@Override
	public ProxyConfig valueOf(SElement e)
	{
		return new ProxyConfig(e);
	}

	@Override
	public SElement elementValue(ProxyConfig value)
	{
		return value.getElement();
	}
}
