/* Stand-in for the maker's DB service collection (not to be had here): only the members this project calls. */
package com.jalderia.fabgui.gsc.exception;

public class ServiceNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServiceNotFoundException(String theName) {
        super("Service not found: " + theName);
    }
}
