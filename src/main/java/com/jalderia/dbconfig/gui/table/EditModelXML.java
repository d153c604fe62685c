/*
 * Builds an editable table over a database table whose layout comes from a configuration fetched
 * over RMI. init turns the server's header row into string columns, lets configured combobox and
 * string columns replace them, and expands each configured bool column into one checkbox column
 * per possible value; it then loads every row with one SELECT into a StatusTableModelXML. Edits
 * are kept as CellData states. initChanges turns NEW, CHANGED and DELETED rows into key and value
 * Properties lists, which the getters return as arrays. init must run before the other methods,
 * because it creates m_theTableModel and fills colModel.
 */
package com.jalderia.dbconfig.gui.table;

import com.jalderia.dbconfig.rmi.DBConfigRmiServerInterface;
import com.jalderia.dbconfig.serializables.SerConfigColumn;
import com.jalderia.dbconfig.serializables.SerConfigColumnBool;
import com.jalderia.dbconfig.serializables.SerConfigColumnCombobox;
import com.jalderia.dbconfig.serializables.SerConfigColumnString;
import com.jalderia.dbconfig.serializables.SerConfigTableItem;
import com.jalderia.dbconfig.serializables.SessionUser;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the column model built by init and the six change lists that initChanges clears and
 * refills. The list getters and hasModifiedData read these lists, so they reflect the most recent
 * initChanges call.
 */
public class EditModelXML extends ViewModel implements IEditModel {

    private Logger logger = LoggerFactory.getLogger(EditModelXML.class);

    /**
     * Joins the id and the shown text of each combobox entry built in init, for example "7" and
     * "Red" give "7:Red".
     */
    private static final String COMBOSEPARATOR = ":";

    // Property key under which a column's where clause is passed on with the changed keys
    public static final String WHERESTRINGPROP = "_WHERESTRING";

    /**
     * Copied from the session user in init; when false, init narrows the loaded rows by the USERID
     * column or the restricted user where clause.
     */
    private boolean isAdminUser = false;

    private String applyComment = "";

    static boolean wait = false;

    // currentColumnModel
    protected EditColumnModel colModel = new EditColumnModel();

    /**
     * Value lists: each Properties maps column names to new shown values for one row, or to one
     * added bool value.
     */
    private List<Properties> deleteValues = new ArrayList<>();
    private List<Properties> updateValues = new ArrayList<>();
    private List<Properties> insertValues = new ArrayList<>();
    /**
     * Key lists map the primary key column name to its original value, so a row whose key was
     * edited is still addressed by the stored key. Bool values removed in getData land in
     * deleteKeys as well.
     */
    private List<Properties> deleteKeys = new ArrayList<>();
    private List<Properties> updateKeys = new ArrayList<>();
    private List<Properties> insertKeys = new ArrayList<>();

    @Override
    public boolean isAdmin() {
        return isAdminUser;
    }

    /**
     * ViewModel receives the key column names here; init takes them again as its own primaryKeys
     * argument.
     */
    public EditModelXML(String[] primaryKeys) {
        super(primaryKeys);
    }

