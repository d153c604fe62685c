/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.plugin;

/** An event the host sends to its components. */
public class UIUpdateData {
    public String toString() {
        return getClass().getSimpleName();
    }
}
