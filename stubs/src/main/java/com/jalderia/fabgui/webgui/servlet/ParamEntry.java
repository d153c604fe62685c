/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.servlet;

public class ParamEntry {
    private final String m_theKey;
    private final String m_theValue;

    public ParamEntry(String theKey, String theValue) {
        m_theKey = theKey;
        m_theValue = theValue;
    }

    public String toString() {
        return m_theKey + "=" + m_theValue;
    }
}
