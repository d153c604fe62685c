/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.gui.update;

import com.jalderia.fabgui.webgui.plugin.UIUpdateData;

public class LogoutUpdateData extends UIUpdateData {
}
