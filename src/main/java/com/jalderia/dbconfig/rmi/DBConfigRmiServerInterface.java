package com.jalderia.dbconfig.rmi;

import com.jalderia.dbconfig.serializables.CSVData;
import com.jalderia.dbconfig.serializables.SerConfigTablesObject;
import com.jalderia.specsys.entities.SpecApprovalHistory;
import com.jalderia.specsys.entities.SpecRevState;
import com.jalderia.specsys.serializables.SubmitSpecRev;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**Interface for the RMI Server - Remote methods */
public interface DBConfigRmiServerInterface extends Remote {

  public boolean test(boolean b) throws RemoteException;
  /**Sets the name of the central erfsaService-server.
   */
  public void setErfsaService(String s) throws RemoteException;
  /**@param sTable
   * @param sOrigCol
   * @param sAssocColumn
   * @return String[]
   */
  public String[] getAssociatedColValues(String sTable, String sOrigCol, String sAssocColumn) throws RemoteException;
  /**@param sTable
   * @param sCol
   * @return String[] which has values of col
   * @throws RemoteException
   */
  public String[] getColValueRange(String sTable, String sCol,boolean ordered) throws RemoteException;
  /**@param sTable
   * @param sCol
   * @return String[] the whole values of col
   * @throws RemoteException
   */
  public String[] getAllColValues(String sTable, String sCol,boolean ordered) throws RemoteException;
  /**@param sTable
   * @param sWhere
   * @param sCols
   * @return String[][] - Data of table
   * @throws RemoteException
   */
  public String[][] getTableData(String sTable, String sWhere, String sCols) throws RemoteException ;
  /**@param sQuery
   * @return String[][] - Data of query
   * @throws RemoteException
   */
  public String[][] getTableData(String sQuery) throws RemoteException ;
  /**@return String - user-right to edit basic-data.
   */
  public String getCheckRight() throws RemoteException;

  /**@param sTable
   * @return String[] with names of columns.
   */
  public String[] getTableHeader(String sTable) throws RemoteException;
  
  public String[] getTablePrimaryKey(String sTable) throws RemoteException;
  
  /**@param sTable
   * @param deletePrimKeyIDAndValue
   * @param insertIDsAndValues
   * @param updatePrimKeyIDAndValue
   * @param updateIDsAndValues
   * @return String - if the execute was ok, if not its an error string
   * @throws RemoteException
   */
  public String saveTableRows(String sTable, Properties[] deletePrimKeyIDAndValue, Properties[] insertIDsAndValues, Properties[] updatePrimKeyIDAndValue, Properties[] updateIDsAndValues) throws RemoteException;

  /**@return sorted List of all facilities.
   */
  public List<String> getFacilityListSorted() throws RemoteException;

  /**
   * @return String - an informational string.
   */
  public String getInfo() throws RemoteException;

  /**Replaces the right which is nessecary to have for editing in DBConfig.
   * @param val - the right
   */
  public void setCheckRight(String val) throws RemoteException;
  
  /**Returns a description of the remote methods
   */
	public String[] rmiaudit() throws RemoteException;
	/**@return xml table-configuration
	 */
	public SerConfigTablesObject getConfigTables() throws RemoteException;
	
	/**@return string with comma-seperated roles
	 */
	public String getGeneralRoles() throws RemoteException;
	/**@param roles
	 */
	public void setGeneralRoles(String roles) throws RemoteException;
	
	public CSVData parseCSVData(byte[] csvData) throws RemoteException;
	
	public Map<String, CSVData> getChecklistData() throws RemoteException;

	public void insertOrUpdateChecklistData(Map<String, CSVData> checklistData) throws RemoteException;
	
	public void removeChecklistData(String name) throws RemoteException;
	
	public SubmitSpecRev loadSpec(String specid, String specrev) throws RemoteException, Exception;
	
	public SpecApprovalHistory updateSpecState(String specid, String specrev, int specrevstateid, SpecApprovalHistory sah) throws RemoteException, Exception;
	
	public List<SpecRevState> getSpecrevStates() throws RemoteException, Exception;
}
