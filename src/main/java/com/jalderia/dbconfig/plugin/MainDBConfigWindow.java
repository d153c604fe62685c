/*
 * Acts as the DBConfig window inside the host GUI framework and is driven by the update events
 * passed to updateData. An init event takes the plugin ID from the window's config ID, builds the
 * PanelDBConfig layout and grabs the plugin's DBConfig service. A login event, or an init that
 * arrives after login, then connects to the RMI server, builds the session user with its rights,
 * starts the panel and writes a login banner. m_thePluginID keys every DBConfigService.getInstance
 * call here, so the init event has to set it first. Logout writes a banner when a user is set,
 * logs the plugin out, clears the session user and stops the panel.
 */
package com.jalderia.dbconfig.plugin;

import com.jalderia.dbconfig.bl.DBConfigService;
import com.jalderia.dbconfig.bl.IDBConfigEnv;
import com.jalderia.dbconfig.gui.PanelDBConfig;
import com.jalderia.dbconfig.rmi.DBConfigRmiServerInterface;
import com.jalderia.dbconfig.serializables.SerConfigTablesObject;
import com.jalderia.dbconfig.serializables.SessionUser;
import com.jalderia.fabgui.webgui.data.Selector;
import com.jalderia.fabgui.webgui.gui.update.ConnectUpdateData;
import com.jalderia.fabgui.webgui.gui.update.InitUpdateData;
import com.jalderia.fabgui.webgui.gui.update.LoginUpdateData;
import com.jalderia.fabgui.webgui.gui.update.LogoutUpdateData;
import com.jalderia.fabgui.webgui.plugin.UIException;
import com.jalderia.fabgui.webgui.plugin.UIPlugInInterface;
import com.jalderia.fabgui.webgui.plugin.UIUpdateData;
import com.jalderia.fabgui.webgui.plugin.UIWindow;
import com.jalderia.fabgui.webgui.service.LogDataInterface;
import com.jalderia.fabgui.webgui.service.StyleManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**Implements the plugin of DBConfig.
*/
public class MainDBConfigWindow extends UIWindow implements IDBConfigEnv {

  /** serial id */
  private static final long serialVersionUID = -4638451319384505935L;
  
  private Logger logger = LoggerFactory.getLogger(MainDBConfigWindow.class);
  
  /**
   * Filled by connect from the plugin data key GUI.Param.<pluginID>.Registry and passed to
   * Naming.lookup as an RMI name.
   */
  private String m_theDBConfigRegistry = "";   //the registry name
  /**
   * Stays null until a lookup in connect succeeds, and reaches other code through
   * getServerInterface.
   */
  private DBConfigRmiServerInterface m_DBConfigServer = null;  //Acquired during connect.
  private PanelDBConfig m_panelDBConfig = null;

  /**
   * Empty until the InitUpdateData event sets it from the config ID. The panel and each
   * DBConfigService.getInstance call take whatever value it holds at call time.
   */
  private String m_thePluginID = "";
  
  /**Constructor */
  public MainDBConfigWindow(Selector theSelector) { super(theSelector); }

