/*
 * Holds an authorization level for tests; two states also count as equal when their levels match.
 */
package com.zaldaza.lib.license.tests;

import com.zaldaza.lib.license.LicenseState;

class TestLicenseState extends LicenseState
{

    int authLevel;

    public TestLicenseState(int level)
    {
        authLevel = level;
    }

    public int getAuthLevel()
    {
        return authLevel;
    }

	@Override
	public boolean equals(Object o) {
    	// When the superclass does not report equality, the result falls back to comparing
    	// authorization levels.
    	if (super.equals(o))
    		return true;
    	TestLicenseState other = (TestLicenseState)o;
        if (getAuthLevel() != other.getAuthLevel())
            return false;
		return true;
	}
		
}
