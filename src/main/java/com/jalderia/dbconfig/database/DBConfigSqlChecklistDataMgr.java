package com.jalderia.dbconfig.database;

import com.jalderia.dbconfig.serializables.CSVData;
import com.jalderia.dbconfig.util.DBUtils;
import com.jalderia.dbconfig.util.IOUtils;

import java.io.StringReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class DBConfigSqlChecklistDataMgr.
 */
public class DBConfigSqlChecklistDataMgr extends DBConfigSqlData {
	
	/** The Constant GET_CHECKLIST. */
	private static final String GET_CHECKLIST = "SELECT NAME, CONTENT, LAST_CHANGE FROM ERF_CHECKLIST";
	
	/** The Constant GET_CHECKLIST_BY_NAME. */
	private static final String GET_CHECKLIST_BY_NAME = "SELECT NAME, CONTENT, LAST_CHANGE FROM ERF_CHECKLIST WHERE NAME=?";
	
	/** The Constant INSERT_CHECKLIST. */
	private static final String INSERT_CHECKLIST = "INSERT INTO ERF_CHECKLIST (NAME, CONTENT) VALUES (?, ?)";
	
	/** The Constant UPDATE_CHECKLIST. */
	private static final String UPDATE_CHECKLIST = "UPDATE ERF_CHECKLIST SET CONTENT=? WHERE NAME=?";
	
	/** The Constant REMOVE_CHECKLIST_BY_NAME. */
	private static final String REMOVE_CHECKLIST_BY_NAME = "DELETE FROM ERF_CHECKLIST WHERE NAME=?";
	
	/** The logger. */
	private Logger logger = LoggerFactory.getLogger(DBConfigSqlChecklistDataMgr.class);

	/**
	 * Instantiates a new DB config SQL checklist data mgr.
	 *
	 * @param conPool the connection pool
	 */
	public DBConfigSqlChecklistDataMgr(IDBConfigConnectionPool conPool) {
		super(conPool);
	}

