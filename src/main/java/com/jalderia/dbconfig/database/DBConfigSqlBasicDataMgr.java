/*
 * Reads and writes table data through plain JDBC Statements whose SQL is assembled by string
 * concatenation. Each public method takes a connection from the inherited pool m_conPool, runs its
 * queries, and gives the connection back with queueConnection in every path. Read methods trim
 * each value, collect rows into lists and copy them into String arrays; on failure they log and
 * return null, an empty array or a partial list, depending on the method. saveTableRows runs
 * deletes, then inserts, then updates on one connection, building each statement from Properties
 * whose keys are column names and whose values become quoted literals.
 */
package com.jalderia.dbconfig.database;

import com.jalderia.dbconfig.util.Helper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no state between calls except the logger, because every method borrows and releases its
 * own connection.
 */
public class DBConfigSqlBasicDataMgr extends DBConfigSqlData {

    /**
     * Values for the onlyRange argument of getColValueRange: RANGE wraps the column in
     * distinct(...), ALL keeps duplicate values.
     */
    public static final boolean RANGE = true;
    public static final boolean ALL   = false;
    
    public static final int TABLE_IDX = 0;
    public static final int COLUMN_IDX = 1;
    
    private Logger logger = LoggerFactory.getLogger(DBConfigSqlBasicDataMgr.class);
    
    public DBConfigSqlBasicDataMgr(IDBConfigConnectionPool conPool)
    { 
        super(conPool);
    }    
    
    /** Determines all values of column sAssocCol in table sTable, ordered by sOrigCol.
     * An empty entry is appended to the list.
     * 
     * @param sTable name of the table e.g. erf_recipe
     * @param sOrigCol column used for ordering
     * @param sAssocCol column to get the values of
     * @return the values, or null on error
     */
    public String[] getAssociatedColValues(String sTable, String sOrigCol, String sAssocCol)
    {
        String method = "getAssociatedColValues";
        logger.debug(method);
        logger.debug("sTable = " + sTable + ", sOrigCol = " + sOrigCol  + ", sAssocCol = " + sAssocCol);

        Connection con = null;
        ResultSet rs = null;
        Statement stmt = null;

        String[] result = new String[0];
        // Names are inserted as given, e.g. sTable=erf_recipe, sOrigCol=id, sAssocCol=name gives
        // "SELECT name FROM erf_recipe order by id".
        String sQuery = "SELECT "+ sAssocCol +" FROM " + sTable + " order by " + sOrigCol;

        logger.debug("query=" + sQuery);
        try {
            // The finally block below closes the statement and returns this connection even after
            // the early return on a null ResultSet.
            con = m_conPool.dequeueConnection(1);

            stmt = con.createStatement();
            rs = stmt.executeQuery(sQuery);
            if (rs == null) return result;

            List<String> vrows = new ArrayList<>();

            String s = "";
            while (rs.next()) {
                try {
                    // The value is read by column label, so sAssocCol must match the label the
                    // query returns; a SQL NULL makes trim throw, and the catch turns it into ""
                    // so the row still gets one entry.
                    s = rs.getString(sAssocCol).trim();
                }
                catch (Exception x) {
                    logger.warn(x + " during " +method);
                    s = "";
                }
                vrows.add(s);
            }

            // With rows "a" and "b" the result is {"a", "b", ""}, so a successful call always
            // returns at least one element.
            vrows.add("");
            // transfer to result (as array )
            result = new String[vrows.size()];
            for (int i = 0; i < vrows.size(); i++) {
                result[i] = vrows.get(i);
            }
        }
        catch (Exception ex)
        {
            logger.error(method,ex);
            // null marks a failed query, unlike the one-element array returned for a table with no
            // rows.
            result = null;
        }
        finally
        {
            try
            {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
                // Read paths return the connection with false; only saveTableRows passes a
                // computed flag.
                if (con != null) m_conPool.queueConnection(con, false);						
            }
            catch (Exception ex)
            {
                logger.error(method + ", closing stuff", ex);
            }

        }        
        logger.debug("result = " + Helper.strArray2String(result));  // may be very long, only for debugging
        return result;        
    }
    
