/* Stand-in for the maker's DB service collection (not to be had here): only the members this project calls. */
package com.jalderia.fabgui.dbservice.service;

import com.jalderia.fabgui.dbservice.exception.TransactionException;
import com.jalderia.fabgui.gsc.IGenericService;

import java.sql.Connection;
import java.sql.SQLException;

/** A pool of database connections. */
public interface DBServiceInterface extends IGenericService {
    Connection dequeueConnection(int source) throws SQLException, TransactionException;

    void queueConnection(Connection con, boolean success) throws SQLException;
}
