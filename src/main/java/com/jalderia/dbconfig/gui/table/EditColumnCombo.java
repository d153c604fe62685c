/*
 * Shows cells that store an ID as a label taken from a list of "ID:value" strings, and edits them
 * with a combo box. The renderer looks the ID up in the possible-values list each time a cell is
 * painted, while the editor copies that list once, at construction, into a combo model of parsed
 * entries. On edit, the combo preselects the entry matching the cell's ID, and the chosen entry's
 * ID is written back into the same CellData through changeByLogic. The show-with-ID flag decides
 * whether labels include the ID prefix.
 */
package com.jalderia.dbconfig.gui.table;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class EditColumnCombo extends EditColumn {
	
	private static final long serialVersionUID = 9052011317333870763L;
	private static final String COMBOSEPARATOR=":";
	
	private class ComboModel extends DefaultComboBoxModel{
		
		private static final long serialVersionUID = -6214885377578651783L;
		
		private class ComboValueClass {
			private String m_ID, m_sValue;

			/**
			 * Splits the entry at the first separator, so "3:Dark:Red" gives ID "3" and value
			 * "Dark:Red"; an entry without a separator becomes an empty ID and an empty value.
			 */
			public ComboValueClass(String sFormattedValue) {
				int indexOfSepar = sFormattedValue.indexOf(COMBOSEPARATOR);
				if (indexOfSepar>-1){
					String idVal = sFormattedValue.substring(0, indexOfSepar);
					String value = sFormattedValue.substring(indexOfSepar+1, sFormattedValue.length());
					setID(idVal);
					setValue(value);
				}
				else {
					setID("");
					setValue("");
				}
			}			
			@Override
			public String toString(){
				// Evaluated whenever the entry is displayed, so the show-with-ID flag takes effect
				// without rebuilding the model.
				return isShowWithID()?getID()+COMBOSEPARATOR+getValue():getValue();
			}	
			public String getID() {
				return m_ID;
			}
			public void setID(String id) {
				m_ID = id;
			}
			public String getValue() {
				return m_sValue;
			}
			public void setValue(String value) {
				m_sValue = value;
			}
		};
		
		@Override
		public void addElement(Object anObject){
			// Wraps each added entry so that the casts in getSelectedID and setSelectedID find
			// ComboValueClass items.
			super.addElement(new ComboValueClass(anObject.toString()));
		}
		public String getSelectedID(){
			ComboValueClass val = (ComboValueClass)getSelectedItem();
			return val.getID();
		}
		public void setSelectedID(String ID){
			// Falls back to the first entry when no ID matches, as with an empty or unknown cell
			// ID.
			setSelectedItem(getElementAt(0));
			for (int i=0; i<getSize(); i++){
				ComboValueClass val = (ComboValueClass)getElementAt(i);
				if (val.getID().equals(ID)){
					setSelectedItem(getElementAt(i));
					break;
				}
			}
		}
	}
	
	private boolean bWithID;
	
	public boolean isShowWithID() {
		return bWithID;
	}
	public void setShowWithID(boolean withID) {
		this.bWithID = withID;
	}
	
	private JComboBox m_cellEditor;
	private Vector<String> m_possibleVals;
	
	/**
	 * Finds the first entry whose text before the separator equals the ID and returns the whole
	 * entry or just its value part. With entries "1:Red" and "3:Blue", ID "3" gives "Blue", or
	 * "3:Blue" when IDs are shown, and an unmatched ID gives "".
	 */
	private String getFormattedString(String ID){
		for (int i=0; i<m_possibleVals.size(); i++){
			String val = m_possibleVals.get(i);
			int indexOfSepar = val.indexOf(COMBOSEPARATOR);
			if (indexOfSepar>-1){
				String inVal = val.substring(0, indexOfSepar);
				if (inVal.equals(ID))
					return isShowWithID()?val:val.substring(indexOfSepar+1);
			}
		}
		return "";
	}

	private class ComboCellRenderer extends JLabel implements TableCellRenderer {	
		private static final long serialVersionUID = -6539701543570862155L;
		public ComboCellRenderer(){
		}
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) 
		{
			
			//get the content string of the current cell
			CellData l_data=(CellData)value;
			String val = value.toString();
			
			boolean bIsDeleted = (l_data.isModified() == CellData.DELETED)?true:false;
			boolean bIsNew = (l_data.isModified() == CellData.NEW)?true:false;				
			boolean bIsChanged = (l_data.isModified() == CellData.CHANGED)?true:false;
						
			boolean isPrimaryKey = ((EditColumn)table.getColumnModel().getColumn(column)).isPrimaryKey();
			setAppearance(this, //first argument
						  isSelected, 
						  hasFocus, 
						  column, 
						  isPrimaryKey,
						  table.getForeground(), 
						  table.getBackground(), 
						  table.getSelectionBackground(),
						  bIsChanged, bIsNew, bIsDeleted
			);
			
			// The cell's string form is taken as the ID and replaced by its label from the current
			// possible-values list.
			setText(getFormattedString(val));
			
			return this;
		}
	}
	
	private class ComboCellEditor extends DefaultCellEditor{
		private Object originalValue;
		private Object originalCell;
		private ComboModel comboModel = new ComboModel();
		
		/**
		 * Fills the model from m_possibleVals and installs it on m_cellEditor, so both fields must
		 * be set before this constructor runs; later changes to the possible values do not reach
		 * this model.
		 */
		public ComboCellEditor(JComboBox editor) {
			super(editor);
			editor.setEditable(false);
			comboModel.removeAllElements();
			for (Enumeration elem = m_possibleVals.elements();
					elem.hasMoreElements();) {				
				comboModel.addElement(elem.nextElement());
			}
			m_cellEditor.setModel(comboModel);
		}
		public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column)
		{			
			//remember the current cell object			
			this.originalCell = value;
			// The cell's string is taken as the ID to preselect before the superclass prepares the
			// combo component.
			String val=value.toString();
			((ComboModel)((JComboBox)getComponent()).getModel()).setSelectedID(val);
			
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	    }	
		
		public Object getCellEditorValue() {			
			CellData	cellValue=(CellData)originalCell;
			// Writes the selected ID, not the shown label, back into the original cell object and
			// returns that same object to the table.
			String selectedID = ((ComboModel)((JComboBox)super.getComponent()).getModel()).getSelectedID();

			cellValue.changeByLogic(selectedID);
			return cellValue;
		}
		/**
		 * Editing starts only on a double click or a typed space; a single click just selects the
		 * cell.
		 */
		public boolean isCellEditable(EventObject anEvent) {			
					
			boolean l_editable=false;
			if (anEvent instanceof MouseEvent && ((MouseEvent)anEvent).getClickCount()>=2)
			{
				l_editable=true;
			}
			
			if (anEvent instanceof KeyEvent && ((KeyEvent)anEvent).getID()==KeyEvent.KEY_TYPED 
					&& ((KeyEvent)anEvent).getKeyChar()==' ') 
			{
				l_editable=true;
			}
			
			return l_editable;
	    }
		public void removeCellEditorListener(CellEditorListener l) {
			listenerList.remove(CellEditorListener.class, l);
		}
		public boolean shouldSelectCell(EventObject anEvent) {
			return true;
		}
		public boolean stopCellEditing () {			
			// Keeps the chosen item so that a later cancel can restore it.
			originalValue = m_cellEditor.getModel().getSelectedItem();
			fireEditingStopped();
			return true;
		}
		protected void fireEditingCanceled() {
			m_cellEditor.getModel().setSelectedItem(originalValue);
			ChangeEvent ce = new ChangeEvent(this);
			Object[] listeners = listenerList.getListenerList();
			// The listener array holds class/listener pairs, so stepping back by two from the end
			// visits each listener, the last added first.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == CellEditorListener.class) {
					if (ce == null)
						ce = new ChangeEvent(this);
					((CellEditorListener) listeners[i + 1]).editingCanceled(ce);
				}
			}
		}
		protected void fireEditingStopped() {
			ChangeEvent ce = new ChangeEvent(this);
			Object[] listeners = listenerList.getListenerList();
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == CellEditorListener.class) {
					if (ce == null)
						ce = new ChangeEvent(this);
					((CellEditorListener) listeners[i + 1]).editingStopped(ce);
				}
			}
		}
		
	}
	
    public EditColumnCombo(Vector<String> possibleVals) {
    	setPossibleVals(possibleVals);
    	m_cellEditor = new JComboBox<String>();
    	setCellRenderer(new ComboCellRenderer());    	
    	
    	setCellEditor(new ComboCellEditor(m_cellEditor));
	}
    
    public Vector<String> getPossibleVals(){
    	return m_possibleVals;
    }
    public void setPossibleVals(Vector<String> possibleVals){
    	m_possibleVals = possibleVals;
    }
        
    public TableCellEditor getCellEditor() {
		return super.getCellEditor();
	}   
	public TableCellRenderer getCellRenderer() {
		return super.getCellRenderer();
	}
    
}
