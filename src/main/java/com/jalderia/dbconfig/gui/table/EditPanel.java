package com.jalderia.dbconfig.gui.table;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Class that implements a view like table with additionally capabilities for editing.
 * The table grants access to AbstractTableModel like underlying data model. For detailed
 * access to data it is necessary that underlying data model should be always derived from
 * the used super class (AbstractTableModel).
 * For EditPanel the used data model should be derived from StatusTableModelXML.
 */
public class EditPanel extends ViewPanel {
	private EventListenerList m_SaveListeners = new EventListenerList();
	private EventListenerList m_ReloadListeners = new EventListenerList();
	private EventListenerList m_NewRowListeners = new EventListenerList();
		

	static final String BTN_SAVE = "Save";
	static final char   BTN_SAVE_MN = 's';
	static final String BTN_NEW = "New";
	static final char   BTN_NEW_MN = 'n';
	static final String BTN_NEWBT = "New by Template";
	static final char   BTN_NEWBT_MN = 't';
	static final String BTN_DELETE = "Delete";
	static final char   BTN_DELETE_MN = 'd';
	static final String BTN_UNDO = "Undo";
	static final char   BTN_UNDO_MN = 'u';

	static final String BTN_RELOAD = "Reload";
	static final char   BTN_RELOAD_MN = 'l';
	static boolean wait;
	 
	boolean m_ignore;
	int m_ret;
	
	IEditModel m_theIEditModel = null;

	EditPanel m_this = this;
	
