package com.jalderia.dbconfig.database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Every connection taken with dequeueConnection must be handed back with queueConnection. The
 * checklist manager does this in finally blocks, with the commit flag set to true.
 */
public interface IDBConfigConnectionPool {

	/**
	* Initialize.
	*/
	void initialize();

	/**
	* Get the DB Servicename.
	 * @return servicename
	*/
	String getDBServiceName();

	/**
	* dequeue connection.
	* @param serviceindex serviceindex
	 * @return connection
	* @throws SQLException SQL exception
	*/
	Connection dequeueConnection(int serviceindex) throws SQLException;

	/**
	* queue connection.
	* @param theConnection theConnection
	* @param commode commode
	* @throws SQLException SQL exception
	*/
	void queueConnection(Connection theConnection, boolean commode) throws SQLException;

	/**
	 * Each constant binds an index, a JNDI data-source name, a short key and a display text.
	 */
	public static enum DBServiceEnum {
		ERF1(0, "java:/jdbc/iqsysEmsDS", "ERF1", "Erfsa Database");

		private int index;
		private String jndiName;
		private String key;
		private String description;

		DBServiceEnum(int index, String jndiName, String key, String description) {
			this.index = index;
			this.jndiName = jndiName;
			this.key = key;
			this.description = description;
		}

		public int getIndex() {
			return this.index;
		}
		public String getJndiName() {
			return this.jndiName;
		}
		public String getKey() {
			return this.key;
		}
		public String getDescription() {
			return this.description;
		}
	}

}
