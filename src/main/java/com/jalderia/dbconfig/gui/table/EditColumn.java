/*
 * Draws table cells as one reusable label that shows each CellData's display text and colours it
 * by selection, focus, primary-key status and the row's modification state. Subclasses pass their
 * own components through setAppearance, so all column kinds share one colouring scheme. The
 * renderer reads the primary-key flag from the column model each time a cell is painted. The
 * editable flag and where-clause are only stored and returned here.
 */
package com.jalderia.dbconfig.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class EditColumn extends TableColumn {
	
	private boolean m_bEditable;  
	private boolean m_bPrimaryKey;
	private boolean m_rotateTitle;
	private String whereClause;
	
	public final Color RW_BGCOLOR_ROCOLUMN=SystemColor.control;
	public final Color RW_BGCOLOR_SELECTED=new Color(230, 230, 230);
	public final Color RW_BGCOLOR_CHG=new Color(200, 40, 81);
	public final Color RW_BGCOLOR_NEW=new Color(49, 191, 113);
	public final Color RW_FGCOLOR_DEL=Color.lightGray;
	public final Color RW_FGCOLOR_DELSEL=Color.lightGray;
	
	Font m_theLabelFont=null;
	
	public EditColumn() {
		
		setCellRenderer(new EditColumnTableCellRenderer());
		setPrimaryKey(false);		
		
		m_theLabelFont=new Font("Arial", Font.PLAIN, 12);
	}

	/**
	 * Later checks overwrite earlier ones, so the background precedence is deleted (back to the
	 * table background), then new, changed, focus, selection, primary key and default. For
	 * example, a selected primary-key cell in a new row ends green, and focus also leaves the font
	 * bold.
	 */
	protected void setAppearance (JComponent l_lbCell, boolean isSelected, boolean hasFocus, int column, boolean isPrimaryKey, 
										Color foregroundColor, Color backGroundColor, Color selectionBackground, boolean bIsModified, boolean bIsNew, boolean bIsDeleted)
	{
		//default appearance
		l_lbCell.setForeground(foregroundColor);
		// Foreground, font and background are set first on every call because the same component
		// is reused for every cell and would otherwise keep the previous cell's look.
		l_lbCell.setFont(new Font (m_theLabelFont.getName(), Font.PLAIN, m_theLabelFont.getSize()));
		l_lbCell.setBackground(backGroundColor);
		
		//if colomn contains unique primary key --> colomn is not possible for editing --> gray background
		if (isPrimaryKey)
		{
			l_lbCell.setOpaque(true);
			l_lbCell.setBackground(RW_BGCOLOR_ROCOLUMN);
		}
		
		//color for cells if selected
		if (isSelected)
		{			
			l_lbCell.setOpaque(true);
			l_lbCell.setBackground(selectionBackground);
			l_lbCell.setForeground(Color.white);
		}	
		
		//color for cells having focus
		if (hasFocus)
		{
			l_lbCell.setOpaque(true);
			l_lbCell.setBackground(Color.lightGray);
			l_lbCell.setFont(new Font (m_theLabelFont.getName(), Font.BOLD, m_theLabelFont.getSize()));
		}
		
		//if row was modified --> special color
		if (bIsModified)
		{
			l_lbCell.setOpaque(true);
			l_lbCell.setBackground(RW_BGCOLOR_CHG);				
		}
		
		//if row is new --> special color
		if (bIsNew)
		{
			l_lbCell.setOpaque(true);
			l_lbCell.setBackground(RW_BGCOLOR_NEW);				
		}
		
		//if row is deleted --> special color
		if (bIsDeleted)
		{
			l_lbCell.setOpaque(true);
			l_lbCell.setForeground(RW_FGCOLOR_DELSEL);
			//if row is just deleted it has a gray foreground
			if (!isSelected)
				l_lbCell.setForeground(RW_FGCOLOR_DEL);
			// A deleted row drops any state colour and returns to the table background, so only
			// the grey text marks it.
			l_lbCell.setBackground(backGroundColor);				
		}
	}
	
	private class EditColumnTableCellRenderer extends JLabel implements TableCellRenderer {
		
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) 
		{	
			// The model must hold CellData objects in this column, or the cast fails.
			CellData l_data=(CellData)value;					
			
			setText(((CellData)value).getShowData());
			
			//modification states: 1 new, 2 changed, 3 deleted
			setAppearance(this, //first argument
						  isSelected, 
						  hasFocus, 
						  column, 
						  ((EditColumn)table.getColumnModel().getColumn(column)).isPrimaryKey(),
						  table.getForeground(), 
						  table.getBackground(), 
						  table.getSelectionBackground(),
						  l_data.isModified()==CellData.CHANGED,
						  l_data.isModified()==CellData.NEW,
						  l_data.isModified()==CellData.DELETED );

			// Returns the single shared label, now set up for this cell, which Swing paints and
			// then reuses for the next cell.
			return this;
		}
	}
	
	@Override
	public TableCellRenderer getHeaderRenderer() {
		// Only boolean columns get a TableHeaderRenderer, which receives the rotate flag; other
		// columns keep the header renderer TableColumn holds, so setRotateTitle shows no effect
		// for them.
		return this instanceof EditColumnBool ? new TableHeaderRenderer(m_rotateTitle): super.getHeaderRenderer();
	}

	public boolean isRotateTitle() {
		return m_rotateTitle;
	}

	public void setRotateTitle(boolean rotateTitle) {
		m_rotateTitle = rotateTitle;
	}

	public boolean isEditable() {
		return m_bEditable;
	}

	public void setEditable(boolean bIsEditable) {
		m_bEditable = bIsEditable;
	}

	public boolean isPrimaryKey() {
		return m_bPrimaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		m_bPrimaryKey = primaryKey;				
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}
}
