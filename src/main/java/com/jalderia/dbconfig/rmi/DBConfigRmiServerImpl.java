/*
 * Serves DBConfig operations to remote clients over RMI as an exported UnicastRemoteObject. The
 * full constructor creates and initializes a connection pool and hands it to the
 * DBConfigSqlDataMgr singleton. It also stores the tables setting, title, rights and XML config
 * file in the config manager of the DBConfigService instance for m_theID. The one-argument
 * constructor sets only the ID. Table, column and checklist calls delegate to DBConfigSqlDataMgr,
 * configuration getters and setters to that config manager, and spec calls to the ErfsaService
 * singleton. Apart from the ID, all state therefore lives in those shared singletons.
 */
package com.jalderia.dbconfig.rmi;

import com.jalderia.dbconfig.DBCFConstants;
import com.jalderia.dbconfig.bl.CSVDataValidator;
import com.jalderia.dbconfig.bl.DBConfigService;
import com.jalderia.dbconfig.bl.ErfsaService;
import com.jalderia.dbconfig.database.DBConfigConnectionPool;
import com.jalderia.dbconfig.database.DBConfigSqlDataMgr;
import com.jalderia.dbconfig.database.IDBConfigConnectionPool;
import com.jalderia.dbconfig.serializables.CSVData;
import com.jalderia.dbconfig.serializables.SerConfigTablesObject;
import com.jalderia.dbconfig.util.IOUtils;
import com.jalderia.specsys.entities.SpecApprovalHistory;
import com.jalderia.specsys.entities.SpecRevState;
import com.jalderia.specsys.serializables.SubmitSpecRev;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the DBConfigServer (RMI).
 */
public class DBConfigRmiServerImpl extends UnicastRemoteObject implements DBConfigRmiServerInterface {
  private static final long serialVersionUID = 5469387531963814487L;
  
  /** the plugin-ID */
  private String m_theID = "";
  private transient Logger logger = LoggerFactory.getLogger(DBConfigRmiServerImpl.class);
  
  /**Constructor*/
  public DBConfigRmiServerImpl (String theID) throws RemoteException {
    // Unlike the full constructor, this sets up neither the connection pool nor the configuration,
    // so calls depend on whatever the shared singletons already hold.
    m_theID = theID;
  }

  /**Constructor, sets some parameters in RMI Server.
   *@throws RemoteException
   */
  public DBConfigRmiServerImpl (String theID,
                                final String theRegistry,
                                final String sDBService,
                                final String sTablesEditbasicData,
                                final String theCfgTitle,
                                final String sCheckRight,
                                final String sCheckRightUser,
                                final String sXMLFile) throws RemoteException {
    // UnicastRemoteObject's constructor exports this object, which is why construction can throw
    // RemoteException.
    super();
    logger.info("DBConfigRmiServerImpl");
		
    m_theID = theID;

    //get a DB service to make SQL calls
    initDBObjects(sDBService);
    
    // Setting of parameters
    initParameters(sTablesEditbasicData,
                             theCfgTitle,
                             sCheckRight,
                             sCheckRightUser,
                             sXMLFile);
  }
  
  /**
   * sDBService is only logged. The pool is built by its no-argument constructor and initialized
   * before the data manager receives it.
   */
  private void initDBObjects(final String sDBService){
    			
		logger.info("initDBObjects sDBService = " + sDBService);
		
		final IDBConfigConnectionPool conPool = new DBConfigConnectionPool();
	   conPool.initialize();
		
    DBConfigSqlDataMgr.getInstance().setDBService(conPool);
        
  }  

	/** Does nothing. */
	public void destroy(){
	}

	/**
	 * A null or empty name is logged as an error but is still passed to ErfsaService.
	 */
	public void setErfsaService(String s) throws RemoteException {
		logger.info("setErfsaService=" + s);
		if(s == null || s.isEmpty())
			logger.error("Cannot perform erfsa-calls without ErfsaService.");
		ErfsaService.getInstance().setErfsaServerName(s);
	}
  /** see DBConfigRmiServerInterface.getAssociatedColValues
   * @throws RemoteException
   */
  public String[] getAssociatedColValues(String sTable, 
                                         String sOrigCol, 
                                         String sAssocCol) throws RemoteException {
    return DBConfigSqlDataMgr.getInstance().getDBBasicData().getAssociatedColValues(sTable, sOrigCol, sAssocCol);
  }

  /** see DBConfigRmiServerInterface.getColValueRange
   * @throws RemoteException
   */
  public String[] getColValueRange(String sTable, String sCol,boolean ordered) throws RemoteException {
    // Passes true as the third argument, where getAllColValues passes false. Both otherwise
    // forward table, column and ordering unchanged.
    return DBConfigSqlDataMgr.getInstance().getDBBasicData().getColValueRange(sTable, sCol, true, ordered);
  }
  /** see DBConfigRmiServerInterface.getAllColValues
   * @throws RemoteException
   */
  public String[] getAllColValues(String sTable,String sCol, boolean ordered) throws RemoteException {
    return DBConfigSqlDataMgr.getInstance().getDBBasicData().getColValueRange(sTable, sCol, false,ordered);
  }

