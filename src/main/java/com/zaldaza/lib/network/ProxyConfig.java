package com.zaldaza.lib.network;

import com.zaldaza.lib.fjml.FJML;
import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.xml.SElement;

/**
 * Proxy settings as kept in the prefs: host, port, user name and password, each "" when unset.
 */
public class ProxyConfig {
    private static final String HOST = "host";

    private String host = "";
    private String port = "";
    private String username = "";
    private String password = "";

    /**
     * No proxy.
     */
    public ProxyConfig() {
    }

    /**
     * Reads the same names getElement writes, so the element round-trips.
     */
    public ProxyConfig(SElement e) {
        host = e.getString(HOST);
        port = e.getString(FJML.port);
        username = e.getString(FJML.username);
        password = e.getString(FJML.password);
    }

    public SElement getElement() {
        SElement e = new SElement(FJML.ProxyConfig);
        e.setString(HOST, host);
        e.setString(FJML.port, port);
        e.setString(FJML.username, username);
        e.setString(FJML.password, password);
        return e;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    /**
     * The port as a number; 0 when it is unset or no number.
     */
    public int getPortInt() {
        // E.g. "8080" gives 8080, while "" and "abc" give 0, which callers must treat as no port.
        return ParseUtil.getInteger(port);
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
