/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.plugin;

public class UIException extends Exception {
    private static final long serialVersionUID = 1L;

    public UIException(String message) {
        super(message);
    }
}
