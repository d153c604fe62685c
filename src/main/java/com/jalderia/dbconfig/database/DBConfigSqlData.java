package com.jalderia.dbconfig.database;

import com.jalderia.dbconfig.serializables.DBConfigError;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class DBConfigSqlData.
 */
public abstract class DBConfigSqlData {
	
	/** The m con pool. */
	protected IDBConfigConnectionPool m_conPool;
	
	/** The logger. */
	private Logger logger = LoggerFactory.getLogger(DBConfigSqlData.class);

	/**
	 * Instantiates a new DB config sql data.
	 *
	 * @param conPool the connection pool
	 */
	public DBConfigSqlData(IDBConfigConnectionPool conPool) {
		m_conPool = conPool;
	}

	/**
	 * Fix escape sequence.
	 *
	 * @param inputString the input string
	 * @return the string
	 */
	protected String fixEscapeSequence(String inputString) {
		// Doubles single quotes for use inside an SQL string literal, e.g. " it's " becomes
		// "it''s". Input is trimmed only when it contains a quote; otherwise it comes back
		// unchanged, and null comes back as null.
		String returnString = inputString;
		try {
			inputString = inputString.trim();
		} catch (Exception exp) {
			inputString = "";
		}
		if (inputString.indexOf("'") >= 0) {
			returnString = inputString.replace("'", "''");
		}
		return returnString;
	}

	/**
	 * Gets the new id.
	 *
	 * @param con the connection
	 * @param sequenz the sequenz
	 * @return the new id
	 * @throws SQLException the SQL exception
	 */
	protected DBConfigError getNewId(Connection con, String sequenz) throws SQLException {
		logger.info("getNewId");
		// The sequence name is pasted into the SQL text, so it must be a plain identifier.
		String query = "SELECT " + sequenz + ".nextval FROM DUAL";
		Statement stmt = null;
		ResultSet rs = null;
		DBConfigError err = new DBConfigError();
		try {
			stmt = con.createStatement();
			logger.debug("query = " + query);
			rs = stmt.executeQuery(query);
			// A single row is expected; if more came back, the last one would set the id.
			while (rs.next()) {
				err.id = rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error("getNewId", e);
			// Query errors are reported through the returned object, but close failures in finally
			// are still thrown.
			err = new DBConfigError("Problem in getting id.");
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
		logger.debug("newid = " + err.id);
		return err;
	}
}
