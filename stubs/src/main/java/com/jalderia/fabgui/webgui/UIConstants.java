/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui;

/** Common constants of the framework; the project adds its own in DBCFConstants. */
public interface UIConstants {
}
