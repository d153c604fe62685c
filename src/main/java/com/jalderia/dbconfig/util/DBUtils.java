package com.jalderia.dbconfig.util;

import org.slf4j.LoggerFactory;

public class DBUtils {

	/**
	 * quite close the result set or statement
	 * @param closeable result set or statement, may be null
	 */
	public static void closeQuietly(AutoCloseable closeable){
		if(closeable==null){
			return;
		}
		try{
			closeable.close();
		}catch(Exception e){
			LoggerFactory.getLogger(DBUtils.class).info("Error closing object", e);
		}
	}
}
