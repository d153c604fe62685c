package com.jalderia.dbconfig.gui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Orders the rows of the wrapped model (the TableFilterModel) by the text of one column. A click
 * on a column header sorts by that column, a second click on it reverses the order. The order is
 * kept when the wrapped model changes. New rows (cells CellData.NEW) come before the stored rows
 * under an ascending sort and after them under a descending one, where EditPanel's New puts the
 * cursor.
 */
public class TableSorterModel extends TableMap {
	private static final long serialVersionUID = 1L;

	/** view row -> row of the wrapped model */
	private Integer[] indexes = new Integer[0];
	private int sortedColumn = -1;
	private boolean ascending = true;

	public TableSorterModel(TableModel model) {
		setModel(model);
	}

	@Override
	public void setModel(TableModel model) {
		super.setModel(model);
		reallocateIndexes();
	}

	public boolean isSorted() {
		return sortedColumn >= 0;
	}

	public boolean isAscending() {
		return ascending;
	}

	/**
	 * @return the model column the rows are ordered by, -1 when unsorted
	 */
	public int getSortedColumn() {
		return sortedColumn;
	}

	public void sortByColumn(int column, boolean ascending) {
		this.sortedColumn = column;
		this.ascending = ascending;
		sort();
		fireTableDataChanged();
	}

	private void reallocateIndexes() {
		int rowCount = model.getRowCount();
		indexes = new Integer[rowCount];
		for (int row = 0; row < rowCount; row++) {
			indexes[row] = row;
		}
	}

	private void sort() {
		if (!isSorted()) {
			return;
		}
		Comparator<Integer> byNewThenText = Comparator.comparing((Integer row) -> !isNew(row))
				.thenComparing(row -> textAt(row));
		Arrays.sort(indexes, ascending ? byNewThenText : byNewThenText.reversed());
	}

	private boolean isNew(int row) {
		Object value = model.getValueAt(row, sortedColumn);
		return value instanceof CellData && ((CellData) value).isModified() == CellData.NEW;
	}

	private String textAt(int row) {
		Object value = model.getValueAt(row, sortedColumn);
		return value == null ? "" : value.toString();
	}

	/**
	 * The wrapped model changed: its rows are taken anew and ordered as before.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		reallocateIndexes();
		sort();
		if (isSorted() || e.getType() != TableModelEvent.UPDATE || e.getLastRow() >= indexes.length) {
			fireTableDataChanged();
		} else {
			fireTableChanged(e);
		}
	}

	@Override
	public int getRowCount() {
		return indexes.length;
	}

	@Override
	public Object getValueAt(int aRow, int aColumn) {
		return model.getValueAt(indexes[aRow], aColumn);
	}

	@Override
	public void setValueAt(Object aValue, int aRow, int aColumn) {
		model.setValueAt(aValue, indexes[aRow], aColumn);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(indexes[row], column);
	}

	/**
	 * Maps a row of the view to the row of the data below the filter, i.e. the row of the
	 * StatusTableModelXML that the edit model works on.
	 */
	public int getRealRowIndex(int viewRow) {
		int row = indexes[viewRow];
		return (model instanceof TableFilterModel) ? ((TableFilterModel) model).getRealRowIndex(row) : row;
	}

	/**
	 * Sorts by the clicked column; clicking the sorted column again reverses the order.
	 */
	public void addMouseListenerToHeaderInTable(final JTable table) {
		final JTableHeader header = table.getTableHeader();
		header.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int viewColumn = header.columnAtPoint(e.getPoint());
				if (viewColumn < 0 || e.getClickCount() != 1) {
					return;
				}
				int column = table.convertColumnIndexToModel(viewColumn);
				sortByColumn(column, column == sortedColumn ? !ascending : true);
			}
		});
	}
}
