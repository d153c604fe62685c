/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.exception;

import com.jalderia.fabgui.webgui.plugin.UIException;

/** Thrown when a factory knows no component for a selector. */
public class FactoryCreationException extends UIException {
    private static final long serialVersionUID = 1L;

    public FactoryCreationException(String theSelector) {
        super("Cannot create component: " + theSelector);
    }
}