    /**
     * Determines potential range of a table columns values.
     * 
     * Note that the scope of range are all entries in column sCol of table sTable.
     * An empty entry is appended to the list.
     * 
     * @param onlyRange boolean true -> duplicates get pruned
     * @param ordered boolean true -> values are ordered by the column
     */ 
    public String[] getColValueRange(String sTable, String sCol, boolean onlyRange, boolean ordered) {
        String method = "getColValueRange";
        logger.debug(method + ", onlyRange=" + onlyRange);
        logger.debug("sTable = " + sTable + ", sCol = " + sCol);

        Connection con = null;
        ResultSet rs = null;
        Statement stmt = null;

        String[] result = new String[0];

        // Assembles the query piece by piece, e.g. sTable=t, sCol=unit, onlyRange=true,
        // ordered=true gives "SELECT distinct(unit) FROM t order by unit"; with both flags false
        // it is "SELECT unit FROM t".
        String sQuery = "SELECT ";
        if (onlyRange) {
            sQuery += "distinct(";
        }
        sQuery += sCol;
        if (onlyRange) {
            sQuery += ")";
        }
        sQuery += " FROM " + sTable;
        if (ordered) {
            sQuery += " order by " + sCol;
        }

        logger.debug("query=" + sQuery);
        try {
            con = m_conPool.dequeueConnection(1);

            stmt = con.createStatement();
            rs = stmt.executeQuery(sQuery);
            if (rs == null) return result;

            List<String> vrows = new ArrayList<>();

            String s = "";
            while (rs.next()) {
                try {
                    // As in getAssociatedColValues, a NULL or unreadable value becomes "" instead
                    // of ending the loop.
                    s = rs.getString(sCol ).trim();
                }
                catch (Exception x) {
                    logger.warn(x + " during " +method);
                    s = "";
                }
                vrows.add(s);
            }

            // The trailing "" is appended here too, so a table with three distinct values yields
            // four entries.
            vrows.add("");
            // transfer to result (as array )
            result = new String[vrows.size()];
            for (int i = 0; i < vrows.size(); i++) {
                result[i] = vrows.get(i);
            }
        }
        catch (Exception ex)
        {
            logger.error(method,ex);
            // null on failure, so callers must test for it before reading the length.
            result = null;
        }
        finally
        {
            try
            {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
                if (con != null) m_conPool.queueConnection(con, false);						
            }
            catch (Exception ex)
            {
                logger.error(method + ", closing stuff", ex);
            }

        }
        
        logger.debug("result = " + Helper.strArray2String(result));  // may be very long, only for debugging
        return result;
    }
    /**
     * Uses sTable for table information and sWhere and scols to prune the table information to the data of interest.
     * 
     * @param sTable (table name)
     * @param sWhere WHERE sql XXX = YYY string
     * @param sCols (comma separated string)
     * @return String[][] empty (no data) or data (2-dim field), null on error
     */
    public String[][] getTableData(String sTable, String sWhere, String sCols)
    {
        logger.debug("sTable=" + sTable + ", sCols=" + sCols + ", sWhere=" + sWhere);

        Connection con = null;
        ResultSet rs = null;
        Statement stmt = null;

        // sWhere must carry its own WHERE keyword or be empty, e.g. ("t", "WHERE id = '3'", "a,b")
        // gives "SELECT a,b FROM t WHERE id = '3'".
        String sQuery = "SELECT " + sCols + " FROM " + sTable + " " + sWhere;
        String[][] result = new String[0][];	
        try 
        {
            con = m_conPool.dequeueConnection(1);

            stmt = con.createStatement();
            rs = stmt.executeQuery(sQuery);
            // The column count comes from the result metadata, so it also holds when sCols is "*".
            int colcnt = rs.getMetaData().getColumnCount();

            List<List<String>> vrows = new ArrayList<>();

            String s = "";
            while (rs.next()) 
            {
                List<String> vcol = new ArrayList<>();
                for (int col = 1; col <= colcnt; col++)
                {
                    try
                    {
                        // A NULL cell makes trim throw; the catch stores "" so every row list gets
                        // exactly colcnt entries.
                        s = rs.getString(col).trim();
                    }
                    catch (Exception x)
                    {
                        s = "";
                    }
                    vcol.add(s);
                }
                vrows.add(vcol);
            }
            logger.debug("cols = " + colcnt  + " , rows = " + vrows.size());
            // Rows by columns; with no matching rows this is an array of length zero, which
            // differs from the null returned on error.
            result = new String[vrows.size()][colcnt];
            for (int i = 0; i < vrows.size(); i++) 
            {			
                List<String> vc = vrows.get(i);
                for (int j = 0; j < vc.size(); j++) 
                {
                    result[i][j] = vc.get(j);
                }							
            }
        }
        catch (Exception ex) 
        {
            logger.error("getTableData",ex);
            // Any failure, including a bad sWhere fragment, discards rows already read and returns
            // null.
            result = null;
        } 
        finally
        {
            try
            {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
                if (con != null) m_conPool.queueConnection(con, false);						
            }
            catch (Exception ex)
            {
                logger.error("getTableData, closing stuff", ex);
            }
        }
        return result;		
    }

