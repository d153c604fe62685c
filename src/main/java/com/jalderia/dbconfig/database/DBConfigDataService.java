/*
 * Hands out and takes back JDBC connections by passing each call to a DBServiceInterface. That
 * service is looked up in GSCollection under the stored service name. setDBService must run first,
 * because it stores that name and tests it by borrowing and returning one connection. Every later
 * call repeats the lookup. If the lookup fails, dequeueConnection returns null and queueConnection
 * does nothing.
 */
package com.jalderia.dbconfig.database;

import com.jalderia.fabgui.dbservice.exception.TransactionException;
import com.jalderia.fabgui.dbservice.service.DBServiceInterface;
import com.jalderia.fabgui.gsc.GSCollection;
import com.jalderia.fabgui.gsc.IGenericService;
import com.jalderia.fabgui.gsc.exception.ServiceNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBConfigDataService implements IDBConfigDataService {

  /**
   * Service name used for every GSCollection lookup; null until setDBService is called.
   */
  private String m_sDBService;


  	//
  	// Logging services
  	//

  	private Logger logger = LoggerFactory.getLogger(DBConfigDataService.class);

  @Override
  public
  String getDBServiceName ()
  {
    return m_sDBService;
  }

  @Override
  public
  void setDBService (String sDBService)
    throws SQLException, TransactionException
  {
	  logger.info("setDBService DBService = " + sDBService);

    m_sDBService = sDBService;
    // Opens a connection only to check the service and hands it back; a null result is logged, not thrown.
    Connection con = dequeueConnection(1);
    if (con==null)
    	logger.error("setDBService, Error during test creating a connection.");
    else
    	queueConnection(con, false);
    

};

  /**
   * Returns the named service only if it implements DBServiceInterface. Otherwise the
   * ServiceNotFoundException thrown here is caught below, logged and turned into null, as is a
   * failed lookup.
   */
  private DBServiceInterface getService ()
  {
      try
      {
        IGenericService theService = GSCollection.getService(m_sDBService);
        //if type other then DBSERVICE raise exception.
        if (!(theService instanceof DBServiceInterface))
        {
          logger.error("dequeueConnection, Wrong service type:"+theService.getClass().getName());
          throw new ServiceNotFoundException(m_sDBService);
        }

        return (DBServiceInterface) theService;
      }
      catch (ServiceNotFoundException snfe)
      {
    	  logger.error("Exception: " + snfe);
    	  return null;
      }
  }

  @Override
  public
  Connection
  dequeueConnection (int source) throws SQLException, TransactionException
  {
	  // Source 2 only gets its own log line; the value is passed unchanged to the underlying
	  // service.
	  if (source == 2)
		  logger.info("dequeueConnection source = EXTRA");
	  DBServiceInterface theService = getService();
	  if (theService!=null)
		  return theService.dequeueConnection(source);
	  return null;
  }

  @Override
  public
  void queueConnection (Connection con, boolean success) throws
      SQLException
  {
	  logger.info("queueConnection success = " + success);
	  DBServiceInterface theService = getService();
	  if (theService!=null)
		  theService.queueConnection(con, success);
  };


}
