package com.zaldaza.lib.crypto;

/**
 * Settings of the trust stores used for secure server connections.
 */
public class SSLUtil
{

    public static final String TRUST_PASS_PROPERTY = "javax.net.ssl.trustStorePassword";

    /**
     * The trust store password, taken from the system property javax.net.ssl.trustStorePassword
     * (e.g. -Djavax.net.ssl.trustStorePassword=...); "" when it is not set.
     */
    public static String getTrustPass()
    {
        // The property is read on each call, so a value set at run time is seen.
        return System.getProperty(TRUST_PASS_PROPERTY, "");
    }

}
