/*
 * A servlet plug-in that, in init, reads its settings from servlet init parameters and builds the
 * RMI config server from them. It binds that server into the RMI registry named by
 * DBConfigRegistry, creates the local and remote data managers, and then calls start. getClasses,
 * getServices and getParameters report the component factory, the initializer, the services and
 * the parameters under keys prefixed with the plug-in ID "DBCF". getServices hands out the
 * managers built in init, so they are null until init has succeeded. destroy shuts the RMI server
 * down after the base class.
 */
package com.jalderia.dbconfig.plugin;

import com.jalderia.dbconfig.DBCFConstants;
import com.jalderia.dbconfig.bl.DBConfigService;
import com.jalderia.dbconfig.rmi.DBConfigRmiServerImpl;
import com.jalderia.dbconfig.service.ComponentFactory;
import com.jalderia.dbconfig.service.DBConfigDataManager;
import com.jalderia.dbconfig.service.DBConfigRemoteDataManager;
import com.jalderia.dbconfig.service.Initializer;
import com.jalderia.fabgui.webgui.servlet.AbstractPlugInServlet;
import com.jalderia.fabgui.webgui.servlet.ClassEntry;
import com.jalderia.fabgui.webgui.servlet.ParamEntry;
import com.jalderia.fabgui.webgui.servlet.ServiceEntry;

import java.rmi.Naming;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DBConfigPlugIn Servlet
 *
 */
public class DBConfigPlugInServlet extends AbstractPlugInServlet
{
	private static final long serialVersionUID = -2581778391244987771L;
	/**
	 * Marked transient, so the logger is left out when the servlet is serialized.
	 */
	private transient Logger 			logger = LoggerFactory.getLogger(DBConfigPlugInServlet.class);


	/**
	 * Settings read in init; each is set to an empty string when its init parameter is missing, so
	 * logging and the RMI server never get null from them.
	 */
	private String m_theEventRegistry      = "";
	private String m_theDBConfigRegistry   = "";
	private String m_theCheckRight         = "";
	private String m_theCheckRightUser     = "";
    private String m_sXMLConfigFile        = "";
    private String m_sGeneralRoles         = "";
    /**
     * Unlike the other settings, this one stays null when ErfsaService is not configured and is
     * passed to the RMI server as is.
     */
    private String erfsaServerName;
	
	/**
	 * Created in init and left null if init fails before reaching them; destroy checks the RMI
	 * server for null for that reason.
	 */
	private DBConfigRmiServerImpl  	m_theRMIServerImpl = null;
	private DBConfigDataManager    	m_theLocalService = null;
	private DBConfigRemoteDataManager m_theRemoteService = null;
	
	/**
	 * Constructor
	 */
	public DBConfigPlugInServlet() {
		super("DBConfig GUI");
	}
	
	
	/**
	 * Plug-In-ID zurückgeben
	 */
	protected String getPlugInID() {
		// The prefix for every class and parameter key and for DBConfigService.getInstance; for
		// example, the registry parameter key becomes "DBCF.Registry".
		return "DBCF";
	}
	
	/**
	 * Component-Factory zurückgeben
	 */
	public ClassEntry[] getClasses()
	{
		logger.info("getClasses()");
		// Turns a class name into a slash path, e.g.
		// com.jalderia.dbconfig.service.Initializer becomes
		// com/jalderia/dbconfig/service/Initializer.
		String componentFactoryPath = ComponentFactory.class.getName().replaceAll("\\.", "/");
		String initializerPath = Initializer.class.getName().replaceAll("\\.", "/");
		logger.info("getClasses() ComponentFactory:"+componentFactoryPath);
		logger.info("getClasses() Initializer:"+initializerPath);		
		// Each key joins the plug-in ID with a fixed suffix, e.g. "DBCF.Class.ComponentFactory".
		return new ClassEntry[]{
				new ClassEntry(getPlugInID() + ".Class.ComponentFactory", componentFactoryPath)
				,new ClassEntry(getPlugInID() + ".Class.Initializer", initializerPath)
			};
	}
	
	
	/**
	 * Service zurückgeben
	 */
	public ServiceEntry[] getServices()
	{
		logger.info("getServices()");
		try
		{
			// One entry pairing the local and remote managers from init; if building the entry
			// throws, an empty array is returned instead.
			return new ServiceEntry[]{
					new ServiceEntry(m_theLocalService, m_theRemoteService)
				};
		}
		catch (Exception ex)
		{
			logger.error("Error creating services", ex);
		}
		
		return new ServiceEntry[0];
	}
	

