package com.jalderia.dbconfig.gui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class TableFilterModel extends TableMap {
	private static final long serialVersionUID = -3221055422810414289L;
	private TableModel delegate;
    private List<Integer> indices;
    private List<String> filter = new ArrayList<String>();

    /**
     * delegate is assigned before setFilter, since building the indices reads it.
     */
    public TableFilterModel(TableModel delegate, String[] filter) {
        this.delegate = delegate;
        setFilter(filter);
        delegate.addTableModelListener(this);
    }
    
    public List<String> getFilter() {
		return filter;
	}

	/**
	 * Entries are used as given. Only the cell text is lowercased before the comparison, so
	 * entries containing capitals never match.
	 */
	public void setFilter(List<String> filter) {
		this.filter = filter;
		updateIndices();
	}
    
    public int getColumnCount() {
        return delegate.getColumnCount();
    }

    public int getRowCount() {
        return indices.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return delegate.getValueAt(getRealRowIndex(rowIndex), columnIndex);
    }
    
    /**
     * Entries are lowercased, so matching ignores case.
     */
    public void setFilter(String[] filter) {
        this.filter.clear();
        for (int i = 0; i < filter.length; i++) {
			this.filter.add(filter[i].toLowerCase());
		}
        
        updateIndices();
    }
    
    /**
     * Column n is tested against filter entry n; columns beyond the filter size are never tested,
     * so an empty filter leaves no visible rows. An empty entry matches every non-null cell, and
     * null cells never match. A row that matches in several columns is shown once, and the rows
     * keep their order.
     */
    private void updateIndices() {
        indices = new ArrayList<Integer>(delegate.getRowCount());
        // check if any of the cells in a row ...
        for (int col = 0; col < ( delegate.getColumnCount() > filter.size() ? filter.size() : delegate.getColumnCount()); col++) 
        {
            // all rows
            for (int idx = 0; idx < delegate.getRowCount(); idx++) 
            {
                Object object = delegate.getValueAt(idx, col);
                if (object != null) 
                {
                    // ... matches the given filter ...
	                String curname = object.toString();
					String filterName = (filter.size() > col ? filter.get(col) : "");
	                if (filter.size() > col && curname.toLowerCase().startsWith(filterName) && !indices.contains(idx)) 
	                	// ... add it
	                    indices.add(idx);
				}
            }
        }
        Collections.sort(indices);
        fireTableDataChanged();
    }

    /**
     * The indices are rebuilt before the event is forwarded, so listeners already see the new row
     * count.
     */
    public void tableChanged(TableModelEvent e) {
        updateIndices();
        fireTableChanged(e);
    }

    public String getColumnName(int aColumn) {
        return delegate.getColumnName(aColumn);
    }

    public Class getColumnClass(int aColumn) {
        return delegate.getColumnClass(aColumn);
    }

    public boolean isCellEditable(int row, int column) {
        return delegate.isCellEditable(getRealRowIndex(row), column);
    }

    public void setValueAt(Object aValue, int aRow, int aColumn) {
        delegate.setValueAt(aValue, indices.get(aRow), aColumn);
    }

    /**
     * Maps a filtered row to the delegate row; an index outside the filtered rows throws.
     */
    public int getRealRowIndex(int rowIndex) {
        return indices.get(rowIndex);
    }
}
