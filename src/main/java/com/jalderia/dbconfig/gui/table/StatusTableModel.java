package com.jalderia.dbconfig.gui.table;

import com.jalderia.dbconfig.util.Helper;

import javax.swing.table.AbstractTableModel;

/**
 * Model used by a JTable. This model class handle the problem for read only values.
 */
public class StatusTableModel extends AbstractTableModel {
    
    private static final long serialVersionUID = 1L;
    /**
     * Empty until setData is called, so both counts start at 0.
     */
    private String[] 	columnNames 	= {}; 
    private Object[][] 	data 			= new CellData[0][0];
    private String[] 	m_theReadOnlyColName = new String[0];
    private int[]       m_multipleEditing = null;
    AssociatedValues    m_valueAssocs   = null;
    

    /**
     * Constructor
     * @param p_readonlycol
     * @param valueAssocs
     */
    public StatusTableModel(String[] p_readonlycol, AssociatedValues valueAssocs) {
        
        m_theReadOnlyColName = p_readonlycol;
        m_valueAssocs = valueAssocs;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        
        return columnNames.length;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        
        return data.length;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int col) {
        
        return columnNames[col];
    }
    
    /**
     * Return one value of one cell corresponding to the parameter row and column 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     * @param row Row index
     * @param col Column index
     * @return Object Value of the cell with coordinates row/col
     */
    public Object getValueAt(int row, int col) {
     
        Object cell = null;
        // Out-of-range indices give null instead of throwing; negative indices are not checked.
        if (row < getRowCount() && col < getColumnCount())
            cell = data[row][col];
        
        return cell;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int c) {
        
        // Needs at least one row, because the class is taken from the cell in row 0.
        return getValueAt(0, c).getClass();
    }
    
    /**
     * Checks if the cell of row <tt>row</tt> and column <tt>col</tt> is editable.<br>
     * Note that <code>setValueAt</code> may be called for any cell, but this method may refuse calls
     * @param row Row index
     * @param col Column index
     */
    public boolean isCellEditable(int row, int col) {
    
        // The cell state decides first: a NEW cell is always editable and a DELETED one never is.
        // Other states fall back to the list of read-only column names.
        CellData data = (CellData)getValueAt(row, col);

		if(data.isModified() == CellData.NEW) {
				return true;
		}
		else if(data.isModified() == CellData.DELETED) {
				return false;
		}
		String l_colname = getColumnName(col);
		if (Helper.containsItem(m_theReadOnlyColName, l_colname)) {
			return false;
		}
		else {
			return true;
		}
    }

    /**
     * Stores the value, or applies it to all rows set by setMultipleEditing.
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int row, int col) {
        
        // A pending multiple-edit set takes over: the row argument is ignored, the text goes to
        // this column of each listed row, and the set is cleared so it applies to one edit only.
        if (m_multipleEditing != null)  {
            CellData cvalue = (CellData)value;
            for (int i = 0; i < m_multipleEditing.length; i++) {
                CellData cdata = (CellData)data[m_multipleEditing[i]][col];
                cdata.changeByLogic(cvalue.getString());
            }
            fireTableDataChanged();
            m_multipleEditing = null;
        }
        else {
            // A single edit replaces the cell object, while the multiple path changes existing
            // cells in place.
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }
    }
    
    /**
     * Sets the rows to which the next edited value is applied.
     * @param lines row indices
     */
    public void setMultipleEditing(int[] lines) {
        
        // Indices are model rows; the array is stored as given, without copying.
        m_multipleEditing = lines;
    }
    
     /**
     * Sets the content of the data table.
     * @param p_data Array that represents the content of the data as string
     * @param p_columns Array of String with the names of the columns
     */
    public void setData(String[][] p_data, String[] p_columns) {

        // Associations need both the cells and the column names, so setAssocData runs after both
        // are set, and listeners are told last.
        data = CellData.createTable(p_data);
        columnNames = p_columns;
        setAssocData();
        fireTableDataChanged();
    }
  
    /**
     * Sets the associated values of all rows.
     */
    public void setAssocData() {
        
        int nbRows = getRowCount();
        for (int i=0; i < nbRows; i++) {
            setAssocDataOfOneRow(i);
        }
    }
    
    /**
     * Sets the associated value of every cell in the given row.
     */
    public void setAssocDataOfOneRow(int rowIdx) {
        
        CellData[] row = getData2(rowIdx);
        int nbCols = row.length;
        
        String colName = null;
        String assoc = null;
        CellData act = null;
        
        for (int i=0; i < nbCols; i++) {
            
            colName = columnNames[i];
            act = row[i];
            
            // m_valueAssocs must be set; each cell gets the association looked up by its text and
            // its column name.
            assoc = m_valueAssocs.getAssocOfVal(act.getString(), colName);
            act.setAssoc(assoc);
        }
    }

    /**
     * Replaces data and columns without recomputing associations or notifying listeners; the
     * caller has to do both.
     */
    public void setData2(CellData[][] p_data, String[] p_columns) {
        
        data = p_data;
        columnNames = p_columns;
    }

    
    /**
     * Returns the live row array, so changes made through it alter the model without firing
     * events.
     */
    public CellData[] getData2(int row) {
        return (CellData[]) data[row];
    }
    
    /**
     * @return Array of CellData
     */
    public CellData[][] getData2() {
        return (CellData[][]) data;
    }    
}
