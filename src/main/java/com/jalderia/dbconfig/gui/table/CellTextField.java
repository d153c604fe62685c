/*
 * Provides the text field used as a table cell editor, bound to the TableCellEditor given at
 * construction. Escape or Tab restores the starting text and cancels editing, Enter stops editing
 * to commit, and key presses outside a fixed set of navigation, delete and Ctrl+C/V/Z keys are
 * consumed.
 */
package com.jalderia.dbconfig.gui.table;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class CellTextField extends JTextField
{
	private static final long serialVersionUID = 1L;
	
	private TableCellEditor m_theHandler = null;
	/**
	 * Kept so resetChanges can put back the text the editor started with.
	 */
	private String m_theOriginalText = null;
	
	public CellTextField(TableCellEditor p_handler, String p_value)
	{
		super(p_value);
		m_theHandler = p_handler;
		m_theOriginalText = p_value;
		
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent event)
			{
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE 
						|| event.getKeyCode() == KeyEvent.VK_TAB)
					resetChanges();
				else if (event.getKeyCode() == KeyEvent.VK_ENTER)
					confirmChanges();
				else
				{
					if (event.getKeyCode() == KeyEvent.VK_ALPHANUMERIC
							|| event.getKeyCode() == KeyEvent.VK_TAB
							|| event.getKeyCode() == KeyEvent.VK_LEFT
							|| event.getKeyCode() == KeyEvent.VK_RIGHT
							|| event.getKeyCode() == KeyEvent.VK_DELETE
							|| event.getKeyCode() == KeyEvent.VK_END
							|| event.getKeyCode() == KeyEvent.VK_HOME
							|| (event.getModifiers() == KeyEvent.CTRL_MASK &&
								(	event.getKeyCode() == KeyEvent.VK_C
									|| event.getKeyCode() == KeyEvent.VK_V
									|| event.getKeyCode() == KeyEvent.VK_Z)))
						;
					else
						event.consume();
				}
			}
		});
		addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent fe)
			{
				
			}
		});
	}
	
	private void confirmChanges()
	{
		m_theHandler.stopCellEditing();
	}
	
	private void resetChanges()
	{
		setText(m_theOriginalText);
		// The text is reset before cancelling, so the field does not keep the discarded edit.
		m_theHandler.cancelCellEditing();
	}

}
