package com.jalderia.dbconfig.gui.table;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Model used by a JTable. This model class handle the problem for read only values.
 */
public class StatusTableModelXML extends AbstractTableModel {
    
	private static final long serialVersionUID = 1L;
	private Object [][] m_data = new Object[0][0];
	private EditColumnModel colModel;
	private int         [] m_multipleEditing = null;



	/**
     * Constructor
     * @param data
     * @param columnModel
     */
    public StatusTableModelXML(String [][] data,EditColumnModel columnModel) {
    
    	// initialize the internal data variable
    	m_data = CellData.createTable(data);
    	// The column model supplies the count, names and editability of columns; the data array is
    	// indexed by model index.
    	colModel = columnModel;
    }
    
    // return the internal used column model
    public EditColumnModel getColumnModel() {
    	return colModel;
    }
    
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
    	
	return colModel.getColumnCount();
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        
    	return m_data.length;
    }

    /**
     * Return one value of one cell corresponding to the parameter row and column 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     * @param row Row index
     * @param col Column index
     * @return Object Value of the cell with coordinates row/col
     */
    public Object getValueAt(int row, int col ) {
     
        Object cell = null;

        int columnCount = getColumnCount();
        // col is a position in the column model and is mapped to the data column through its model
        // index, so the column order may differ from the data order.
        if (row < getRowCount() && col < columnCount ) {
			TableColumn column = colModel.getColumn(col);
			int modelIdx = column.getModelIndex();
        	cell = m_data[row][modelIdx];
        }
        
        return cell;
    }

    
    /**
     * Changes the value, or applies it to all rows set by setMultipleEditing.
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int row, int col ) {
        
        // Same rule as in StatusTableModel: the row argument is ignored, each listed row takes the
        // text, and the set is cleared after one use.
        if (m_multipleEditing != null) {
        
			TableColumn column = colModel.getColumn(col);
			int modelIdx = column.getModelIndex();


            CellData cvalue = (CellData)value;
            for (int i = 0; i < m_multipleEditing.length; i++) {
                CellData cdata = (CellData)m_data[m_multipleEditing[i]][modelIdx];
                cdata.changeByLogic(cvalue.getString());
            }
            fireTableDataChanged();
            m_multipleEditing = null;
        }
        else {
        	((CellData)m_data[row][colModel.getColumn(col).getModelIndex()]).changeByLogic(value.toString());
        	fireTableCellUpdated(row, col);
        }
    }
    
    /**
     * Sets the rows to which the next edited value is applied.
     * @param lines row indices
     */
    public void setMultipleEditing(int[] lines) {
        
        m_multipleEditing = lines;
    }

 	
    /**
     * Checks if the cell of row <tt>row</tt> and column <tt>col</tt> is editable.
     * Note that <code>setValueAt</code> may be called for any cell, but this method may refuse calls
     * @param row Row index
     * @param col Column index
     */
    public boolean isCellEditable(int row, int col) {
    
        // A NEW cell is always editable and a DELETED one never is; otherwise the column's own flag
        // decides. Every column in the column model must be an EditColumn.
        CellData data = (CellData)getValueAt(row, col);

        if(data.isModified() == CellData.NEW ) {
			return true;
        }
        
		if(data.isModified() == CellData.DELETED) {
			return false;
		}
		
		EditColumn column = ( EditColumn ) colModel.getColumn(col);
		if( ! column.isEditable() ) {
			return false;
		}
		else {
			return true;
		}
    }

    /**
     * Returns the live row array; changes through it fire no events.
     */
    public CellData[] getData2(int row) {
        return (CellData[]) m_data[row];
    }
    
    /**
     * @return Array of CellData
     */
    public CellData[][] getData2() {
        return (CellData[][]) m_data;
    }

    /**
     * Only the data is replaced; p_columns is ignored and no event is fired.
     */
    public void setData2(CellData[][] p_data, String[] p_columns) {
        
        m_data = p_data;
    }

	public String getColumnName(int column) {
		// The header value of the column must not be null.
		return getColumnModel().getColumn(column).getHeaderValue().toString();
	}
}