    /**
     * Runs a complete caller-supplied SELECT and returns it as rows by columns, with the same
     * empty and null results as the other overload.
     */
    public String[][] getTableData(String sQuery)
    {
        logger.debug("sQuery=" + sQuery);

        Connection con = null;
        ResultSet rs = null;
        Statement stmt = null;

        String[][] result = new String[0][];	
        try 
        {
            con = m_conPool.dequeueConnection(1);

            stmt = con.createStatement();
            rs = stmt.executeQuery(sQuery);
            int colcnt = rs.getMetaData().getColumnCount();

            List<List<String>> vrows = new ArrayList<>();

            String s = "";
            while (rs.next()) 
            {
                List<String> vcol = new ArrayList<>();
                for (int col = 1; col <= colcnt; col++)
                {
                    try
                    {
                        s = rs.getString(col);
                        // NULL is tested explicitly here, so a NULL cell becomes "" without going
                        // through the exception path.
                        if (s == null)
                        {
                            s = "";
                        }
                        s = s.trim();
                    }
                    catch (Exception x)
                    {
                        s = "";
                    }
                    vcol.add(s);
                }
                vrows.add(vcol);
            }
            logger.debug("cols = " + colcnt  + " , rows = " + vrows.size());
            // Inner arrays are filled from lists of exactly colcnt entries, so no cell is left
            // null.
            result = new String[vrows.size()][colcnt];
            for (int i = 0; i < vrows.size(); i++) 
            {			
                List<String> vc = vrows.get(i);
                for (int j = 0; j < vc.size(); j++) 
                {
                    result[i][j] = vc.get(j);
                }							
            }
        }
        catch (Exception ex) 
        {
            logger.error("getTableData",ex);
            result = null;
        } 
        finally
        {
            try
            {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
                if (con != null) m_conPool.queueConnection(con, false);						
            }
            catch (Exception ex)
            {
                logger.error("getTableData, closing stuff", ex);
            }
        }
        return result;		
    }
    
    /**
     * Returns the column names of sTable from the driver metadata, or an empty array on error.
     */
    public String[] getTableHeader(String sTable)
    {
        logger.debug("sTable = " + sTable);

        Connection con = null;
        ResultSet rs = null;

        String[] result = new String[0];

        try 
        {		
            con = m_conPool.dequeueConnection(2);            
            // The table name is upper-cased before the lookup, and catalog and schema are passed
            // as null so neither narrows the search.
            rs = con.getMetaData().getColumns(null, null, sTable.toUpperCase(), null);

            List<String> v = new ArrayList<>();

            // column 4 of the metadata result is COLUMN_NAME
            while  (rs.next()) 
            {
                v.add(rs.getString(4));
            }
            // The array is only built after the loop, so an error while reading leaves the empty
            // array rather than a partial one.
            result = new String[v.size()];
            for (int i = 0; i < v.size(); i++) {
                result[i] = v.get(i);
            }
        }		
        catch (Exception ex) 
        {
            // Unlike getTableData, errors are logged but not turned into null.
            logger.error("getTableHeader",ex);
        } 
        finally
        {
            try
            {
                if (rs != null) rs.close();
                m_conPool.queueConnection(con, false);						
            }
            catch (Exception ex)
            {
                logger.error("getTableHeader, closing stuff", ex);
            }
        }            

        logger.debug("result = " + Helper.strArray2String(result));  // may be very long, only for debugging
        return result;
    }