	/**
	 * Parameter zurückgeben
	 */
	public ParamEntry[] getParameters()
	{
		logger.info("getParameters()");
		String thePrefix = getPlugInID();

		// The registry value comes from the DBConfigRegistry init parameter; the other values come
		// from the config manager of the DBConfigService instance for this prefix.
		return new ParamEntry[]{
			new ParamEntry(thePrefix+"."+"Registry", m_theDBConfigRegistry),
			new ParamEntry(thePrefix+"."+"HelpFile",    DBConfigService.getInstance(thePrefix).getConfigManager().getHelpFile()),
			new ParamEntry(thePrefix+"."+"Title",       DBConfigService.getInstance(thePrefix).getConfigManager().getTitle()),
			new ParamEntry(thePrefix+"."+"TABLESEDITBASICDATA",       DBConfigService.getInstance(thePrefix).getConfigManager().getTablesEditBasicData()),
			new ParamEntry(thePrefix+"."+"CheckRight",       DBConfigService.getInstance(thePrefix).getConfigManager().getCheckRight()),
			new ParamEntry(thePrefix+"."+"CheckRightUser",       DBConfigService.getInstance(thePrefix).getConfigManager().getCheckRightUser()),
			new ParamEntry(thePrefix+"."+"CheckRightUser",       DBConfigService.getInstance(thePrefix).getConfigManager().getCheckRightUser())
		};
	}
	
	
	/**
	 * Init
	 * 
	 * @param config ServletConfig
	 * @throws ServletException
	 */
	public void init(ServletConfig config) throws ServletException
	{
		// Passed to the base class first; in a GenericServlet, getInitParameter reads from the
		// config that init(ServletConfig) stores.
		super.init(config);
		
		m_theCheckRight = getInitParameter("CheckRight");
		if (m_theCheckRight == null) {
			m_theCheckRight = "";
		}
		m_theCheckRightUser = getInitParameter("CheckRightUser");
		if (m_theCheckRightUser == null) {
			m_theCheckRightUser = "";
		}
		m_theEventRegistry = getInitParameter("RMIRegistry");
		if (m_theEventRegistry == null) {
			m_theEventRegistry = "";
		}
		m_theDBConfigRegistry = getInitParameter("DBConfigRegistry");
		if (m_theDBConfigRegistry == null) {
			m_theDBConfigRegistry = "";
		}
		String sTablesEditBasicData = getInitParameter("TablesEditBasicData");
		if (sTablesEditBasicData == null) {
			sTablesEditBasicData = "";
		}
		String sDBService = getInitParameter("DBService");
		if (sDBService == null) {
			sDBService = "";
		}
        String sXMLConfigFile = getInitParameter("XMLConfigFile");
        if (sXMLConfigFile == null) {
        	m_sXMLConfigFile = "";
        }
        else {
        	m_sXMLConfigFile = sXMLConfigFile;
        }
		String theCfgFile = getInitParameter("ConfigFile");
		if (theCfgFile == null) {
			theCfgFile = "";
		}
		
        String theCfgDelay = getInitParameter("ConfigDelay");
    	if (theCfgDelay == null) {
    		theCfgDelay = "120000";
    	}	
		
		String theCfgTitle = getInitParameter("Title");
		if (theCfgTitle == null) {
			// When no title is configured, the fallback is the same name that the constructor
			// passes to the base class.
			theCfgTitle = "DBConfig GUI";
		}
		
		String sGeneralRoles = getInitParameter("GeneralRoles");
		if (sGeneralRoles == null) {
			m_sGeneralRoles = "";
		}
		else {
			m_sGeneralRoles = sGeneralRoles;
		}
		
		erfsaServerName = getInitParameter("ErfsaService");
		
		logger.info("----------------------------------------------------");
		logger.info("DBConfigServer INFORMATION:  ");
		logger.info("   DBCONF_VERSION:        "+DBCFConstants.DBCONF_VERSION);
		logger.info("   DBCONF_LASTCHANGE:     "+DBCFConstants.DBCONF_LASTCHANGE);
		logger.info("  Web GUI Framework:        V3.8 [05/06/2009]");
		logger.info("Event-Registry:           "+m_theEventRegistry);
		logger.info("DBConfig-Registry:        "+m_theDBConfigRegistry);
		logger.info("TablesEditBasicData:      "+sTablesEditBasicData);
		logger.info("DBService:                "+sDBService);
		logger.info("CFG-Title:                "+theCfgTitle);
		logger.info("CheckRight:               "+m_theCheckRight);
		logger.info("CheckRightUser:           "+m_theCheckRightUser);
		logger.info("XML-Konfig:               "+m_sXMLConfigFile);
		logger.info("GeneralRoles              "+m_sGeneralRoles);
		logger.info("ErfsaService              "+erfsaServerName);
		logRuntimeValues();
		logger.info("----------------------------------------------------");


		try
		{
			// The constructor takes the plug-in ID, registry, DB service, table list, title, right
			// settings and XML config file in that order. General roles and the Erfsa service are
			// set afterwards on the same object, before it is bound.
			m_theRMIServerImpl = new DBConfigRmiServerImpl(getPlugInID(), 
					m_theDBConfigRegistry,
					sDBService, 
					sTablesEditBasicData, 
					theCfgTitle,
					m_theCheckRight,
					m_theCheckRightUser,
					m_sXMLConfigFile
					);
            m_theRMIServerImpl.setGeneralRoles(m_sGeneralRoles);
            m_theRMIServerImpl.setErfsaService(erfsaServerName);
			logger.info("Try to bind the server");
			// rebind replaces any object already bound under this name. If the registry cannot be
			// reached, the exception lands in the catch below and init fails.
			Naming.rebind(m_theDBConfigRegistry, m_theRMIServerImpl);
			logger.info("Successfully bound the server");
			
	        // The managers are created only after a successful bind.
	        m_theLocalService = new DBConfigDataManager(getPlugInID());
	        m_theRemoteService = new DBConfigRemoteDataManager(getPlugInID(), this);
		}
		catch (Exception ex)
		{
			// init fails, so start() does not run and the container does not put the plug-in in service.
			logger.error("Error installing the config handler: " + ex);
			throw new ServletException("Error installing the config handler", ex);
		}

		// Runs only after the server is bound and both managers exist.
		start();
	}
	
	
	/**
	 * Destroy
	 */
	public void destroy()
	{
		logger.info("destroy");
		// The base class is shut down before the RMI server.
		super.destroy();
		// null if constructing the server object failed in init
		if (m_theRMIServerImpl != null) {
			m_theRMIServerImpl.destroy();
		}
	}

}
