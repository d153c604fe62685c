/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.service;

/** The host's logger service. */
public interface LogDataInterface extends LocalService {
    void log(String theLine);
}
