/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.service;

/** A service living in the client's JVM, known by name. */
public interface LocalService {
    String getServiceName();
}