  /** Sets the layout of the window.*/
  private void init() {
    logger.info("init");

    //initialize Layers
    JPanel theLayer = new JPanel(new BorderLayout());
    // A new panel is created on every init, so a second InitUpdateData replaces the panel that
    // startAfterLogin and logout act on.
    m_panelDBConfig = new PanelDBConfig(m_thePluginID);
    //Init panel and set amd logo
    String logo = StyleManager.getString("DBCF.Style.Image.AMDLogo","");
    m_panelDBConfig.init(logo);
    
    theLayer.add(m_panelDBConfig, BorderLayout.CENTER);
       
    theLayer.setOpaque(true);
    Color bgColor = StyleManager.getColor("DBCF.Style.Color.Bg",getBackground());
    logger.info("bgColor=" + bgColor);
    theLayer.setBackground(bgColor);
    
    setWorkPlace(theLayer,false);
  }
  /**
   * Gets the user-name, the facility and sets the rights.
   * Logs a message, if the user has none of the user- or admin-rights, proposed in the UI-Plugin-Configuration.
   */
  private void initUser() {
    logger.info("initUser");
    try {
      UIPlugInInterface thePlugIn = getUIPlugIn();
      if(thePlugIn == null){
        logger.info("kein Plugin da !!");
        return;
      }
      String user = thePlugIn.getSecurityManager().getUser();
      if (user == null) {
        //couldnt get a user
        return;
      }

      // The facility is read from plugin data under WS.Key.Facility, and the cast expects a String
      // to be stored there.
      final String fac = (String)thePlugIn.getData("WS.Key.Facility");
      SessionUser su = new SessionUser(user,fac);

      // check if we have the admin-right
      su.setCHECKRIGHT(DBConfigService.getInstance(m_thePluginID).getConfigManager().getCheckRight());
      // Admin and user rights are checked independently, so a session user can be marked as both,
      // either or neither.
      if (thePlugIn.getSecurityManager().hasRight(su.getCHECKRIGHT())) {
          su.setAsAdmin();
      }
      // check if we have the user-right
      if (thePlugIn.getSecurityManager().hasRight(DBConfigService.getInstance(m_thePluginID).getConfigManager().getCheckRightUser())) {
        su.setAsUser();
      }

      // The session user is stored even when it has no rights; the missing rights are only
      // reported in the log line below.
      DBConfigService.getInstance(m_thePluginID).setSessionUser(su);
      if (!su.isRegisteredUser()) {
        //no user-right
        logger.info("initUser, User has NONE of the Workstream Rights for changig configuration:" + user + "\n Needed Right is " + su.getCHECKRIGHT());
      }
      // get the settings for the tables
      SerConfigTablesObject configTables = DBConfigService.getInstance(m_thePluginID).getServerInterface().getConfigTables();
      // The table configuration comes from the RMI server through the service's server interface.
      // connect runs just before this in startAfterLogin and gives the service this window. A
      // RemoteException is logged, and setTableConfiguration is then not called.
      DBConfigService.getInstance(m_thePluginID).getConfigManager().setTableConfiguration(configTables);        
    } catch (UIException ex) {
      logger.error("initUser",ex);
    }catch (RemoteException ex) {
      logger.error("initUser",ex);
    }
  }
  /**
   * Writes a three-line banner only while the service reports a user. For plugin ID DBCF the
   * middle line reads "  DBCF - <user> has logged in.   <date time>". Any failure while fetching
   * the logger service or writing is logged as a warning and swallowed.
   */
  private void logUser2Server(UIPlugInInterface thePlugIn, final String postFix){
      if(DBConfigService.getInstance(m_thePluginID).haveUser()){
        try {
          LogDataInterface ldi = (LogDataInterface) thePlugIn.getServiceManager().getLocalService("GUI.Service.LoggerService");
          ldi.log("===============================================================");
          ldi.log("  " + m_thePluginID 
                  + " - " + thePlugIn.getSecurityManager().getUser() 
                  + postFix
                  + DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM).format(new Date()));
          ldi.log("===============================================================");
        } catch (Exception e) {
          logger.warn("updateData - getting local Logger service",e);
        }
      }
  }

  @Override
  public void updateData(UIUpdateData theEvent) throws UIException {
    logger.info("updateData(" + theEvent + ")");
    // super.updateData runs first for every event, even when no plugin is attached.
    super.updateData(theEvent);
    final UIPlugInInterface thePlugIn = getUIPlugIn();
    if (thePlugIn != null) {
    
      if (theEvent instanceof ConnectUpdateData) {
        logger.debug("event = ConnectUpdateData");
        // Returns early, so a connect event skips the end-of-update log line below.
        connect();
        return;
      } else if (theEvent instanceof LogoutUpdateData) {
          logger.debug("event = LogoutUpdateData");
          // The banner is written before logout() clears the session user, because logUser2Server
          // writes only while the service reports a user.
          logUser2Server(thePlugIn, " has logged out.  ");
          logout();
          return;
      } else if (theEvent instanceof LoginUpdateData) {
      
        // A login event does nothing while isLogin is false.
        if (thePlugIn.isLogin()) {
          startAfterLogin("Login", thePlugIn);
        }
        
      } else if (theEvent instanceof InitUpdateData) {
      
      	String theWindowID = getConfigID();
      	logger.info("updateData: theWindowID=" + theWindowID);
      	// Keeps the text before the first dot: config ID DBCF.Window.Main gives DBCF and the
      	// service name DBCF.Service.DBConfig. A config ID without a dot makes indexOf return -1,
      	// and substring then throws StringIndexOutOfBoundsException.
      	m_thePluginID = theWindowID.substring(0, theWindowID.indexOf(".")); //part before the first "."
      	logger.info("updateData: m_thePluginID=" + m_thePluginID);
      	// init has to follow the plugin ID assignment, because PanelDBConfig is built with that
      	// ID.
      	init();
      	final String theServiceName = m_thePluginID + ".Service.DBConfig";
      	logger.info("Grabs the service ["+ theServiceName +"]");
        thePlugIn.getServiceManager().grabService(this, theServiceName);
        
        if(thePlugIn.isLogin()){  // here login was done before => show screen
          // this case is asyn safe since init(above) and setWorkPlace are in sequence
          startAfterLogin("Init", thePlugIn);
        }
      }
    }
    logger.info("updateDataEnd(" + theEvent + ")");
  }
  
  /**
   * Order matters here. connect gives DBConfigService this window before initUser reads rights and
   * table configuration, and the panel starts only after the session user is set.
   */
  private void startAfterLogin(String updateType, final UIPlugInInterface thePlugIn) throws UIException {
    logger.debug("event = " + updateType);
    connect();
    initUser();
    m_panelDBConfig.start();
    logUser2Server(thePlugIn, " has logged in.   ");
  }
  private void connect(){
    //Connect to dbconfig server
    try {
      final String theKey = "GUI.Param." + m_thePluginID + "." + "Registry";
      // A failure here is only logged, and the lookup below still runs with whatever value the
      // field then holds.
      m_theDBConfigRegistry =  (String)getUIPlugIn().getData(theKey);
      logger.debug("DBConfigRegistry=" + m_theDBConfigRegistry);
    } catch (Exception permissionExp) {
    
      logger.error("updateData, Problem in asserting permissions",permissionExp);
    }
    try {
      // On failure m_DBConfigServer keeps its previous value, and the service is not given this
      // window.
      m_DBConfigServer = (DBConfigRmiServerInterface) Naming.lookup(m_theDBConfigRegistry);
      DBConfigService.getInstance(m_thePluginID).setRMIServer(this);
      logger.info("Successfully Located the server.");
            
    } catch (Exception ex) {
      logger.error("updateData, bindig RMIServer",ex);
    }
  }

  /**
   * Returns null until connect has located the server.
   */
  public DBConfigRmiServerInterface getServerInterface() {
    return m_DBConfigServer;
  }

  /**Logs out the plugin if the user chooses file > logout.*/
  public void logout() {
    logger.info("logout");
    try{
        final UIPlugInInterface thePlugIn = getUIPlugIn();
      if (thePlugIn != null) {
        // If thePlugIn.logout throws, the session user is not cleared and the panel is not
        // stopped.
        thePlugIn.logout();
        DBConfigService.getInstance(m_thePluginID).clearSessionUser();
        m_panelDBConfig.stop();
      }else{
        logger.error("logout no plugin found");
      }
    } catch (UIException ex) {
      logger.error("logout",ex);
    }
  }

  @Override
  public boolean isExternalAuthentificationProvided() {
    return true;
  }


}
