package com.jalderia.dbconfig.gui.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public interface IViewModel {

	public abstract void setPanel( ViewPanel panel );

	public abstract void performBack();

	/**
	 * EditPanel installs this and the editor below as the default renderer and editor for Object
	 * columns.
	 */
	public abstract TableCellRenderer getCellRenderer();

	public abstract TableCellEditor getCellEditor();

	public abstract StatusTableModelXML getTableModel();

	/**
	 * Get the primary key column name belong to table
	 * @return names of the primary key columns
	 */
	public abstract String[] getPrimKeyCol();

}
