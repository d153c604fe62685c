/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.data;

import java.io.Serializable;

/** A component selector such as "DBCF.Window.MainDBConfigWindow(arg1,arg2)". */
public class Selector implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String m_theText;

    public Selector(String theText) {
        m_theText = theText;
    }

    /** The id before any "(...)" arguments. */
    public String getSelector() {
        int i = m_theText.indexOf('(');
        return (i < 0 ? m_theText : m_theText.substring(0, i)).trim();
    }

    public String toString() {
        return m_theText;
    }
}