	/** Constructs this class. 
	 * @param model Reference to the model that is used by this panel.
	 */
	public EditPanel( IEditModel p_model ) {
	
		super(p_model);
		 m_theIEditModel = p_model;
		
		// createGUI runs only after the model field is set, because it reads admin rights, the
		// cell editor and the renderer from the model.
		createGUI();	
	}
	
	
	/**
	 * Builds the button row below the table and installs the editing keys. Save, Undo and Reload
	 * stay enabled for every profile; New, New by Template and Delete only for admin profiles.
	 */
	private void createGUI() {
		
	
		//base on the view we add the buttons
		Box box = Box.createHorizontalBox();
			
		JButton l_btn = new JButton( BTN_SAVE );
		l_btn.setMnemonic( BTN_SAVE_MN );
		l_btn.addActionListener(
		   	new ActionListener() {
				 
				public void actionPerformed(ActionEvent ae) {
				
					fireSaveChange();
				}
				});
		box.add(l_btn);
		
		l_btn = new JButton(BTN_NEW);
		l_btn.setMnemonic( BTN_NEW_MN );		
		l_btn.addActionListener(
			   	new ActionListener() {
					 
					public void actionPerformed(ActionEvent ae) {
						// New-row listeners are told before the model adds the row.
						fireNewRowChange();
						m_theIEditModel.performNew();
						// The table model must be a TableSorterModel, or this cast throws. After
						// the row is added, the cursor goes to row 0 under an ascending sort and
						// to the last row otherwise.
						TableSorterModel sorter = ( TableSorterModel ) m_theTable.getModel();
				        if (sorter.isSorted() && sorter.isAscending()) {
				            setCursorPosition(0,0);
				        }else {
				            setCursorPosition(sorter.getRowCount()-1,0);
				        }
					}
			});
		
		/* If this is not a admin profile, this button will be disable*/
		if (!m_theIEditModel.isAdmin()) {
			l_btn.setEnabled(false);
		}
		box.add(l_btn);

		l_btn = new JButton(BTN_NEWBT);
		l_btn.setMnemonic( BTN_NEWBT_MN );
		l_btn.addActionListener(
			   	new ActionListener() {
					 
					public void actionPerformed(ActionEvent ae) {
						
						 // Nothing happens unless a cell is selected.
						 int l_row = m_theTable.getSelectedRow();
						 int l_col = m_theTable.getSelectedColumn();						
							
						 if( l_row >= 0 && l_col >= 0 ) {
							TableSorterModel model = ( TableSorterModel ) m_theTable.getModel() ;
								 
							 // The selected index is a row of the sorted view; the edit model
							 // needs the underlying row, so it is mapped before use.
							 l_row = model.getRealRowIndex( l_row );
							 
							fireNewRowChange();
							m_theIEditModel.performNewBT(l_row);
						 }										
					}
			});
		
		/* If this is not a admin profile, this button will be disable*/
		if (!m_theIEditModel.isAdmin()) {
			l_btn.setEnabled(false);
		}
		box.add(l_btn);
		
		l_btn = new JButton(BTN_DELETE);
		l_btn.setMnemonic( BTN_DELETE_MN );
		l_btn.addActionListener(
			   	new ActionListener() {
					 
					public void actionPerformed(ActionEvent ae) {
						
						int l_row = m_theTable.getSelectedRow();
						int l_col = m_theTable.getSelectedColumn();						
						
						if( l_row >= 0 && l_col >= 0 ) {
							
								m_theIEditModel.performDelete(l_row);
								// we move then one row up
								l_row--;
								// The cursor moves one row up from the deleted row; deleting row 0
								// passes -1.
								setCursorPosition(l_row, l_col);			
						}	
					}
			});
		/* If this is not a admin profile, this button will be disable*/
		if (!m_theIEditModel.isAdmin()) {
			l_btn.setEnabled(false);
		}
		box.add(l_btn);

		
		l_btn = new JButton(BTN_UNDO);
		l_btn.setMnemonic( BTN_UNDO_MN );
		l_btn.addActionListener(
			   	new ActionListener() {
					 
					public void actionPerformed(ActionEvent ae) {						
						
						int l_row = m_theTable.getSelectedRow();
						int l_col = m_theTable.getSelectedColumn();						
						
						if( l_row >= 0 && l_col >= 0 ) {
							
							 m_theIEditModel.performUndo( l_row, l_col );
							 // update the selected position when remain cell changed.
							 setCursorPosition(l_row, l_col);
						}					
					}
			});

		box.add(l_btn);
		
		//make some space
		box.add(new JLabel("    "));
		
		l_btn = new JButton(BTN_RELOAD);
		l_btn.setMnemonic( BTN_RELOAD_MN );
		l_btn.addActionListener(
			   	new ActionListener() {
					 
					 public void actionPerformed(ActionEvent ae) {
						
						fireReloadChange();
					}
			});

		box.add(l_btn);
		
        // Several separate row ranges can be selected at once.
        m_theTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_theTable.setRowSelectionAllowed(true);
		// Every column whose class is Object uses the editor and renderer supplied by the edit
		// model.
		m_theTable.setDefaultEditor(Object.class, m_theIEditModel.getCellEditor());
		m_theTable.setDefaultRenderer(Object.class, m_theIEditModel.getCellRenderer());
		// Enter starts editing the selected cell and moves focus into the editor, so the following
		// keystrokes go to the editor and not to the table.
		m_theTable.registerKeyboardAction(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				m_theTable.editCellAt(m_theTable.getSelectedRow(),m_theTable.getSelectedColumn());
				if (m_theTable.getEditorComponent() != null)
					m_theTable.getEditorComponent().requestFocus();
			}},KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),JComponent.WHEN_FOCUSED);
		// Consumes every key except Enter, the arrows, Tab, Delete, F2 and Alt with one of the
		// listed button mnemonics. Typing on the table therefore cannot start an edit by itself,
		// because a consumed event never reaches the table's key bindings. The modifier test needs
		// exactly Alt, so Alt with Shift is consumed too.
		m_theTable.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent ke) {
				int mod = ke.getModifiers();
				if (!(ke.getKeyCode() == KeyEvent.VK_ENTER || ke.getKeyCode() == KeyEvent.VK_UP
					|| ke.getKeyCode() == KeyEvent.VK_DOWN
					|| ke.getKeyCode() == KeyEvent.VK_LEFT
					|| ke.getKeyCode() == KeyEvent.VK_RIGHT
					|| (mod == InputEvent.ALT_MASK && 
						(ke.getKeyChar() == BTN_SAVE_MN
						|| ke.getKeyChar() == BTN_NEW_MN
						|| ke.getKeyChar() == BTN_NEWBT_MN
						|| ke.getKeyChar() == BTN_DELETE_MN
						|| ke.getKeyChar() == BTN_UNDO_MN
						|| ke.getKeyChar() == BTN_RELOAD_MN))
					|| ke.getKeyCode() == KeyEvent.VK_TAB
					|| ke.getKeyCode() == KeyEvent.VK_DELETE
					|| ke.getKeyCode() == KeyEvent.VK_F2))
					ke.consume();
			}
		});
		// Wrapping the box in a flow-layout panel keeps the buttons at their preferred size
		// instead of stretching them across the bottom edge.
		JPanel x = new JPanel();
		x.add(box);
		add(x, BorderLayout.SOUTH);
	}
	
	 
	/**
	 * Adding the same listener twice makes it notified twice; remove drops one entry.
	 */
	public void addSaveListener( ChangeListener x ) {
		m_SaveListeners.add(ChangeListener.class, x);
	}
	 
	public void removeSaveListener( ChangeListener x ) {
		m_SaveListeners.remove(ChangeListener.class, x);
	}
	 
	/**
	 * Notifies the save listeners with this panel as the event source. The listener list stores
	 * class and listener in pairs, so the loop steps by two. The panel does not save anything
	 * itself.
	 */
	protected void fireSaveChange() {
		// Guaranteed to return a non-null array
		ChangeEvent c = new ChangeEvent(this);
		Object[] listeners = m_SaveListeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
		    if (listeners[i]==ChangeListener.class) {
			((ChangeListener)listeners[i+1]).stateChanged(c);
		    }
		}
	    }
	 
	public void addReloadListener( ChangeListener x ) {
		m_ReloadListeners.add(ChangeListener.class, x);
	}
	 
	public void removeReloadListener( ChangeListener x ) {
		m_ReloadListeners.remove(ChangeListener.class, x);
	}
	 
	/**
	 * Same scheme as fireSaveChange, for the reload listeners.
	 */
	protected void fireReloadChange() {
		// Guaranteed to return a non-null array
		ChangeEvent c = new ChangeEvent(this);
		Object[] listeners = m_ReloadListeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
		    if (listeners[i]==ChangeListener.class) {
			((ChangeListener)listeners[i+1]).stateChanged(c);
		    }
		}
	    }        
    

	public void addNewRowListener( ChangeListener x ) {
		m_NewRowListeners.add(ChangeListener.class, x);
	}
	 
	public void removeNewRowListener( ChangeListener x ) {
		m_NewRowListeners.remove(ChangeListener.class, x);
	}
	 
	/**
	 * Same scheme as fireSaveChange, for the new-row listeners. New and New by Template call this
	 * before the model creates the row.
	 */
	protected void fireNewRowChange() {
		// Guaranteed to return a non-null array
		ChangeEvent c = new ChangeEvent(this);
		Object[] listeners = m_NewRowListeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
		    if (listeners[i]==ChangeListener.class) {
			((ChangeListener)listeners[i+1]).stateChanged(c);
		    }
		}
	    }        


	/**
	  * get a reference to the edit model used by this panel
	  * @return
	  *		Reference to the used IEditModel instance.
	  */
	public IEditModel getEditModel() {

		return m_theIEditModel;
	}
}
