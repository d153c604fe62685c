package com.jalderia.dbconfig.database;

import com.jalderia.fabgui.dbservice.exception.TransactionException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The Interface IDBConfigDataService.
 */
public interface IDBConfigDataService {
	
	/**
	 * dequeue connection.
	 *
	 * @param serviceindex the serviceindex
	 * @return the connection
	 * @throws SQLException the SQL exception
	 * @throws TransactionException the transaction exception
	 */
	Connection dequeueConnection(int serviceindex) throws SQLException, TransactionException;
	
	/**
	 * set DB Service connection.
	 *
	 * @param servicename the servicename
	 * @throws SQLException the SQL exception
	 * @throws TransactionException the transaction exception
	 */
	void setDBService(String servicename) throws SQLException, TransactionException;
	
	/**
	 * Get the DB Servicename.
	 *
	 * @return servicename
	 */
	String getDBServiceName();
	
	/**
	 * queue connection.
	 *
	 * @param theConnection the the connection
	 * @param commode the commode
	 * @throws SQLException the SQL exception
	 */
	void queueConnection(Connection theConnection, boolean commode) throws SQLException;
}
