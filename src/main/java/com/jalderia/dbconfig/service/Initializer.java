/*
 * Copies DBConfig settings for one plug-in from a command-parameter table into the config manager
 * returned by DBConfigService.getInstance(thePlugInID). Each key has the form "GUI.Param.<plug-in
 * id>.<name>". Help file, check right and check-right user are set only when their key is present,
 * while the title is always set, defaulting to "DBConfig GUI".
 */
package com.jalderia.dbconfig.service;

import com.jalderia.dbconfig.bl.DBConfigService;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ingroup DBCFService
 */
public class Initializer{
	private static Logger logger = LoggerFactory.getLogger(Initializer.class);
	/*
	 * set DBConfigService parameters from theCmdParams
	 */
	public static void initialize(String thePlugInID, Hashtable<String, String> theCmdParams){
		logger.info("DBCFInitializer" , "initialize("+ thePlugInID+")");
		String 	theKey = null , theVal = "";
        theKey = "GUI.Param." + thePlugInID + "." + "HelpFile";
        logger.info("initialize: theKey" + "="+ theKey );
        
        // theCmdParams must not be null. A Hashtable holds no null values, so a present key yields
        // a non-null string.
        if(theCmdParams.containsKey(theKey)){
        	DBConfigService.getInstance(thePlugInID).getConfigManager().setHelpFile(theCmdParams.get(theKey));
        }
        
        theKey = "GUI.Param." + thePlugInID + "." + "CheckRight";
        logger.info("initialize: CheckRight=" + theKey );
        if(theCmdParams.containsKey(theKey)){
        	DBConfigService.getInstance(thePlugInID).getConfigManager().setCheckRight(theCmdParams.get(theKey));
        }
        
        theKey = "GUI.Param." + thePlugInID + "." + "CheckRightUser";
        logger.info("initialize: CheckRightUser=" + theKey );
        if(theCmdParams.containsKey(theKey)){
        	DBConfigService.getInstance(thePlugInID).getConfigManager().setCheckRightUser(theCmdParams.get(theKey));
        }
        
        // For plug-in "DBC" the key is "GUI.Param.DBC.Title"; when it is absent, the default title
        // is used instead.
        theKey = "GUI.Param." + thePlugInID + "." + "Title";
        if(theCmdParams.containsKey(theKey)){
        	theVal = theCmdParams.get(theKey);
        }else{
        	theVal = "DBConfig GUI";
        }
        DBConfigService.getInstance(thePlugInID).getConfigManager().setTitle(theVal);
        
	}
}
