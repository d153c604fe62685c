/*
 * Holds the configuration of one DBConfigService instance: help file, title, right-check settings,
 * roles, the basic-data table setting and the table configuration object. Every setter except
 * setTableConfiguration logs the new value at debug level. The table configuration is either set
 * directly or loaded from an XML file by setXMLConfig.
 */
package com.jalderia.dbconfig.bl;

import com.jalderia.dbconfig.serializables.SerConfigTablesObject;
import com.jalderia.dbconfig.xml.TransferSerializableXML;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigMgr {

    /**
     * String settings start empty rather than null.
     */
    private String m_sTablesEditBasicData = "";
    private String m_sHelpFile = "";
    private String m_sTitle = "";
    private String m_sCheckRight = "";
    private String m_sCheckRightUser = "";
    private String m_sXMLConfig = "";
    private String m_sGeneralRoles = "";
    /**
     * Starts as an empty object, so getTableConfiguration returns a non-null value until a caller
     * stores another one.
     */
    private SerConfigTablesObject m_serConfigTables = new SerConfigTablesObject();
    private Logger logger = LoggerFactory.getLogger(ConfigMgr.class);

    public String getTablesEditBasicData() {
        return m_sTablesEditBasicData;
    }

    public void setTablesEditBasicData(String tablesEditBasicData) {

        logger.debug("TablesEditBasicData=" + tablesEditBasicData);

        m_sTablesEditBasicData = tablesEditBasicData;
    }

    public SerConfigTablesObject getTableConfiguration() {
        return m_serConfigTables;
    }

    public void setTableConfiguration(SerConfigTablesObject config) {

        // Replaces the current configuration without any check, so null is stored as given.
        m_serConfigTables = config;
    }

    public String getXMLConfig() {

        return m_sXMLConfig;
    }

    public void setXMLConfig(String config) {

        logger.debug("XMLFile=" + config);

        // The path is kept even when loading from it fails.
        m_sXMLConfig = config;
        TransferSerializableXML transform = new TransferSerializableXML();
        SerConfigTablesObject retVal = transform.setContentFromFile(new File(config));
        // A null result from the XML load keeps the previous table configuration.
        if (retVal == null) return;
        m_serConfigTables = retVal;
    }

    public String getHelpFile() {
        return m_sHelpFile;
    }

    public void setHelpFile(String helpFile) {

        logger.debug("HelpFile=" + helpFile);

        m_sHelpFile = helpFile;
    }

    public String getTitle() {
        return m_sTitle;
    }

    public void setTitle(String val) {

        logger.debug("Title=" + val);

        m_sTitle = val;
    }

    public String getCheckRight() {
        return m_sCheckRight;
    }

    public void setCheckRight(String val) {

        logger.debug("CheckRight=" + val);

        m_sCheckRight = val;
    }

    public String getCheckRightUser() {
        return m_sCheckRightUser;
    }

    public void setCheckRightUser(String val) {

        logger.debug("CheckRightUser=" + val);

        m_sCheckRightUser = val;
    }

    public String getGeneralRoles() {
        return m_sGeneralRoles;
    }

    public void setGeneralRoles(String roles) {

        logger.debug("GeneralRoles=" + roles);

        m_sGeneralRoles = roles;
    }
}
