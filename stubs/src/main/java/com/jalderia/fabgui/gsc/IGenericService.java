/* Stand-in for the maker's DB service collection (not to be had here): only the members this project calls. */
package com.jalderia.fabgui.gsc;

/** A service that can be registered in the GSCollection. */
public interface IGenericService {
}
