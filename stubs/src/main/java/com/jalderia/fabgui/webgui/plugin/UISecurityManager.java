/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.plugin;

/** The logged-in user and the rights the host grants. */
public interface UISecurityManager {
    String getUser() throws UIException;

    boolean hasRight(String theRight) throws UIException;
}
