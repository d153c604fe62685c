package com.jalderia.dbconfig.gui.table;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Text column. The cell text is edited in a CellTextField: Enter commits, Escape and Tab cancel.
 * Editing starts by a double click or by Enter (the table calls editCellAt without an event).
 */
public class EditColumnString extends EditColumn {

	private static final long serialVersionUID = 1L;

	private class StringCellEditor extends AbstractCellEditor implements TableCellEditor {
		private static final long serialVersionUID = 1L;
		private CellTextField m_textField;

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			m_textField = new CellTextField(this, value == null ? "" : value.toString());
			return m_textField;
		}

		/**
		 * The edited text; the table hands it to the model's setValueAt.
		 */
		public Object getCellEditorValue() {
			return m_textField.getText();
		}

		public boolean isCellEditable(EventObject anEvent) {
			if (anEvent instanceof MouseEvent) {
				return ((MouseEvent)anEvent).getClickCount() >= 2;
			}
			return anEvent == null;
		}
	}

	public EditColumnString() {
		setCellEditor(new StringCellEditor());
	}
}
