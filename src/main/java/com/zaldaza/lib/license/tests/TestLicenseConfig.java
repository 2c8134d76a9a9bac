package com.zaldaza.lib.license.tests;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.license.LicenseConfig;

/**
 * Config of the TestLicensor: the key typed by the user.
 */
public class TestLicenseConfig extends LicenseConfig
{
	private final String key;

	public TestLicenseConfig(String key)
	{
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}

	@Override
	public String getInfoString()
	{
		return "License Key: " + key;
	}

	/**
	 * Equal when the keys are; null and "" count as the same key.
	 */
	@Override
	public boolean equals(Object o)
	{
		return o instanceof TestLicenseConfig && StringUtil.areEqual(key, ((TestLicenseConfig) o).key);
	}

	@Override
	public int hashCode()
	{
		// Null and empty keys must hash alike, since equals counts them as one key.
		return StringUtil.isEmpty(key) ? 0 : key.hashCode();
	}
}