  /** see DBConfigRmiServerInterface.getTableData
   * @param sTable
   * @param sWhere
   * @param sCols
   * @return String[][] - Data of table
   * @throws RemoteException
   */
  public String[][] getTableData(String sTable, String sWhere, String sCols) throws RemoteException {
    // The pieces are joined only for the check: columns A,B, table T and where-text WHERE X=1 give
    // SELECT A,B FROM T WHERE X=1, which passes. The data manager still receives the three parts
    // separately, and a null result means the check failed.
    if (!isSingleQuery("SELECT " + sCols + " FROM " + sTable + " " + sWhere)) {
      return null;
    }
    return DBConfigSqlDataMgr.getInstance().getDBBasicData().getTableData(sTable, sWhere, sCols);
  }

  /** see DBConfigRmiServerInterface.getTableData with hardcoded sql statement
   * @param sQuery
   * @return String[][] - Data of query, null on error or when sQuery is not a single SELECT
   * @throws RemoteException
   */
  public String[][] getTableData(String sQuery) throws RemoteException {
    // Returns null without touching the database when the text is not a single SELECT.
    if (!isSingleQuery(sQuery)) {
      return null;
    }
    return DBConfigSqlDataMgr.getInstance().getDBBasicData().getTableData(sQuery);
  }

  /** A remote caller's statement runs only if it is one SELECT: no other statement and none appended after a ';'. */
  private static boolean isSingleQuery(String sQuery) {
    // Trims and upper-cases the text before the prefix test, so leading spaces and lower case
    // pass. Any ';' rejects the text, including one inside a quoted literal such as WHERE C='a;b',
    // and null gives false.
    return sQuery != null && sQuery.trim().toUpperCase().startsWith("SELECT") && sQuery.indexOf(';') < 0;
  }
  
  /** see DBConfigRmiServerInterface.getTableHeader
   * @param sTable
   * @return String[] - column names
   * @throws RemoteException
   */
  public String[] getTableHeader(String sTable) throws RemoteException {
    return DBConfigSqlDataMgr.getInstance().getDBBasicData().getTableHeader(sTable);
  }

  public String[] getTablePrimaryKey(String sTable) throws RemoteException {
    return DBConfigSqlDataMgr.getInstance().getDBBasicData().getTablePrimaryKey(sTable);
  }

  /** see DBConfigRmiServerInterface.saveTableRows
   * @param sTable
   * @param deletePrimKeyIDAndValue
   * @param insertIDsAndValues
   * @param updatePrimKeyIDAndValue
   * @param updateIDsAndValues
   * @return String - if the execute was ok, if not its an error string
   * @throws RemoteException
   */
  public String saveTableRows(String sTable,
                              Properties[] deletePrimKeyIDAndValue,
                              Properties[] insertIDsAndValues,
                              Properties[] updatePrimKeyIDAndValue,
                              Properties[] updateIDsAndValues) throws RemoteException {
    // All four arrays go to the data manager in one call, and its returned status string is passed
    // back unchanged.
    return DBConfigSqlDataMgr.getInstance().getDBBasicData().saveTableRows(sTable, deletePrimKeyIDAndValue, insertIDsAndValues, updatePrimKeyIDAndValue, updateIDsAndValues);
  }

  /**See DBConfigRmiServerInterface.getInfo
	 * Return an info about this.
   */
	public String getInfo() {
	
		// Builds a fixed-layout report. The DBService line reads the service name from the data
		// manager, and the other lines come from constants and the config manager for m_theID.
		String s = "******************************************************\n";
		s +=       "* DBConfigServer INFORMATION\n";
		s +=       "* PluginID:       " + m_theID + "\n";
	  s +=       "* DBCONF_VERSION: " + DBCFConstants.DBCONF_VERSION + "\n";
    s +=       "* DBCONF_LASTCHANGE: " + DBCFConstants.DBCONF_LASTCHANGE + "\n";
		s +=       "* DBService: " + DBConfigSqlDataMgr.getInstance().getDBService().getDBServiceName() + "\n";
    s +=       "* HelpFile: " + getHelpFile() + "\n";
		s +=       "* CheckRight: " + getCheckRight() + "\n";
		s +=       "* CheckRightUser: " + getCheckRightUser() + "\n";
		s +=       "* Title: " + DBConfigService.getInstance(m_theID).getConfigManager().getTitle() + "\n";
		s +=       "* XMLFile: " + DBConfigService.getInstance(m_theID).getConfigManager().getXMLConfig() + "\n";			
    s +=       "******************************************************\n";
		return s;
	}
	
  /**
   * These getters read the config manager at call time, so a later setCheckRight shows up in
   * getCheckRight and getInfo.
   */
  public String getHelpFile() { return DBConfigService.getInstance(m_theID).getConfigManager().getHelpFile(); }
	public String getCheckRight() { return DBConfigService.getInstance(m_theID).getConfigManager().getCheckRight(); }
	public String getCheckRightUser() { return DBConfigService.getInstance(m_theID).getConfigManager().getCheckRightUser(); }

