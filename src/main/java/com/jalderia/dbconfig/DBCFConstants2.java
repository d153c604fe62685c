package com.jalderia.dbconfig;

import java.awt.Color;

public interface DBCFConstants2 {

    public final static Color DBCONF_COLOR = new Color(0x0, 0x80, 0x80);
    public final static Color DBCONF_APPLETCOLOR_BG = new Color(0xFF, 0xFF, 0xC4);
    public final static String VALUE_ASSOC_SEPARATOR = ": ";
    public final static String DBCONF_VERSION = DBCFConstants2.class.getPackage().getImplementationVersion();
    public final static String DBCONF_LASTCHANGE = DBCFConstants2.class.getPackage().getImplementationTitle();
    public final static String MY_TITLE = "DBConfig GUI";

}
