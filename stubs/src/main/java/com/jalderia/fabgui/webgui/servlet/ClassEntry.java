/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.servlet;

public class ClassEntry {
    private final String m_theKey;
    private final String m_thePath;

    public ClassEntry(String theKey, String thePath) {
        m_theKey = theKey;
        m_thePath = thePath;
    }

    public String getKey() {
        return m_theKey;
    }

    public String toString() {
        return m_theKey + "=" + m_thePath;
    }
}
