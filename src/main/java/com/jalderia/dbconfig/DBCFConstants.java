/*
 * Shared constants for the configuration GUI: keys for start-up parameters, key and style
 * prefixes, colours, and a version and last-change string read from the package manifest.
 */
package com.jalderia.dbconfig;

import com.jalderia.fabgui.webgui.UIConstants;

import java.awt.Color;

public interface DBCFConstants extends UIConstants {

    public final static String UI_VERSION = "WebUI V4.10";

    // key base
    public final static String DBCONF_KEY_BASE = "DBCF.Key.";

    public final static String SERVICE_DBCONFIG = ".Service.DBConfig";

    public final static String INIT_LOGLEVEL = "LogLevel";
    public final static String INIT_REGISTRY = "Registry";
    public final static String INIT_HELPFILE = "HelpFile";
    public final static String INIT_TABLESEDITBASICDATA = "TABLESEDITBASICDATA";
    public final static String CFG_FILE_ID = "ConfigFile";

    public final static String INIT_TITLE = "Title";
    public final static String INIT_CHECKRIGHT = "CheckRight";
    public final static String INIT_CHECKRIGHTUSER = "CheckRightUser";
    public final static String INIT_TABLESXMLFILE = "XMLConfig";
    final static String DBCF_COLOR_BG = "DBCF.Style.Color.Bg";
    final static String DBCF_AMDLOGO = "DBCF.Style.Image.AMDLogo";

    /**
     * Teal, RGB 0, 128, 128.
     */
    public final static Color DBCONF_COLOR = new Color(0x0, 0x80, 0x80);
    /**
     * Light yellow background that the applet paints behind its panel.
     */
    public final static Color DBCONF_APPLETCOLOR_BG = new Color(0xFF, 0xFF, 0xC4);
    public final static String VALUE_ASSOC_SEPARATOR = ": ";
    /**
     * getImplementationVersion returns null when the package has no manifest entry for it, so this
     * can be null.
     */
    public final static String DBCONF_VERSION = DBCFConstants.class.getPackage().getImplementationVersion();
    /**
     * The implementation title attribute from the manifest is used as the last-change text, and it
     * is null in the same case.
     */
    public final static String DBCONF_LASTCHANGE = DBCFConstants.class.getPackage().getImplementationTitle();
    public final static String MY_TITLE = "DBConfig GUI";
}
