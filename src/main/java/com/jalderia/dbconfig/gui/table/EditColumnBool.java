package com.jalderia.dbconfig.gui.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Checkbox column: the cell holds a delimited list of values and each column's header is one of
 * them. The box is checked when the list contains the header, e.g. with delimiter "," the list
 * "A,B" checks the columns headed "A" and "B".
 */
public class EditColumnBool extends EditColumn{
	
	private static final long serialVersionUID = 6678431884375469407L;
	
	private String m_sSelectValuesDelimiter;
	private String m_selectValuesCol;
	
	public EditColumnBool() {
		setCellRenderer(new BoolTableCellRenderer());
		
		setCellEditor(new BoolTableCellEditor());
	}
	
	/**
	 * Tests for the header as a whole list entry: the entire string, the first entry, an entry
	 * between two delimiters, or the last entry. For "A,B", header "B" matches through endsWith,
	 * and for "XA,B" header "A" does not match. checkString must not be null.
	 */
	private boolean containsHeader(String checkString, String headerValue){		
		//contains header?
		boolean contains=false;		
		if (checkString.equals(headerValue))
		{
			//value is exactly the header name
			contains=true;
		}
		else 
			if (checkString.startsWith(headerValue+getSelectValuesDelimiter())
					|| checkString.contains(getSelectValuesDelimiter()+headerValue+getSelectValuesDelimiter()))
			{
				//header name as the first or a middle one of multiple values
				contains=true;
			}
			else 
				if (checkString.endsWith(getSelectValuesDelimiter()+headerValue))
				{
					//multiple values terminate with the header name
					contains=true;
				}
		return contains;
	}
	
