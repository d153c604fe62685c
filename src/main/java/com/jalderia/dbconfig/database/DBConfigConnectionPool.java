package com.jalderia.dbconfig.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBConfigConnectionPool implements IDBConfigConnectionPool {

	//
	// Static constants
	//

	private static final String DEQUEUE_CONNECTION =
			"dequeueConnection";
	private static final String QUEUE_CONNECTION =
			"queueConnection, commit: {}";
	private static final String CLAIM_EMPTY =
			"setDBService, You have to set at least one dbservice !";

	private static final String DELIM = "|";
	private static final String INIT = "initialize";

	//
	// Private data
	//

	/**
	 * Data sources hash map, mapping the key of a <code>DBServiceEnum</code>
	 * element to its looked up data source.
	 */
	private Map<String, DataSource> mDataSources = new HashMap<String, DataSource>();


	//
	// Logging services
	//

	private Logger logger =
			LoggerFactory.getLogger(DBConfigConnectionPool.class);


	/**
	 * Initialize internal data - get all data sources references from
	 * servlet-container (context).
	 */
	@Override
	public void initialize ()
	{
		logger.info(INIT);

		// Clears earlier lookups, so a repeated initialize keeps only the data sources found this
		// time.
		releaseActDBServices();

        // create the context used for the data source lookups
	    InitialContext cxt = null;
	    try {
	    	cxt = new InitialContext();
	    } catch (NamingException e) {
	    	logger.error("Create initial context failed", e);
        }

	    // If no context could be created the map stays empty, and every later connection request
	    // returns null.
	    if (cxt == null)
	    {
	    	logger.error("No context available for lookup!");
	    }
	    else
	    {
			logger.debug("InitialContext was created: {}", cxt);

	        // loop over all data source names, skip not available names
	        for (DBServiceEnum dbService : DBServiceEnum.values())
	        {
	        	String datasourceName = dbService.getJndiName();

	        	DataSource ds = null;
	        	try
		        {
		        	logger.debug("lookup for datasource: {}", datasourceName);

		        	// Blank JNDI names are not looked up, so such services never get a map entry.
		        	if (!StringUtils.isBlank(datasourceName))
	        		{
	                	ds = (DataSource)cxt.lookup(datasourceName);
	        		}
	        		else
		        	{
		        		logger.debug(
	        				"Datasource not specified for service name: {}",
	        				dbService.getKey());
		        	}
		         }
		        catch (NamingException ex)
		        {
		        	// not every data service must be available for every applications
	        		logger.warn(
        				"Resolve of DBService '{}' was not successful and will be not available.",
        				datasourceName);
		        }

		        if (ds != null)
		        {
		        	// it is possible that ds is null after lookup attempt
		        	// there is no needed to have for every dbservice a datasource
		        	mDataSources.put(dbService.getKey(), ds);
		        }
		        else
		        {
		        	logger.warn("DataSource '{}' is not available.", datasourceName);
		        }
	        }
	    }
	}

	/**
	 * Pseudo database service name - join list of available services by '|'.
	 *
	 * @return String
	 */
	@Override
	public String getDBServiceName()
	{
		// Lists only services whose lookup succeeded, e.g. keys A and B give "A|B". The order
		// follows HashMap iteration and is not fixed.
		Set<String> keySet = mDataSources.keySet();
		return StringUtils.join(keySet, DELIM);
	}

	// private methods section --------------------------------------------------
	/**
	 * Get a connection from the data source of the given service.
	 */
	private Connection getConnection (DBServiceEnum dbServiceKey)
	{
		logger.debug("getConnection: {}", dbServiceKey);

		if (dbServiceKey == null)
		{
			// Missing keys and missing data sources give null rather than an exception, so callers
			// must check the result.
			return null;
		}

		String key = dbServiceKey.name();
		Connection connection = null;

		DataSource ds = mDataSources.get(key);

		if (ds == null)
		{
			logger.warn("DataSource for {} was not found!", dbServiceKey);
		}
		else
		{
			logger.debug("Using DataSource: {}", ds);
			try
			{
				connection = ds.getConnection();
			}
			catch (SQLException e)
			{
				logger.error("Get connection", e);
			}

			if (connection != null)
			{
				logger.debug("Created connection: {}", connection);

				// Auto-commit is switched off so the work stays open until queueConnection commits
				// or rolls back. If this fails, the connection is still returned.
				boolean autoCommit = false;
				try
				{
					connection.setAutoCommit(autoCommit);
					logger.debug("Connection auto-commit was set to {}.", autoCommit);
				}
				catch (SQLException e)
				{
					logger.warn("Connection auto-commit was not set to {}.", autoCommit);
				}
			}
			else
			{
				logger.warn("Connection was not created for source {}.", dbServiceKey);
			}
		}
		return connection;
	}

	private void closeConnection (Connection con, boolean success)
			throws SQLException
	{
	  // A null connection is ignored, so the result of a failed dequeue can be passed back
	  // unchecked.
	  if (null != con)
	  {
	    try
	    {
	      // set commit / rollback
	      if (success) {
	        con.commit();
	      } else {
	        con.rollback();
	      }

	      // get|log possible warning from connection
	      SQLWarning warnings = con.getWarnings();
	      // Only the first warning's message is logged; chained warnings are not walked.
	      if (null != warnings) {
	    	  logger.warn(warnings.getMessage());
	      }
	    }
	    finally
	    {
	      // close connection | return to pool, also when commit or rollback failed
	      con.close();
	    }
	  }
	}

	private void releaseActDBServices ()
	{
		logger.debug("releaseActDBServices");
		mDataSources.clear();
	}

	// public methods section --------------------------------------------------

	@Override
	public Connection
	dequeueConnection (int source) throws SQLException
	{
		logger.debug("dequeueConnection");

		return getConnection(DBServiceEnum.ERF1);
	}

	@Override
	public void
	queueConnection (Connection con, boolean success) throws SQLException
	{
		logger.debug(QUEUE_CONNECTION, success);
		closeConnection(con, success);
	}


}// DBConfigConnectionPool