    /**
     * Reads the header, builds and reorders the columns, then loads the data. Combobox and string
     * entries take over the model index of the string column with the same header. A bool entry
     * removes the string column named by its select values column and appends checkbox columns at
     * the end. Only RemoteException is caught; it is logged and m_theTableModel stays unset.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void init(SerConfigTableItem xmlTable, DBConfigRmiServerInterface srv, SessionUser sessionUser,
            String[] primaryKeys) {
        // Filled by initColumnModel with model index to header name for each non-bool column.
        Map<Integer, String> mapDataModelIdx = new HashMap<Integer, String>();

        boolean containsUserId = false;

        // set admin
        isAdminUser = sessionUser.isAdmin();

        try {
            Vector<EditColumn> columns = new Vector<EditColumn>();
            String whereClause = xmlTable.getWhereClause();
            String groupClause = xmlTable.getGroupClause();
            String primaryKey = xmlTable.getPrimaryKey();

            // Raw Vector of the key names, used only for the contains lookup against each header.
            Vector pks = new Vector();
            pks.addAll(Arrays.asList(primaryKeys));

            EditColumnString stringCol;
            String tableHeader[] = srv.getTableHeader(xmlTable.getTableName());

            for (int i = 0; i < tableHeader.length; i++) {
                stringCol = new EditColumnString();
                stringCol.setHeaderValue(tableHeader[i]);

                // Key columns are read-only. getKeys and getData find the key name and value
                // through isPrimaryKey.
                if (pks.contains(tableHeader[i])) {
                    stringCol.setPrimaryKey(true);
                    stringCol.setEditable(false);
                } else {
                    stringCol.setEditable(true);
                }

                // tables with a USERID column are restricted to the session user for non-admins
                containsUserId |= stringCol.getHeaderValue().equals("USERID");

                // The model index starts as the header position. Bool handling may shift it down,
                // and replaceColumn copies it to the replacing column.
                stringCol.setModelIndex(i);
                // Every column carries the table's where clause; getKeys passes it on under
                // WHERESTRINGPROP.
                stringCol.setWhereClause(whereClause);
                columns.add(stringCol);
            }

            StringBuilder selectClause = new StringBuilder();
            int columnCount = columns.size();
            // Counts configured entries of every type, bool or not, and feeds the model index of
            // the checkbox columns.
            int z = 0;
            List<SerConfigColumn> xmlColumns = xmlTable.getColumns();

            // Without configured columns the table keeps one plain string column per header.
            if (xmlColumns != null) {
                Iterator<SerConfigColumn> iter = xmlColumns.iterator();

                while (iter.hasNext()) {
                    SerConfigColumn col = iter.next();

                    if (col instanceof SerConfigColumnBool) {
                        String possValuesReq = ((SerConfigColumnBool) col).getBoolPossibleValuesRequest();
                        String selValuesCol = ((SerConfigColumnBool) col).getBoolSelectValuesCol();
                        String selectDelim = ((SerConfigColumnBool) col).getBoolSelectValuesDelimiter();
                        // Takes everything after the first FROM, for example "SELECT NAME FROM
                        // ROLES WHERE X=1 ORDER BY NAME" gives " ROLES WHERE X=1 ORDER BY NAME",
                        // which the following steps split into table, where and order parts.
                        String tableName = possValuesReq.substring(possValuesReq.toUpperCase().indexOf("FROM") + 4,
                                possValuesReq.length());
                        String cols = "*";
                        int indexOfFrom = possValuesReq.toUpperCase().indexOf("FROM");
                        int indexOfSelect = possValuesReq.toUpperCase().indexOf("SELECT");

                        // cols stays "*" unless SELECT is present and FROM comes after the start;
                        // spaces are removed, so "SELECT NAME, ID FROM" gives "NAME,ID".
                        if (indexOfFrom > 0 && indexOfSelect >= 0) {
                            cols = possValuesReq.substring(indexOfSelect + 6, indexOfFrom).replaceAll(" ", "");
                        }

                        StringBuilder sWhere = new StringBuilder();
                        String orderBy = "";
                        // When there is no ORDER BY, the index is set to the remainder's length so
                        // the substrings below run to its end.
                        int indexOfOrderBy = tableName.toUpperCase().indexOf("ORDER BY");

                        if (indexOfOrderBy < 0) {
                            indexOfOrderBy = tableName.length();
                        } else {
                            orderBy = tableName.substring(indexOfOrderBy);
                        }

                        int indexOfWhere = tableName.toUpperCase().indexOf("WHERE");

                        // For " ROLES WHERE X=1 ORDER BY NAME", sWhere becomes "WHERE X=1 " and
                        // tableName " ROLES ", which the trim reduces to "ROLES".
                        if (indexOfWhere > 0) {
                            sWhere.append(tableName.substring(indexOfWhere, indexOfOrderBy));
                            tableName = tableName.substring(0, indexOfWhere);
                        } else {
                            tableName = tableName.substring(0, indexOfOrderBy);
                        }

                        tableName = tableName.trim();

                        /* Application Role
                         * Check restriction user whereclause
                        */
                        if (!isAdmin()) {
                            String restrictedUserWhereClause = xmlTable
                                    .getRestrictedUserWhereClause();

                            if (restrictedUserWhereClause != null && !restrictedUserWhereClause.isEmpty()) {
                                // The restriction joins an existing WHERE part with AND, or starts
                                // one when the possible-values query had none.
                                if (sWhere.length() > 0) {
                                    sWhere.append(" AND ");
                                } else {
                                    sWhere.append(" WHERE ");
                                }

                                sWhere.append(restrictedUserWhereClause);
                            }
                        }