    /**
     * Lists the primary key column names of sTable from the driver metadata, one entry per key
     * column; the name is upper-cased as in getTableHeader.
     */
    public String[] getTablePrimaryKey(String sTable)
    {
        logger.debug("sTable = " + sTable);
        
        Connection con = null;
        ResultSet rs = null;

        List<String> v = new ArrayList<>();
        String[] result = new String[0];

        try
        {
            con = m_conPool.dequeueConnection(2);
            rs = con.getMetaData().getPrimaryKeys( null, null, sTable.toUpperCase() );
            while ( rs.next() )
            {
                v.add( rs.getString( "COLUMN_NAME" ) );
            }
            // Closing here and again in finally is harmless, since closing an already closed JDBC
            // ResultSet has no effect.
            rs.close();

            result = new String[v.size()];

            for (int i = 0; i < v.size(); i++)
            {
                result[i] = v.get(i);
            }

        }
        catch (SQLException ex)
        {
            // Only SQLException is caught; any other exception leaves the method after finally has
            // returned the connection.
            logger.error("getTablePrimaryKey", ex);
        }
        finally
        {
            try
            {
                if (rs != null) rs.close();
                m_conPool.queueConnection(con, false);
            }
            catch (Exception ex)
            {
                logger.error("getTablePrimaryKey,closing stuff", ex);
            }
        }

        logger.debug("result = " + Helper.strArray2String(result));  // may be very long, only for debugging
        return result;		
    }
    

    /**
     * Returns "" when all statements ran and the connection was handed back without error,
     * otherwise the message of the last exception, which may itself be null. Every array must be
     * non-null, and updatePrimKeyIDAndValue[i] is paired with updateIDsAndValues[i].
     */
    public String saveTableRows(
        String sTable, 
        Properties[] deletePrimKeyIDAndValue, 
        Properties[] insertIDsAndValues,
        Properties[] updatePrimKeyIDAndValue,  
        Properties[] updateIDsAndValues)
    {
        logger.debug("saveTableRows: delete: " +  Arrays.toString(deletePrimKeyIDAndValue) + "\n" +
                "insert: " +  Arrays.toString(insertIDsAndValues) + "\n" +
                "update: " +  Arrays.toString(updateIDsAndValues));

        Connection con = null;
        // Becomes true only after all three batches finish; the first failing statement stops
        // every statement after it.
        boolean success = false;

        String r = "";
        try
        {
            con = m_conPool.dequeueConnection(2);

            // Deletes run before inserts, so a row can be removed and inserted again with the same
            // key in one save.
            deleteTableRows(con, sTable, deletePrimKeyIDAndValue);
            insertTableRows(con, sTable, insertIDsAndValues);
            updateTableRows(con, sTable, updatePrimKeyIDAndValue, updateIDsAndValues);

            success = true;
        }
        catch (Exception ex)
        {
            r = ex.getMessage();
            logger.error("saveTableRows", ex);
        }
        // returning the connection commits on success, otherwise rolls back
        try 
        {
            // Handed back outside a finally block; since the catch above takes every Exception,
            // this line is still reached after any failed statement.
            if (con != null) m_conPool.queueConnection(con, success);	
        } 
        catch (SQLException ex)
        {
            // A failure while handing back the connection replaces any earlier message in r.
            r = ex.getMessage();
            logger.error("saveTableRows, commit", ex);
        }
        
        return r;		
    }
    
    /**
     * Runs one UPDATE per entry, closing each statement even when executeUpdate throws; the
     * SQLException then propagates to saveTableRows.
     */
    private void updateTableRows(
        Connection con, 
        String sTable,  
        Properties[] PrimKeyIDAndValue, 
        Properties[] IDsAndValues)
    throws SQLException
    {
        if (PrimKeyIDAndValue.length == 0) return; 

        // An empty key array returns before this, so no statement is created for it.
        String[] querys = makeUpdateQuery(PrimKeyIDAndValue, IDsAndValues, sTable);

        String query = "";

        Statement stmt = null;
        for (int i = 0; i < querys.length; i++) 
        {
            query = querys[i];
            logger.debug("query = " + query);
            stmt = con.createStatement();
            try
            {
                stmt.executeUpdate(query);
            }
            finally
            {
                stmt.close();
            }
        }
    }

