/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.plugin;

import com.jalderia.fabgui.webgui.service.LocalService;

/** The host's services, looked up by name. */
public interface UIServiceManager {
    LocalService getLocalService(String theName) throws UIException;

    void grabService(UIComponent theComponent, String theName) throws UIException;
}