                        StringBuilder query = new StringBuilder();
                        query.append("SELECT ").append(cols).append(" FROM ").append(tableName).append(" ")
                                .append(sWhere.toString()).append(" ")
                                .append(orderBy);
                        logger.debug(query.toString());

                        // Each result row becomes one checkbox column whose header is the row's
                        // first field.
                        String[][] boolCols = srv.getTableData(query.toString());

                        for (int i = 0; i < boolCols.length; i++) {
                            // Create column with the boolean values.
                            String nameOfColumn = boolCols[i][0];
                            EditColumnBool boolCol = new EditColumnBool();
                            boolCol.setRotateTitle(((SerConfigColumnBool) col).isRotateTitle());
                            boolCol.setHeaderValue(nameOfColumn);
                            boolCol.setSelectValuesCol(selValuesCol);
                            boolCol.setSelectValuesDelimiter(selectDelim);
                            boolCol.setEditable(true);

                            // z only grows once per configured entry, so all checkbox columns of
                            // one bool entry share this index and the one data cell it points to.
                            // For example, 5 header columns and a bool entry first (z=0) give
                            // index 4.
                            int modelIdx = z + columnCount - 1;
                            boolCol.setModelIndex(modelIdx);

                            if (!((SerConfigColumnBool) col).isEditable()) {
                                boolCol.setEditable(false);
                            }

                            boolean correctModelIdx = false;

                            // Removes the string column named by the select values column and
                            // lowers by one the model index of every column after it, closing the
                            // gap. On later result rows that column is already gone, so nothing
                            // shifts again.
                            ListIterator<EditColumn> itColList = columns.listIterator();

                            while (itColList.hasNext()) {
                                EditColumn o = itColList.next();

                                if (o instanceof EditColumnString) {
                                    if (((EditColumnString) o).getHeaderValue()
                                            .equals(selValuesCol)) {
                                        itColList.remove();
                                        correctModelIdx = true;
                                    }
                                }

                                if (correctModelIdx) {
                                    o.setModelIndex(o.getModelIndex() - 1);
                                }
                            }

                            // Checkbox columns are always appended, so in columns they come after
                            // every non-bool column.
                            columns.add(boolCol);
                        }

