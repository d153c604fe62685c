/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.service;

import java.awt.Color;

/** The host's style settings; none are configured here, so each answers the given default. */
public class StyleManager {
    public static String getString(String theKey, String theDefault) {
        return theDefault;
    }

    public static Color getColor(String theKey, Color theDefault) {
        return theDefault;
    }
}
