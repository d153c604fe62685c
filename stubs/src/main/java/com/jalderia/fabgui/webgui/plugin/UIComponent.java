/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.plugin;

/** A part the host creates through a plug-in's factory and then feeds with update events. */
public interface UIComponent {
    void setUIPlugIn(UIPlugInInterface thePlugIn);

    void updateData(UIUpdateData theEvent) throws UIException;
}