    /**
     * Builds one UPDATE for each index i, with the WHERE part from PrimKeyIDAndValue[i] and the
     * SET part from IDsAndValues[i]. Errors while building are logged, not thrown, and entries not
     * built yet stay null.
     */
    private String[] makeUpdateQuery(Properties[] PrimKeyIDAndValue, Properties[] IDsAndValues, String sTable) 
    {
        String[] querys = new String[0];
        try 
        {
            querys = new String[PrimKeyIDAndValue.length];
            Properties properties;
            Enumeration keys;
            for (int i = 0; i < PrimKeyIDAndValue.length; i++) 
            {
                properties = PrimKeyIDAndValue[i];
                // Properties is a Hashtable, so keys come back in no set order; conditions joined
                // with AND do not depend on it.
                keys = properties.keys();
                String key = "";

                // where
                String key_value;
                String where = "";
                String set = "";
                where = "WHERE ";
                while (keys.hasMoreElements()) 
                {
                    key = (String) keys.nextElement();
                    // The AND separator is added before every condition but the first, found by
                    // where still equalling "WHERE ". Ordinary values have single quotes doubled,
                    // e.g. {id=3, name=O'Neil} gives "WHERE (id = '3') AND (name = 'O''Neil')" in
                    // some order.
                    if (!where.equals("WHERE ")) 
                    {
                        where = where + " AND ";
                    }
                    // _WHERESTRING holds a raw condition that is used as is
                    if (key.trim().equalsIgnoreCase("_WHERESTRING"))
                    {
                        where = where + "(" + properties.getProperty(key.trim()).trim() + ")";
                    }
                    else
                    {
                        where = where + "(" + key.trim() + " = " + "'" + properties.getProperty(key).trim().replace("'", "''") + "'" + ")";
                    }
                }

                // set
                set = "SET";
                // Every value becomes a quoted string literal, e.g. {name=x, qty=2} gives "SET
                // name = 'x',  qty = '2'".
                keys = IDsAndValues[i].keys();
                while (keys.hasMoreElements()) 
                {
                    key = (String) keys.nextElement();
                    // Read with get and cast, so every value in IDsAndValues must be a String.
                    key_value = (String) IDsAndValues[i].get(key);
                    if (!set.equals("SET")) 
                    {
                        set = set + ", ";
                    }               
                    set = set + " " + key.trim() + " = " + "'" + key_value.trim().replace("'", "''") + "'";
                }

                // e.g. "UPDATE t SET name = 'x' WHERE (id = '3')".
                querys[i] = "UPDATE " + sTable + " " + set + " " + where;
                logger.debug("querys["+i+"]=" + querys[i]);
            }
        } 
        catch (Exception ex) 
        {
            logger.error("makeUpdateQuery", ex);
        }
        return querys;
    }
    
    /**
     * Executes one INSERT per Properties entry, closing each statement before the next and letting
     * the first SQLException reach saveTableRows.
     */
    private void insertTableRows(
        Connection con, 
        String sTable, 
        Properties[] IDsAndValues)
    throws SQLException
    {
        if (IDsAndValues.length == 0) return; 

        String[] querys = makeInsertQuery(sTable, IDsAndValues);

        String query = "";

        Statement stmt = null;            
        for (int i = 0; i < querys.length; i++) 
        {
            query  = querys[i];
            logger.debug("query = " + query);
            stmt = con.createStatement();
            try
            {
                stmt.executeUpdate(query);
            }
            finally
            {
                stmt.close();
            }
        }
    }

    /**
     * Builds one INSERT per Properties entry; errors are logged and the partly filled array is
     * returned.
     */
    private String[] makeInsertQuery(String sTable, Properties[] IDsAndValues) 
    {
        String[] result = new String[0];
        try 
        {
            result = new String[IDsAndValues.length];
            Properties properties;
            Enumeration keysEnum;
            String keys;
            String vals;
            for (int i = 0; i < IDsAndValues.length; i++) 
            {
                properties = IDsAndValues[i];
                keysEnum = properties.keys();
                String key;

                keys = "";
                vals = "";

                // Column and value are appended in the same pass, so their positions match even
                // though the key order is not fixed.
                while (keysEnum.hasMoreElements()) 
                {
                    key = (String) keysEnum.nextElement();
                    if ( keys.length() > 0 ) keys += ",";
                    keys += key.trim();

                    if (vals.length() > 0) vals += ",";
                    // e.g. {a=1, b=x'y} gives "INSERT INTO t (a,b) values ('1','x''y')".
                    vals += "'" +  properties.getProperty( key ).trim().replace("'", "''") + "'";

                }
                result[i] = "INSERT INTO " + sTable + " (" + keys + ") values (" + vals + ")";
            }
        } 
        catch (Exception e) 
        {
            logger.error("makeInsertQuery",e);
        }
        return result;
    }
    