                        String whereClauseTranspose = getWhereClauseTranspose(whereClause);
                        // The bool data cell is selected through transpose2. It receives the key
                        // name, the key column, the select values column, the table name and the
                        // quoted where clause. A comma separates it from an earlier bool entry's
                        // call.
                        selectClause.append(selectClause.length() > 0 ? ", " : "").append("transpose2( '").append(primaryKey.trim()).append("', ")
                                .append(primaryKey).append(", '").append(selValuesCol)
                                .append("', '").append(xmlTable.getTableName().trim()).append("', ")
                                .append(whereClauseTranspose).append(")");
                    } else if (col instanceof SerConfigColumnCombobox) {
                        // Combobox entries are shown as "<primary key>:<select column>"
                        String sTableName = ((SerConfigColumnCombobox) col).getComboTable();
                        // Only the first primary key column of the combo table serves as the entry
                        // id.
                        String[] tableComboPK = srv.getTablePrimaryKey(sTableName);
                        String possibleValuesRequest = ((SerConfigColumnCombobox) col).getComboPossibleValuesRequest();
                        String[] possibleValuesArr = new String[3];
                        possibleValuesArr[0] = sTableName;
                        possibleValuesArr[1] = possibleValuesRequest;
                        // The column list asks for the id and the shown column, for example "ID,
                        // NAME", and each result row supplies both parts of an entry.
                        possibleValuesArr[2] = tableComboPK[0] + ", "
                                + ((SerConfigColumnCombobox) col).getComboTableSelectColumn();

                        String[][] comboColPossibleVals = srv.getTableData(possibleValuesArr[0], possibleValuesArr[1],
                                possibleValuesArr[2]);

                        String colName = ((SerConfigColumnCombobox) col).getColName();

                        Vector<String> comboPossible = new Vector<String>();
                        // The leading empty entry gives the combobox a blank choice ahead of the
                        // loaded values.
                        comboPossible.add("");

                        for (int i = 0; i < comboColPossibleVals.length; i++) {
                            comboPossible.add(comboColPossibleVals[i][0] + COMBOSEPARATOR + comboColPossibleVals[i][1]);
                        }

                        EditColumnCombo comboCol = new EditColumnCombo(comboPossible);
                        comboCol.setShowWithID(((SerConfigColumnCombobox) col).isWithID());

                        comboCol.setHeaderValue(colName);
                        comboCol.setEditable(((SerConfigColumnCombobox) col).isEditable());

                        comboCol.setWhereClause(whereClause);

                        // When no string column has this header, replaceColumn changes nothing and
                        // the configured combobox never reaches the column model.
                        replaceColumn(columns, comboCol, colName);
                    } else if (col instanceof SerConfigColumnString) {
                        // String Column
                        EditColumnString stringCol1 = new EditColumnString();

                        String colName = ((SerConfigColumnString) col).getColName();
                        stringCol1.setHeaderValue(colName);
                        stringCol1.setEditable(((SerConfigColumnString) col).isEditable());

                        stringCol1.setWhereClause(whereClause);
                        replaceColumn(columns, stringCol1, colName);
                    } else {
                        logger.warn("No column type found");
                    }

                    // Also counts entries of unknown type, which still take a place in the bool
                    // model index arithmetic.
                    z++;
                }
            }

            // Adds every column to colModel and returns the non-bool header names for the SELECT
            // list.
            String sSelectClauseOther = initColumnModel(mapDataModelIdx, columns);

            // Falls back to "*" only when there are no plain column names.
            String sSelectComplet = "SELECT " + (sSelectClauseOther.length() < 1 ? "*" : sSelectClauseOther)
                    + selectClause + " FROM " + xmlTable.getTableName()
                    + (whereClause != null ? " WHERE " + whereClause : "")
                    + (groupClause != null ? " GROUP BY " + groupClause : "");

            /* Application Role
             * Check restriction user whereclause
            */
            if (!isAdmin()) {
                String sRestrictedUserWhereClause = xmlTable.getRestrictedUserWhereClause();

                if (containsUserId) {
                    // Non-admin rows are limited to the session user, and quotes in the id are
                    // doubled. For example, where clause "ACTIVE=1" and USERID 42 give "ACTIVE=1
                    // AND USERID='42'".
                    whereClause = (whereClause == null ? "" : whereClause + " AND") + " USERID='"
                            + String.valueOf(sessionUser.USERID).replace("'", "''") + "'";
                    // Since whereClause is non-empty at this point, the restricted clause is
                    // appended with AND exactly when it is non-empty.
                    whereClause += ((sRestrictedUserWhereClause == null || sRestrictedUserWhereClause.isEmpty())
                            && whereClause.length() > 0 ? "" : " AND " + sRestrictedUserWhereClause);
                    sSelectComplet = "SELECT " + sSelectClauseOther + selectClause + " FROM "
                            + xmlTable.getTableName() + (whereClause != null ? " WHERE " + whereClause : "")
                            + (groupClause != null ? " GROUP BY " + groupClause : "");
                } else {
                    // A comparison with null is never true in SQL, so a non-admin gets no rows
                    // from a table without a USERID column.
                    sSelectComplet = "SELECT " + sSelectClauseOther + selectClause + " FROM "
                            + xmlTable.getTableName() + " WHERE rownum=null";
                }
            }

            String[][] data = srv.getTableData(sSelectComplet);
            // The table model shares colModel, so column model indexes map straight into the rows
            // of data.
            m_theTableModel = new StatusTableModelXML(data, colModel);
        } catch (RemoteException ex) {
            logger.error("ERROR" + ex);
        }
    }

    /**
     * Adds every column to colModel in vector order and builds the comma list of non-bool headers.
     * The comma test uses the full vector size, so with checkbox columns at the end the list ends
     * in a comma that joins it to the transpose2 part. For example, A, B and one bool column give
     * "A,B," followed by "transpose2(...)".
     */
    protected String initColumnModel(Map<Integer, String> mapDataModelIdx, Vector<EditColumn> columns) {
        String selectClauseOther = "";

        for (int i = 0; i < columns.size(); i++) {
            EditColumn editColumn = columns.get(i);

            if (!(editColumn instanceof EditColumnBool)) {
                String sHeaderValue = editColumn.getHeaderValue().toString();
                selectClauseOther += sHeaderValue + (i + 1 < columns.size() ? "," : "");
                mapDataModelIdx.put(i, sHeaderValue);
            }

            colModel.addColumn(editColumn);
        }

        return selectClauseOther;
    }

    /**
     * Turns the where clause into one quoted SQL string literal by doubling inner quotes, so
     * NAME='x' becomes 'NAME=''x'''. A missing clause becomes '1=1'.
     */
    protected String getWhereClauseTranspose(String whereClause) {
        return whereClause != null ? "'" + whereClause.replaceAll("'", "''") + "'" : "'1=1'";
    }

    /**
     * Replaces every string column carrying colName and copies that column's model index to the
     * replacement. set on the vector is not a structural change, so the running iterator stays
     * valid.
     */
    private void replaceColumn(Vector<EditColumn> columns, EditColumn stringCol, String colName) {
        int i = 0;
        Iterator<EditColumn> colIter = columns.listIterator();

        while (colIter.hasNext()) {
            EditColumn colu = colIter.next();

            if (colu instanceof EditColumnString) {
                if (((EditColumnString) colu).getHeaderValue().equals(colName)) {
                    stringCol.setModelIndex(((EditColumnString) colu).getModelIndex());
                    columns.set(i, stringCol);
                }
            }

            i++;
        }
    }

    public EditColumnModel getColumnModel() {
        return this.colModel;
    }

    @Override
    public String getApplyComment() {
        return this.applyComment;
    }

    /**
     * Clears the lists first so repeated calls, such as those from hasModifiedData, never pile up
     * entries. Each row is handled only by the operation matching its row state from
     * CellData.isModified. For CHANGED rows, getData runs before getKeys; its bool diffs also go
     * into insertValues and deleteKeys.
     */
    @Override
    public void initChanges() {
        deleteValues.clear();
        updateValues.clear();
        insertValues.clear();
        deleteKeys.clear();
        updateKeys.clear();
        insertKeys.clear();

        CellData[][] cellData = m_theTableModel.getData2();

        // operations are cell states: NEW is an insert, CHANGED an update, DELETED a delete
        getKeys(cellData, CellData.DELETED);
        getData(cellData, CellData.NEW);
        getData(cellData, CellData.CHANGED);
        getKeys(cellData, CellData.CHANGED);
    }

    /**
     * Replaces each modified cell reached through a column's model index with a fresh UNMODIFIED
     * cell holding its shown data, so the shown value becomes the new original.
     */
    @Override
    public void unmarkChanges() {
        CellData[][] cellData = m_theTableModel.getData2();

        for (int i = 0; i < cellData.length; i++) {
            if (CellData.isModified(cellData[i]) != CellData.UNMODIFIED) {
                for (int j = 0; j < colModel.getColumnCount(); j++) {
                    EditColumn column = (EditColumn) colModel.getColumn(j);
                    int modelIndex = column.getModelIndex();

                    if (cellData[i][modelIndex].isModified() != CellData.UNMODIFIED) {
                        CellData origData = cellData[i][modelIndex];
                        cellData[i][modelIndex] = new CellData(origData.getShowData(), CellData.UNMODIFIED);
                    }
                }
            }
        }
    }

    @Override
    public Properties[] getChangedKeyList() {
        return getPropertiesArray(updateKeys);
    }

    @Override
    public Properties[] getDeletedKeyList() {
        return getPropertiesArray(deleteKeys);
    }

    @Override
    public Properties[] getNewKeyList() {
        return getPropertiesArray(insertKeys);
    }

    /**
     * The operation selects the target list. Any other value writes into a throwaway list.
     */
    private void getKeys(CellData[][] cellData, int operation) {
        List<Properties> v = new ArrayList<Properties>();

        switch (operation) {
            case CellData.NEW:
                v = insertKeys;
                break;
            case CellData.CHANGED:
                v = updateKeys;
                break;
            case CellData.DELETED:
                v = deleteKeys;
                break;
            default:
        }

        for (int i = 0; i < cellData.length; i++) {
            if (CellData.isModified(cellData[i]) == operation) {
                Properties p = new Properties();

                // the key column may stand after a changed column, e.g. after a column move
                int pkIndex = colModel.getModelIdxForPrimaryKey();
                // The key is preset from colModel's key index, so it is known even before the loop
                // reaches the key column.
                String pkValue = pkIndex < 0 ? null : cellData[i][pkIndex].getOriginString();
                String pkName = colModel.getPrimaryKey();

                for (int j = 0; j < colModel.getColumnCount(); j++) {
                    EditColumn column = (EditColumn) colModel.getColumn(j);
                    int modelIndex = column.getModelIndex();

                    if (column.isPrimaryKey()) {
                        pkValue = cellData[i][modelIndex].getOriginString();
                        pkName = column.getHeaderValue().toString();
                    }

                    // Each modified non-bool cell puts the same key name again, so one row yields
                    // at most one key Properties.
                    if (cellData[i][modelIndex].isModified() == operation)
                    {
                        // keys of bool columns are collected in getData
                        if (!(column instanceof EditColumnBool)) {
                            p.put(pkName, pkValue);

                            // check for where clause
                            if (column.getWhereClause() != null) {
                                p.put(EditModelXML.WHERESTRINGPROP, column.getWhereClause());
                            }
                        }
                    }
                }

                // Rows whose modified cells all belong to bool columns add no entry here.
                if (p.size() > 0) {
                    v.add(p);
                }
            }
        }
    }

    @Override
    public Properties[] getChangedValueData() {
        return getPropertiesArray(updateValues);
    }

    @Override
    public Properties[] getNewValueData() {
        return getPropertiesArray(insertValues);
    }

    /**
     * Collects, per row in the given state, the new values of its modified plain cells. For bool
     * cells it diffs the original and the current delimited values, adding additions to
     * insertValues and removals to deleteKeys.
     */
    private void getData(CellData[][] cellData, int operation) {
        List<Properties> v = new ArrayList<Properties>();

        switch (operation) {
            case CellData.NEW:
                v = insertValues;
                break;
            case CellData.CHANGED:
                v = updateValues;
                break;
            case CellData.DELETED:
                v = deleteValues;
                break;
            default:
        }

        for (int i = 0; i < cellData.length; i++) {
            if (CellData.isModified(cellData[i]) == operation) {
                Properties p = new Properties();

                // the key column may stand after a changed bool column, e.g. after a column move
                int pkIndex = colModel.getModelIdxForPrimaryKey();
                CellData pkData = pkIndex < 0 ? null : cellData[i][pkIndex];
                // An unchanged or new key cell gives its current value, and a changed one its
                // original value, so updates address the stored row.
                String pkValue = pkData == null ? null
                        : (pkData.isModified() != CellData.CHANGED) ? pkData.getString() : pkData.getOriginString();
                String pkName = colModel.getPrimaryKey();

                for (int j = 0; j < colModel.getColumnCount(); j++) {
                    EditColumn column = (EditColumn) colModel.getColumn(j);
                    int modelIndex = column.getModelIndex();
                    CellData cData = cellData[i][modelIndex];

                    if (column.isPrimaryKey()) {
                        pkValue = (cData.isModified() != CellData.CHANGED)
                                ? cData.getString() : cData.getOriginString();
                        pkName = column.getHeaderValue().toString();
                    }

                    if (cData.isModified() == operation) {
                        if (column instanceof EditColumnBool) {
                            // einzeln pruefen ob gelöscht oder geadded wurde
                            String delim = ((EditColumnBool) column).getSelectValuesDelimiter();
                            String original = cData.getOriginString();
                            String actual = cData.getString();

                            // alles inserted, wenn neu, also original leer
                            Vector<String> orig = (operation != CellData.NEW)
                                    ? tranformStringInVector(original, delim) : new Vector<String>();
                            Vector<String> act = tranformStringInVector(actual, delim);

                            // einträge aus act, die in orig fehlen = added
                            Vector<String> insertVals = new Vector<String>(act);
                            // For example, original "A;B" and actual "B;C" with delimiter ";" give
                            // C to insert and, below, A to delete.
                            insertVals.removeAll(orig);

                            Enumeration<String> insertElem = insertVals.elements();

                            while (insertElem.hasMoreElements()) {
                                String columnKey = ((EditColumnBool) column).getSelectValuesCol();

                                if (columnKey != null) {
                                    Properties insert = new Properties();
                                    String columnVal = insertElem.nextElement();

                                    insert.put(pkName, pkValue);
                                    insert.put(columnKey, columnVal);

                                    // Plain values gathered so far for this row move into the
                                    // first bool insert and are cleared, so they are not sent
                                    // again as a separate row entry.
                                    if (p.size() > 0) {
                                        insert.putAll(p);
                                        p.clear();
                                    }

                                    insertValues.add(insert);
                                }
                            }

                            Vector<String> deleteVals = new Vector<String>(orig);
                            deleteVals.removeAll(act);
                            Enumeration<String> deleteElem = deleteVals.elements();

                            while (deleteElem.hasMoreElements()) {
                                String columnKey = ((EditColumnBool) column).getSelectValuesCol();

                                if (columnKey != null) {
                                    Properties deleteKey = new Properties();
                                    String columnVal = deleteElem.nextElement();

                                    deleteKey.put(pkName, pkValue);
                                    deleteKey.put(columnKey, columnVal);
                                    deleteKeys.add(deleteKey);
                                }
                            }

                            // skip the following bool columns, they share this data cell
                            for (; j + 1 < colModel.getColumnCount();) {
                                if (colModel.getColumn(j + 1) instanceof EditColumnBool) {
                                    j++;
                                } else {
                                    break;
                                }
                            }
                        } else {
                            // Plain columns record their header name with the current shown
                            // string.
                            p.put(column.getHeaderValue(), cData.getString());
                        }
                    }
                }

                if (p.size() > 0) {
                    v.add(p);
                }
            }
        }
    }

    @Override
    public void fireTableDataChanged() {
        m_theTableModel.fireTableDataChanged();
    }

    private Properties[] getPropertiesArray(List<Properties> v) {
        return v.toArray(new Properties[0]);
    }

    /**
     * Splits on the delimiter taken literally, so regex characters in it have no special meaning.
     * Empty pieces are dropped, so "A;;B" gives [A, B] and "" gives an empty vector.
     */
    private Vector<String> tranformStringInVector(String original, String delim) {
        Vector<String> v = new Vector<String>();

        String[] splitted = original.split(Pattern.quote(delim));
        v.addAll(Arrays.asList(splitted));
        // an empty list has no entries
        v.removeAll(Arrays.asList(""));

        return v;
    }

    @Override
    public int performApply(boolean ignoreWarnings) {
        return APPLYOK;
    }

    /**
     * Returns true only when the row was new and is physically removed. Stored rows are just
     * marked DELETED, and the method returns false for them.
     */
    @Override
    public boolean performDelete(int row) {
        CellData[][] data = m_theTableModel.getData2();

        // map the view row to the model row of the sorted table
        int realRow = ((TableSorterModel) getPanel().m_theTable.getModel()).getRealRowIndex(row);

        CellData[][] newData = removeEntry(data, realRow);
        m_theTableModel.setData2(newData, m_theColumnChoice);

        boolean physDel = false;

        // A shorter array means the row was removed rather than marked.
        if (newData.length < data.length) {
            m_theTableModel.fireTableRowsDeleted(realRow, realRow);
            physDel = true;
        }

        return physDel;
    }

    /**
     * Appends one row of empty NEW cells at the end and notifies the table.
     */
    @Override
    public void performNew() {
        CellData[][] data = m_theTableModel.getData2();
        CellData[][] dataNew = addNewEntry(data);
        m_theTableModel.fireTableRowsInserted(data.length, dataNew.length - 1);

        m_theTableModel.setData2(dataNew, m_theColumnChoice);
        m_theTableModel.fireTableRowsInserted(data.length, dataNew.length - 1);
        m_theTableModel.fireTableDataChanged();
    }

    /**
     * Appends a NEW row that copies the shown and associated strings of data row row.
     */
    @Override
    public void performNewBT(int row) {
        CellData[][] data = m_theTableModel.getData2();
        CellData[][] dataNew = addTemplateEntry(data, row);

        m_theTableModel.setData2(dataNew, m_theColumnChoice);
        m_theTableModel.fireTableRowsInserted(data.length, dataNew.length - 1);
        m_theTableModel.fireTableDataChanged();
    }

    @Override
    public void performUndo(int row, int col) {
        // The view row is mapped to the model row through the panel before the cell is read.
        int realRowIdx = m_myPanel.getRealTabRowIdx(row);

        CellData cellData = (CellData) m_theTableModel.getValueAt(realRowIdx, col);

        // A NEW or DELETED state belongs to the whole row, so all of that row's cells are undone
        // together.
        if ((cellData.isModified() == CellData.NEW) || (cellData.isModified() == CellData.DELETED)) {
            // inserted or deleted row, undo all columns of this row
            CellData[] rowData = m_theTableModel.getData2(realRowIdx);

            for (int i = 0; i < rowData.length; i++) {
                rowData[i].undoByLogic();
            }
        } else {
            cellData.undoByLogic();
        }

        m_theTableModel.fireTableDataChanged();
    }

    private CellData[][] addNewEntry(CellData[][] cellData) {
        CellData[][] newData = new CellData[cellData.length + 1][];
        System.arraycopy(cellData, 0, newData, 0, cellData.length);

        // an empty table has no row to copy the length from: a cell for each column is enough
        int lenOfModelRow = cellData.length > 0 ? m_theTableModel.getData2(0).length : colModel.getColumnCount();
        newData[newData.length - 1] = new CellData[lenOfModelRow];

        for (int i = 0; i < lenOfModelRow; i++) {
            newData[newData.length - 1][i] = new CellData(CellData.NEW);
        }

        return newData;
    }

    private CellData[][] addTemplateEntry(CellData[][] cellData, int row) {
        CellData[][] templateData = new CellData[cellData.length + 1][];
        System.arraycopy(cellData, 0, templateData, 0, cellData.length);

        // Takes the row length from row 0, so the table must already hold at least one row.
        int lenOfModelRow = m_theTableModel.getData2(0).length;
        templateData[templateData.length - 1] = new CellData[lenOfModelRow];

        for (int i = 0; i < lenOfModelRow; i++) {
            templateData[templateData.length - 1][i] = new CellData(cellData[row][i].getString(),
                    cellData[row][i].getAssocString(),
                    CellData.NEW);
        }

        return templateData;
    }

    private CellData[][] removeEntry(CellData[][] cellData, int row) {
        CellData[][] remData = cellData;

        // The state of cell 0 decides for the whole row: only a NEW row is cut out of the array.
        if (remData[row][0].isModified() == CellData.NEW) {
            remData = new CellData[cellData.length - 1][];
            System.arraycopy(cellData, 0, remData, 0, row);

            // The tail is copied only when the removed row is not the last. For example, removing
            // row 1 of 4 keeps row 0 and moves rows 2 and 3 into places 1 and 2.
            if (cellData.length - row - 1 != 0) {
                System.arraycopy(cellData, row + 1, remData, row, remData.length - row);
            }
        } else {
            // rows already stored are only marked as deleted
            for (int i = 0; i < remData[0].length; i++) {
                remData[row][i].beModified(CellData.DELETED);
            }
        }

        return remData;
    }

    /**
     * Checks whether the table holds changes that were not applied yet.
     */
    @Override
    public boolean hasModifiedData() {
        boolean modified = false;

        // Refills all change lists first. The result is true as soon as one of the four checked
        // lists is non-empty.
        initChanges();

        if (getDeletedKeyList().length > 0) {
            modified = true;
        } else if (getNewValueData().length > 0) {
            modified = true;
        } else if (getChangedValueData().length > 0) {
            modified = true;
        } else if (getChangedKeyList().length > 0) {
            modified = true;
        }

        return modified;
    }
}
