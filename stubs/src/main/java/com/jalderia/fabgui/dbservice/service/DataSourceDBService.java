/* Stand-in for a DB service of the maker's DB service collection (not to be had here): connections of a
 * DataSource, handed out without auto-commit and committed or rolled back when they come back. */
package com.jalderia.fabgui.dbservice.service;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class DataSourceDBService implements DBServiceInterface {
    private final DataSource dataSource;

    public DataSourceDBService(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Connection dequeueConnection(int source) throws SQLException {
        Connection con = dataSource.getConnection();
        con.setAutoCommit(false);
        return con;
    }

    public void queueConnection(Connection con, boolean success) throws SQLException {
        if (success) {
            con.commit();
        } else {
            con.rollback();
        }
        con.close();
    }
}
