package com.jalderia.dbconfig.gui;

import com.jalderia.dbconfig.bl.DBConfigService;
import com.jalderia.dbconfig.gui.table.EditModelXML;
import com.jalderia.dbconfig.gui.table.EditPanel;
import com.jalderia.dbconfig.gui.table.IEditModel;
import com.jalderia.dbconfig.gui.table.StatusTable;
import com.jalderia.dbconfig.rmi.DBConfigRmiServerInterface;
import com.jalderia.dbconfig.serializables.SerConfigColumn;
import com.jalderia.dbconfig.serializables.SerConfigColumnBool;
import com.jalderia.dbconfig.serializables.SerConfigTableItem;
import com.jalderia.dbconfig.serializables.SessionUser;
import com.jalderia.dbconfig.util.Helper;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tab that edits one database table. Built from a name string such as
 * "EMP#DEPT-DNAME+X=1;Employees", or from an xml table item. Only the xml constructor sets
 * m_xmlTableItem, which reload relies on.
 */
public class PanelEditBasicData extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * title-delimiter between table and title
     */
    public static final String DELIMITER_TITLE = ";";

    /**
     * start-delimiter for where-clause
     */
    public static final String DELIMITER_WHERE = "+";

    /**
     * start-delimiter for combobox-columns
     */
    public static final String DELIMITER_COLUMNS = "#";

    /**
     * start-delimiter for associated-combobox-columns
     */
    public static final String DELIMITER_COLUMNSASSOC = "-";

    private EventListenerList changeListeners = new EventListenerList();

    private Logger logger = LoggerFactory.getLogger(PanelEditBasicData.class);
    private String name = "";
    private String title = "";
    private String where = "";

    // combobox-columns and their associated columns
    private String[] comboBoxColumns = new String[0];
    private String[] comboBoxColumnsAssoc = new String[0];

    private IEditModel m_EditModel = null;

    private EditPanel m_EditPanel = null;
    private String m_theID = "";
    private SerConfigTableItem m_xmlTableItem = null;

    /**
     * Construct a PanelEditBasicData and init components.
     * @param sName the Tablename
     */
    public PanelEditBasicData(String theID, String sName) {
        m_theID = theID;
        logger.info("PanelEditBasicData");
        logger.debug("sName = " + sName);
        initStrings(sName);
        jbInit();
    }

    /**
     * Construct a PanelEditBasicData and init components.
     * @param sXMLTable the representation of the database table from the xml configuration
     */
    public PanelEditBasicData(String theID, SerConfigTableItem sXMLTable) {
        m_theID = theID;
        logger.info("PanelEditBasicData");
        logger.debug("sName = " + sXMLTable);

        // Both values come from the service registered under m_theID, so the id must be registered
        // before construction.
        DBConfigRmiServerInterface dbInterface = DBConfigService.getInstance(m_theID).getServerInterface();
        SessionUser sessionUser = DBConfigService.getInstance(m_theID).getSessionUser();
        EditModelXML model = initXML(sXMLTable, dbInterface, sessionUser);

        // Kept so reload can rebuild the model from the same configuration.
        m_xmlTableItem = sXMLTable;
        m_EditModel = model;

        jbInit();
    }

    /**
     * Tries to initalize editmodel from xml, probs are missing primary keys or table. Then it returns null to allow useful error handling
     * @param xmlTable xml table
     * @param srv dbinterface
     * @param sessionUser connected user
     * @return editmodel or null on error
     */
    private EditModelXML initXML(SerConfigTableItem xmlTable, DBConfigRmiServerInterface srv, SessionUser sessionUser) {
        where = xmlTable.getWhereClause();
        title = xmlTable.getTitle();
        name = xmlTable.getTableName();

        try {
            String[] primaryKeys = srv.getTablePrimaryKey(xmlTable.getTableName());
            String[] configPrimKeys = xmlTable.getPrimaryKeyArr();
            String[] keys = primaryKeys; // standard key: database primary keys

            boolean hasBoolColumns = false;
            List<SerConfigColumn> columns = xmlTable.getColumns();
            for (SerConfigColumn col : columns) {
                if (col instanceof SerConfigColumnBool)
                    hasBoolColumns = true;
            }

            // with boolean columns the config primary keys are used, if there are any
            keys = hasBoolColumns && configPrimKeys.length > 0 ? configPrimKeys : primaryKeys;

            EditModelXML model = new EditModelXML(keys);
            model.init(xmlTable, srv, sessionUser, keys);
            return model;
        }
        catch (Exception ex) {
            logger.error("Cannot get primary keys from database", ex);
            return null;
        }
    }

    /**
     * Set given parameter string to the several fields using tokenizing.
     * @param sName
     */
    private void initStrings(String sName) {
        String tableCandidate = "";
        String titleCandidate = "";

        // first: extract where-clause
        where = initWhere(sName);

        // then remove where-clause from name
        sName = Helper.replace(sName, DELIMITER_WHERE + where, "");

        // extract combobox-columns and title
        StringTokenizer st4Title = new StringTokenizer(sName, DELIMITER_TITLE);
        // "A;B;C" gives three tokens. Only "A" and "B" are used.
        if (st4Title.countTokens() > 2) {
            logger.warn("TitleDelimiter \";\" occures more thann once! Only the first occurrence is considered.");
        }

        // An empty or delimiter-only string leaves name and title at "".
        if (st4Title.hasMoreTokens()) {
            tableCandidate = st4Title.nextToken().trim();
            // If both the table and title parts carry "#" columns, the title part is parsed second
            // and replaces the arrays.
            if (containsComboboxCols(tableCandidate)) {
                name = fillComboboxCols(tableCandidate);
            }
            else {
                name = tableCandidate;
            }
            // The table name is always upper-cased. The title keeps its case unless it falls back
            // to the name.
            name = name.trim().toUpperCase();

            if (st4Title.hasMoreTokens()) {
                titleCandidate = st4Title.nextToken().trim();
                if (containsComboboxCols(titleCandidate)) {
                    title = fillComboboxCols(titleCandidate);
                }
                else {
                    title = titleCandidate;
                }
            }
            else {
                title = name;
            }
        }
        logger.info("~ ~ ~  ComboboxCols=" + Helper.strArray2String(comboBoxColumns));
        logger.info("~ ~ ~  ComboboxColsAssociate=" + Helper.strArray2String(comboBoxColumnsAssoc));
        logger.info("~ ~ ~  Where=" + where);
    }

    /**
     * Extracts the where-clause, i.e. the string between + and the next #, - or ;.
     * @param sName a String, splitted by the delimiters + and #
     * @return the where-clause, or an empty string if there is none
     */
    private String initWhere(String sName) {
        String res = "";
        if (sName.indexOf(DELIMITER_WHERE) < 0) { // there is no where-clause
            return res;
        }
        // StringTokenizer skips empty tokens and splits on every "+". So the clause ends at the
        // next "+", and a "+" inside the clause is lost.
        StringTokenizer st = new StringTokenizer(sName, DELIMITER_WHERE);
        if (st.hasMoreTokens()) {
            st.nextToken(); // ignore everything before +
            if (st.hasMoreTokens()) { // this is the where
                res = st.nextToken().trim();
            }
        }
        // cut off Columns-Part and ;
        st = new StringTokenizer(res, DELIMITER_COLUMNS + DELIMITER_COLUMNSASSOC + DELIMITER_TITLE);
        if (st.hasMoreTokens()) {
            res = st.nextToken().trim();
        }
        return res;
    }

    /**
     * Returns if given String contains the delimiter for combobox-cols.
     * @param candidate
     * @return if it contains the comboboxcolumns-delimiter
     */
    private boolean containsComboboxCols(String candidate) {
        // The check is greater than zero, so a "#" at the very start does not count as combobox
        // columns.
        return (candidate.indexOf(DELIMITER_COLUMNS)) > 0 ? true : false;
    }

    /**
     * Fill the comboBoxColumns-Array with information from given String.
     * @param candidate
     * @return tablename, stripped of the columnnames-part
     */
    private String fillComboboxCols(String candidate) {
        String res = "";
        String colCandidate = "";
        StringTokenizer st = new StringTokenizer(candidate, DELIMITER_COLUMNS);
        StringTokenizer stAssoc = null;
        // For "EMP#A-B#C" the tokens are EMP, A-B and C, giving nbCols = 2, columns [A, C] and
        // associates [B, ""].
        int nbCols = (st.countTokens() - 1);
        if (st.hasMoreTokens()) { // get the tablename
            res = st.nextToken();
        }
        if (nbCols > 0) {
            comboBoxColumns = new String[nbCols];
            comboBoxColumnsAssoc = new String[nbCols];
            for (int i = 0; i < nbCols; i++) {
                colCandidate = st.nextToken().toUpperCase().trim();
                // split into colName and colAssociate
                stAssoc = new StringTokenizer(colCandidate, DELIMITER_COLUMNSASSOC);
                // With more than one "-", only the first two parts are used.
                if (stAssoc.countTokens() > 1) {
                    comboBoxColumns[i] = stAssoc.nextToken().trim().toUpperCase();
                    comboBoxColumnsAssoc[i] = stAssoc.nextToken().trim().toUpperCase();
                }
                else {
                    comboBoxColumns[i] = colCandidate;
                    comboBoxColumnsAssoc[i] = "";
                }
            }
            return res;
        }
        else {
            return res;
        }
    }

    /**
     * Init the Swing-components of the tabulator and add the EditPanel to it.
     */
    private void jbInit() {
        DBConfigRmiServerInterface srv = DBConfigService.getInstance(m_theID).getServerInterface();
        // The remote getInfo call runs before the layout and the EditPanel are set up. If it
        // throws, the panel stays empty.
        try {
            logger.info("jbInit: " + srv.getInfo());
            this.setLayout(new BorderLayout());

            m_EditPanel = new EditPanel(m_EditModel);
            m_EditPanel.fitColumns();

            m_EditPanel.addSaveListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    logger.info("save " + name);
                    // Reload only after a successful save, so rows rejected by the server keep
                    // their markings for correction.
                    if (save()) {
                        reload();
                    }
                }
            });

            m_EditPanel.addReloadListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    logger.info("save " + name);
                    reload();
                }
            });
            this.add(m_EditPanel, BorderLayout.CENTER);
        }
        catch (RemoteException e) {
            logger.error("jbInit", e);
            e.printStackTrace();
        }
        catch (Exception e) {
            logger.error("jbInit", e);
        }
    }

    /**
     * Save Table-Modification to database table.
     */
    protected boolean save() {
        boolean ok = true;
        // save change
        m_EditModel.initChanges();
        Properties[] arr_delete_values = this.m_EditModel.getDeletedKeyList();
        Properties[] arr_insert_values = this.m_EditModel.getNewValueData();

        Properties[] arr_update_values = this.m_EditModel.getChangedValueData();
        Properties[] arr_update_id = this.m_EditModel.getChangedKeyList();
        try {
            // The argument order is delete, insert, update keys, update values. A non-empty result
            // is the server's error text.
            String r = DBConfigService.getInstance(m_theID).getServerInterface().saveTableRows(name, arr_delete_values,
                    arr_insert_values, arr_update_id, arr_update_values);
            if (r.length() > 0) {
                // show errormessage in a JOptionPane
                JOptionPane.showMessageDialog(this, r, "Constraint Check", JOptionPane.ERROR_MESSAGE);
                ok = false;
            }
        }
        catch (RemoteException e) {
            logger.error("save", e);
            ok = false;
        }

        // refresh markings
        if (ok) {
            m_EditModel.unmarkChanges();
            // Deferred to the event thread. Selection is read before fireTableDataChanged, because
            // a full data change clears the JTable selection, and it is restored afterwards.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    StatusTable table = m_EditPanel.m_theTable;
                    int oldSelRow = table.getSelectedRow();
                    int oldSelCol = table.getSelectedColumn();
                    Rectangle oldViewRect = table.getVisibleRect();
                    table.scrollRectToVisible(oldViewRect);
                    m_EditModel.fireTableDataChanged();
                    if (oldSelCol > -1 && oldSelRow > -1) {
                        table.setRowSelectionInterval(oldSelRow, oldSelRow);
                        table.setColumnSelectionInterval(oldSelCol, oldSelCol);
                    }
                }
            });
            this.validate();
        }
        return ok;
    }

    /**
     * Reload table.
     */
    public void reload() {
        // first remove all stuff from tab
        removeAll();
        m_EditPanel = null;

        // then rebuild the model from the xml table and do jbInit again
        DBConfigRmiServerInterface dbInterface = DBConfigService.getInstance(m_theID).getServerInterface();
        m_EditModel = initXML(m_xmlTableItem, dbInterface, DBConfigService.getInstance(m_theID).getSessionUser());

        jbInit();

        this.validate();
    }

    public String getTitle() {
        return title;
    }

    protected IEditModel getEditModel() {
        return m_EditModel;
    }

    protected EditPanel getEditPanel() {
        return m_EditPanel;
    }

    protected String getId() {
        return m_theID;
    }

    protected String getTableName() {
        return name;
    }

    // ----- Management of changeEvents ----------------------------------------
    public void addChangeListener(ChangeListener x) {
        changeListeners.add(javax.swing.event.ChangeListener.class, x);
    }

    public void removeChangeListener(ChangeListener x) {
        changeListeners.remove(javax.swing.event.ChangeListener.class, x);
    }
}
