/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.servlet;

import javax.servlet.http.HttpServlet;

/** A servlet of the framework, known by name. */
public abstract class AbstractServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private final String m_theName;

    protected AbstractServlet(String theName) {
        m_theName = theName;
    }

    public String getName() {
        return m_theName;
    }
}
