/*
 * Keeps one shared connection pool and hands out data managers that are built on first request and
 * then reused. setDBService has to run before the first getDBBasicData or getDBChecklistData call,
 * because each manager receives the pool held at that moment and keeps it even if the pool is
 * replaced later.
 */
package com.jalderia.dbconfig.database;

public class DBConfigSqlDataMgr {
	private static DBConfigSqlDataMgr instance = null;
	protected IDBConfigConnectionPool m_conPool = null;
	protected DBConfigSqlBasicDataMgr m_DBConfigSqlBasicDataMgr = null;
	protected DBConfigSqlChecklistDataMgr dbconfigSqlChecklistDataMgr = null;

	public static DBConfigSqlDataMgr getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null) {
			instance = new DBConfigSqlDataMgr();
		}
		return instance;
	}

	public void setDBService (IDBConfigConnectionPool pool) {
		m_conPool = pool;
	}

	public IDBConfigConnectionPool getDBService () {
		return m_conPool;
	}

	public DBConfigSqlBasicDataMgr getDBBasicData() {
		if (m_DBConfigSqlBasicDataMgr == null) {
			m_DBConfigSqlBasicDataMgr = new DBConfigSqlBasicDataMgr(m_conPool);
		}
		return m_DBConfigSqlBasicDataMgr;
	}

	public DBConfigSqlChecklistDataMgr getDBChecklistData() {
		if (dbconfigSqlChecklistDataMgr == null) {
			dbconfigSqlChecklistDataMgr = new DBConfigSqlChecklistDataMgr(m_conPool);
		}
		return dbconfigSqlChecklistDataMgr;
	}

}