  /**Set parameters
   * @param sTabledEditbasicData
   * @param sTitle
   * @param sCheckRight
   * @param sCheckRightUser
   * @param sXMLConfigFile
   */
  protected void initParameters(final String sTabledEditbasicData,
                                final String sTitle,
                                final String sCheckRight,
                                final String sCheckRightUser,
                                final String sXMLConfigFile ) {
    logger.info("DBConfigRmiServerImpl.initParameters");
    logger.info("CheckRight = " + sCheckRight);
  	logger.info("CheckRightUser = " + sCheckRightUser);
  	logger.info("XMLFile = " + sXMLConfigFile);
    
    // Each value goes to the config manager of the DBConfigService instance for m_theID, which the
    // getters and getInfo read back.
    DBConfigService.getInstance(m_theID).getConfigManager().setTablesEditBasicData(sTabledEditbasicData);
    DBConfigService.getInstance(m_theID).getConfigManager().setTitle(sTitle);
    DBConfigService.getInstance(m_theID).getConfigManager().setCheckRight(sCheckRight);
    DBConfigService.getInstance(m_theID).getConfigManager().setCheckRightUser(sCheckRightUser);
    DBConfigService.getInstance(m_theID).getConfigManager().setXMLConfig(sXMLConfigFile);
  }
  
  public SerConfigTablesObject getConfigTables() throws RemoteException {
    // Returns whatever table configuration the config manager holds; nothing in this class sets
    // it.
    return DBConfigService.getInstance(m_theID).getConfigManager().getTableConfiguration();
  }
  public List<String> getFacilityListSorted() throws RemoteException{
    return DBConfigSqlDataMgr.getInstance().getDBBasicData().getFacilityListSorted();
  }

  /**
   * Returns the negation of its argument, so true gives false; no state is touched.
   */
  public boolean test(boolean b) {   return !b;  }

  public void setCheckRight(String val) {
	logger.info("setCheckRight = " + val);
	DBConfigService.getInstance(m_theID).getConfigManager().setCheckRight(val);
  }  

  /**
   * Returns a fixed list describing two of the remote methods, getInfo and setCheckRight.
   */
  public String[] rmiaudit() throws RemoteException{
      return new String[]{
                          "getInfo()L/java/lang/String; /*Returns an info about this.*/",
                          "setCheckRight(L/java/lang/String; checkRight)V /*Replaces the right which is nessecary to have for editing in DBConfig*/"
                          };
  }

	public String getGeneralRoles() { return DBConfigService.getInstance(m_theID).getConfigManager().getGeneralRoles(); }

  public void setGeneralRoles(final String roles) {
  	logger.info("setGeneralRoles = " + roles);
    DBConfigService.getInstance(m_theID).getConfigManager().setGeneralRoles(roles);
  }

  @Override
  public CSVData parseCSVData(byte[] csvData) {
    // Validation runs on the raw bytes before decoding. Its messages are attached to the result
    // whether or not they report problems, so callers have to read validationResult to tell.
    CSVDataValidator validator = new CSVDataValidator();
    validator.validateAll(csvData);
    List<String> validationResult = validator.getResult();
     
    try {
      // Every Java platform is required to support UTF-8, so the catch branch that returns null is
      // not expected to run.
      String csvString = new String(csvData, "UTF-8");
      String[][] tableData = IOUtils.parseCSVData(csvString);
      return new CSVData.Builder()
                      .rawData(csvString)
                      .tableData(tableData)
                      .validationResult(validationResult)
                      .build();

    } catch (UnsupportedEncodingException e) {
      logger.error("parseAndValidateCSVData" ,e);
      return null;
    }
    
    
  }

  @Override
  public Map<String, CSVData> getChecklistData() {
    // The checklist calls here and below delegate unchanged to the data manager's checklist store.
    return DBConfigSqlDataMgr.getInstance().getDBChecklistData().getChecklistData();
  }

  @Override
  public void insertOrUpdateChecklistData(Map<String, CSVData> checklistData)
      throws RemoteException {
    DBConfigSqlDataMgr.getInstance().getDBChecklistData().insertOrUpdateChecklistData(checklistData);
  }

  @Override
  public void removeChecklistData(String name) {
    DBConfigSqlDataMgr.getInstance().getDBChecklistData().removeChecklistData(name);
  }

@Override
public SubmitSpecRev loadSpec(String specid, String specrev)
		throws RemoteException, Exception {
	 // Spec calls forward to the ErfsaService singleton, whose server name is set through
	 // setErfsaService.
	 return ErfsaService.getInstance().loadSpec(specid, specrev);
}

@Override
public SpecApprovalHistory updateSpecState(String specid, String specrev,
		int specrevstateid, SpecApprovalHistory sah) throws RemoteException,
		Exception {
	return ErfsaService.getInstance().updateSpecState(specid, specrev, specrevstateid, sah);
}

@Override
public List<SpecRevState> getSpecrevStates() throws RemoteException, Exception {
	return ErfsaService.getInstance().getSpecrevStates();
}



}
