package com.jalderia.dbconfig.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.LoggerFactory;

public class DBUtils {

	/**
	 * quite close the result set
	 * @param rs result set, may be null
	 */
	public static void closeQuietly(ResultSet rs){
		if(rs==null){
			return;
		}
		try{
			rs.close();
		}catch(SQLException e){
			LoggerFactory.getLogger(DBUtils.class).info("Error closing result set", e);
		}
	}

	/**
	 * quite close the statement
	 * @param stmt statement, may be null
	 */
	public static void closeQuietly(Statement stmt){
		if(stmt==null){
			return;
		}
		try{
			stmt.close();
		}catch(SQLException e){
			LoggerFactory.getLogger(DBUtils.class).info("Error closing statement", e);
		}
	}
}
