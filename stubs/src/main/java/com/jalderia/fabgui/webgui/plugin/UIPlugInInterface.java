/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.plugin;

/** What the host offers a plug-in's components. */
public interface UIPlugInInterface {
    UISecurityManager getSecurityManager() throws UIException;

    UIServiceManager getServiceManager() throws UIException;

    Object getData(String theKey) throws UIException;

    boolean isLogin();

    void logout() throws UIException;
}