	private class BoolTableCellRenderer extends JCheckBox implements TableCellRenderer {		
		
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int col) 
		{
			
			setHorizontalAlignment(SwingConstants.CENTER);
			
			// One checkbox renders every cell, and columns that are not EditColumnBool skip
			// setSelected below, so the previous cell's state has to be cleared.
			setSelected(false); //reset the previour state of the checkbox
						
			//get from the value of the passed column its header as primary parameter						
			TableColumn column=table.getColumnModel().getColumn(col);
			String sHeader=(String)column.getHeaderValue();
			setForeground(table.getForeground());
			
			if (column instanceof EditColumnBool){
			
				//get the content string of the current cell				
				CellData l_data=(CellData)value;
				String content=value.toString();
				
				//contains value header?
				boolean bOriginContainsHeader = containsHeader(l_data.getOriginString(), sHeader);
				boolean bActValueContainsHeader = containsHeader(content, sHeader);					 				
						
				boolean isPrimaryKey = ((EditColumn)table.getColumnModel().getColumn(col)).isPrimaryKey();
				
				boolean bIsDeleted = (l_data.isModified() == CellData.DELETED)?true:false;
				boolean bIsNew = (l_data.isModified() == CellData.NEW)?true:false;				
				// A cell counts as changed only when this column's own membership differs from the
				// origin. Origin "A" and current "A,B" marks column "B" changed but not column
				// "A", even though the row is modified.
				boolean bIsChanged = (l_data.isModified() == CellData.CHANGED &&														
										(
												 (bOriginContainsHeader && !bActValueContainsHeader) ||
												 (!bOriginContainsHeader && bActValueContainsHeader)	 
										))?true:false; 
								
				setSelected(bActValueContainsHeader);
				setAppearance(this, //firse argument
								    isSelected, 
								    hasFocus, 
								    col,									
								    isPrimaryKey,
								    table.getForeground(), 
								    table.getBackground(), 
								    table.getSelectionBackground(),
								    bIsChanged,
								    bIsNew,
								    bIsDeleted
						);	
		  	}
			return this;		
		}
	}
	
	private class BoolTableCellEditor extends JCheckBox implements TableCellEditor {
				
		protected EventListenerList listenerList = new EventListenerList();

		private boolean originalValue;
		private Object originalCell;
		private String originalHeader;
																	
		private class BoolEditorModListener implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				// Every click ends editing at once, so the table reads getCellEditorValue after
				// each toggle.
				fireEditingStopped();
			}
		}	
					
		public BoolTableCellEditor()
		{			
			addActionListener(new BoolEditorModListener());
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value,
				  boolean isSelected, int row, int col) 
		{
			setHorizontalAlignment(SwingConstants.CENTER);
			
			//get from the value of the passed column its header as primary parameter
			TableColumn column=table.getColumnModel().getColumn(col);
			String sHeader=(String)column.getHeaderValue();
			
			if (column instanceof EditColumnBool){

				if (isSelected) {
				    setOpaque(true);
				    setBackground(table.getSelectionBackground());
				}
				
				//remember the current cell object
				originalCell=value;
				originalHeader = sHeader;
				// the checkbox starts from this cell's state, so a click toggles it
				originalValue = containsHeader(value.toString(), sHeader);
				setSelected(originalValue);
				
			}
			return this;
		}	
		
		public void addCellEditorListener(CellEditorListener l) {
			listenerList.add(CellEditorListener.class, l);
		}
		
		public void cancelCellEditing() {
			fireEditingCanceled();
		}
		
		public Object getCellEditorValue() {			
			CellData	cellValue=(CellData)originalCell;
			
			String sContent = cellValue.getString();
			String sContentNew = "";
			// StringTokenizer treats each character of the delimiter as a separator and skips
			// empty tokens, so doubled delimiters collapse.
			StringTokenizer tokenizer = new StringTokenizer(sContent, getSelectValuesDelimiter());
			while ( tokenizer.hasMoreTokens() ) {
				String token = tokenizer.nextToken();
				// The list is rebuilt in its original order without this header when unchecked and
				// without "NA" entries. A checked header that is missing is appended at the end.
				// With header "B" checked, "NA,A" becomes "A,B".
				if (!(token.equals(originalHeader) && !isSelected()) && //don't add, because it should be deleted
					!token.equals("NA"))
					sContentNew+=(sContentNew.length()==0?"":getSelectValuesDelimiter())+token;
			}
			if (!containsHeader(sContentNew, originalHeader)	&& //not yet added
				isSelected()) //has to be added now new
			{
				sContentNew+=(sContentNew.length()==0?"":getSelectValuesDelimiter())+originalHeader;
			}
			
			cellValue.changeByLogic(sContentNew);
			
			return cellValue;
		}
		
		/**
		 * Any event starts editing, a single click included.
		 */
		public boolean isCellEditable(EventObject anEvent) {
			return true;			
	    }
		
		public void removeCellEditorListener(CellEditorListener l) {
			listenerList.remove(CellEditorListener.class, l);
		}
		
		public boolean shouldSelectCell(EventObject anEvent) {
			return true;
		}
		public boolean stopCellEditing() {			
			//save the state of the checkbox
			originalValue=isSelected();
			fireEditingStopped();
			return true;
	    }		
		
		protected void fireEditingCanceled() {
			//reset the state of the checkbox by taking the old state
			setSelected(originalValue);
			ChangeEvent ce = new ChangeEvent(this);
			Object[] listeners = listenerList.getListenerList();
			// The listener list stores class/listener pairs, and walking backwards notifies the
			// last-added listener first.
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

	public String getSelectValuesDelimiter() {
		return m_sSelectValuesDelimiter;
	}

	public void setSelectValuesDelimiter(String selectValuesDelimiter) {
		m_sSelectValuesDelimiter = selectValuesDelimiter;
	}
		
	public String getSelectValuesCol() {
		return m_selectValuesCol;
	}

	public void setSelectValuesCol(String selectValuesCol) {
		m_selectValuesCol = selectValuesCol;
	}
	
	public TableCellEditor getCellEditor() {
		return super.getCellEditor();
	}
	public TableCellRenderer getCellRenderer() {
		return super.getCellRenderer();
	}
	
	/**
	 * Fixed at 20 whatever setPreferredWidth was given.
	 */
	public int getPreferredWidth() {
		return 20;
	}
}