    /**
     * Executes one DELETE per key set with the same close-and-propagate handling as the insert and
     * update loops.
     */
    private void deleteTableRows(Connection con, String sTable, Properties[] PrimKeyIDAndValue) throws SQLException
    {
        if (PrimKeyIDAndValue.length == 0) return; 

        String[] querys = makeDeleteQueries(PrimKeyIDAndValue, sTable);

        String query = "";

        Statement stmt;            
        for (int i = 0; i < querys.length; i++) 
        {
            query  = querys[i];
            logger.debug("query = " + query);
            stmt = con.createStatement();
            try
            {
                stmt.executeUpdate(query);
            }
            finally
            {
                stmt.close();
            }
        }
    }
    
    /**
     * Builds one DELETE per Properties entry from its key and value pairs, with the _WHERESTRING
     * key again taken as a raw condition.
     */
    private String[] makeDeleteQueries(Properties[] PrimKeyIDAndValue, String sTable) 
    {
        String[] queries = new String[0];
        try 
        {
            queries = new String[PrimKeyIDAndValue.length];
            Properties properties;
            Enumeration keysEnum;
            String key; 
            String where;
            for (int i = 0; i < PrimKeyIDAndValue.length; i++) 
            {
                properties = PrimKeyIDAndValue[i];
                keysEnum = properties.keys();

                where = "WHERE ";
                while (keysEnum.hasMoreElements()) 
                {
                    // The separator is added before the key is read, which gives the same result
                    // as the update builder's order.
                    if (!where.equals("WHERE ")) 
                    {
                        where = where + " AND ";
                    }
                    key = (String) keysEnum.nextElement();
                    // _WHERESTRING holds a raw condition that is used as is
                    if (key.trim().equalsIgnoreCase("_WHERESTRING"))
                    {
                        where = where + "(" + properties.getProperty(key.trim()).trim() + ")";
                    }
                    else
                    {                                
                        where = where + key.trim() + " = " + "'" + properties.getProperty(key).trim().replace("'", "''") + "'";
                    }
                }

                // Ordinary conditions are not wrapped in parentheses here, e.g. {id=3} gives
                // "DELETE FROM t WHERE id = '3'".
                queries[i] = "DELETE FROM " + sTable + " " + where;
            }
        } 
        catch (Exception ex) 
        {
            logger.error("makeDeleteQueries", ex);
        }
        return queries;
    }

    /**
     * Returns facility names in the order the query's ORDER BY gives; on a SQLException it returns
     * the names read so far, possibly none, never null.
     */
    public List<String> getFacilityListSorted()
    {
        List<String> fac = new ArrayList<>();
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            con = m_conPool.dequeueConnection(1);
            logger.debug("query = " + m_sFAC_SEL);
            stmt = con.createStatement();
            rs = stmt.executeQuery(m_sFAC_SEL);

            while (rs.next()) 
            {
                // Names are trimmed, so stored trailing blanks do not reach the caller.
                fac.add(rs.getString(1).trim());
            }
        }
        catch (SQLException e)
        {
            logger.error("getFacilityListSorted",e);
        }
        finally
        {
            try
            {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
                if (con != null) m_conPool.queueConnection(con, false);
            }
            catch (SQLException ex)
            {
                logger.error("getFacilityListSorted, closing stuff",ex);
            }	
        }

        logger.debug("fac.size() = " + fac.size());
        return fac;
    }
    
    /**
     * A static field read at run time, so declaring it after the method that uses it has no
     * effect.
     */
    private static String m_sFAC_SEL = "SELECT facility_name from erf_facility order by facility_name ";

}