	/**
	 * Reads all checklists.
	 *
	 * @return the checklists by name
	 */
	public Map<String, CSVData> getChecklistData() {
		// Reads every checklist row into a map keyed by NAME. On an SQL error the rows read so far
		// are returned, so the map may be partial or empty but is never null.
		String methodName = "getChecklistData";
		logger.info(methodName);
		Map<String, CSVData> result = new HashMap<String, CSVData>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection con = null;
		String sQuery = GET_CHECKLIST;

		try {
			// Every method in this class asks the pool for service index 2.
			con = m_conPool.dequeueConnection(2);
			logger.debug(methodName+": sQuery="+ sQuery);
			pstmt = con.prepareStatement(sQuery);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String key = rs.getString(1);
				Clob clob = rs.getClob(2);
				// The raw text is kept next to the parsed table because insert and update write
				// back only getRawData().
				String rawData = IOUtils.readCharacterStream(clob.getCharacterStream());
				Date lastUpdate = rs.getTimestamp(3);
				
				CSVData csvData = new CSVData.Builder()
						.rawData(rawData)
						.tableData(IOUtils.parseCSVData(rawData))
						.lastUpdate(lastUpdate)
						.build();
				
				// If two rows share a name, the later row replaces the earlier one.
				result.put(key, csvData);
			}
		} catch (SQLException e) {
			logger.error(methodName+" query=" + sQuery, e);
		} finally {
			DBUtils.closeQuietly(rs);
			DBUtils.closeQuietly(pstmt);
			// The connection goes back to the pool with commit set to true, even after a failed
			// query.
			closeConnection(m_conPool, con, true);
		}
		logger.debug(methodName+", res="+(result));
		return result;
	}
	
	/**
	 * Removes the checklist with the given name.
	 *
	 * @param name the name
	 * @return the number of removed rows, -1 on error
	 */
	public int removeChecklistData(String name) {
		// Returns the number of deleted rows: 0 when no row has that name, -1 on an SQL error. The
		// finally block returns the connection before the value reaches the caller.
		String methodName = "removeChecklistData";
		logger.info(methodName);
		PreparedStatement pstmt = null;
		Connection con = null;
		String sQuery = REMOVE_CHECKLIST_BY_NAME;

		try {
			con = m_conPool.dequeueConnection(2);
			logger.debug(methodName+": sQuery="+ sQuery);
			pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1, name);
			return pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error(methodName+" query=" + sQuery, e);
		} finally {
			DBUtils.closeQuietly(pstmt);
			closeConnection(m_conPool, con, true);
		}
		return -1;
	}

	/**
	 * Updates existing checklists and inserts new ones.
	 *
	 * @param checklistData the checklists by name
	 */
	public void insertOrUpdateChecklistData(Map<String, CSVData> checklistData) {
		// All entries share one connection that is returned with commit at the end. The helpers
		// log and swallow their own SQL errors, so one failing entry does not stop the loop.
		String methodName = "updateOrInsertChecklistData";
		logger.info(methodName);
		Connection con = null;
		
		try {
			con = m_conPool.dequeueConnection(2);
			for (Map.Entry<String, CSVData> item : checklistData.entrySet()) {
				String name = item.getKey();
				CSVData csvData = item.getValue();
				if (existsChecklistData(name, con)) {
					updateChecklistData(name, csvData, con);
				}
				else {
					insertChecklistData(name, csvData, con);
				}
			}
		} catch (SQLException e) {
			// Only dequeueConnection can raise an SQLException here, because the helpers catch
			// their own.
			logger.error(methodName);
		} finally {
			closeConnection(m_conPool, con, true);
		}
	}
	
	/**
	 * Exists checklist data for a specific name.
	 *
	 * @param name the name
	 * @param con the connection
	 * @return true, if successful
	 */
	private boolean existsChecklistData(String name, Connection con) {
		// True when at least one row has this name. Also false when the query fails, which makes
		// the caller try an insert. The connection belongs to the caller and stays open.
		String methodName = "existsChecklistData";
		logger.info(methodName);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sQuery = GET_CHECKLIST_BY_NAME;
		boolean result;
		
		try {
			logger.debug(methodName+": sQuery="+ sQuery);
			pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1, name);
			rs = pstmt.executeQuery();
			result = rs.next();
		} catch (SQLException e) {
			logger.error(methodName+" query=" + sQuery, e);
			result = false;
		} finally {
			DBUtils.closeQuietly(rs);
			DBUtils.closeQuietly(pstmt);
		}
		return result;
	}
	
	/**
	 * Insert checklist data.
	 *
	 * @param name the name
	 * @param data the data
	 * @param con the connection
	 * @return the int
	 */
	private int insertChecklistData(String name, CSVData data, Connection con) {
		String methodName = "insertChecklistData";
		logger.info(methodName);
		PreparedStatement pstmt = null;
		String sQuery = INSERT_CHECKLIST;

		try {
			logger.debug(methodName+": sQuery="+ sQuery);
			pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1, name);
			// The content is passed as a character stream, which suits CLOB columns of any length.
			pstmt.setClob(2, new StringReader(data.getRawData()));
			return pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error(methodName+" query=" + sQuery, e);
		} finally {
			DBUtils.closeQuietly(pstmt);
		}	
		return -1;
	}
	
	/**
	 * Update checklist data.
	 *
	 * @param name the name
	 * @param data the data
	 * @param con the connection
	 * @return the int
	 */
	private int updateChecklistData(String name, CSVData data, Connection con) {
		String methodName = "updateChecklistData";
		logger.info(methodName);
		PreparedStatement pstmt = null;
		String sQuery = UPDATE_CHECKLIST;

		try {
			logger.debug(methodName+": sQuery="+ sQuery);
			pstmt = con.prepareStatement(sQuery);
			// Content comes first and name second, matching the placeholder order in
			// UPDATE_CHECKLIST.
			pstmt.setClob(1, new StringReader(data.getRawData()));
			pstmt.setString(2, name);
			return pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error(methodName+" query=" + sQuery, e);
		} finally {
			DBUtils.closeQuietly(pstmt);
		}	
		return -1;
	}
	
	/**
	 * Close a connection.
	 *
	 * @param pool the connection pool
	 * @param connection the connection
	 * @param commit the commit flag
	 */
	private static void closeConnection(IDBConfigConnectionPool pool, Connection connection, boolean commit) {
		// Null when dequeueConnection failed, so there is nothing to give back.
		if (connection == null) {
			return;
		}
		try {
			pool.queueConnection(connection, commit);
		} catch (SQLException e) {
			LoggerFactory.getLogger(DBConfigSqlChecklistDataMgr.class).error("closeConnection", e);
		}
	}
}
