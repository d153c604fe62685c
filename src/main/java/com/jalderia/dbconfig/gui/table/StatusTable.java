package com.jalderia.dbconfig.gui.table;

import com.jalderia.dbconfig.gui.util.TxtSplashScreen;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class StatusTable extends JTable
{
	private static final long serialVersionUID = 1L;
	private TxtSplashScreen m_splashTxt = new TxtSplashScreen(true);
	/**
	 * Cell last opened in the text splash by a right-click, -1 until then; the window listener
	 * writes back to this cell.
	 */
	private int m_row = -1;
	private int m_col = -1;

	private class MyWindowListener extends WindowAdapter {
		/**
		 * When the splash window loses focus, edited text is written back to the cell it was
		 * opened for. An UNMODIFIED cell is set to CHANGED before the change, and the cell is
		 * redrawn in every case.
		 */
		public void windowDeactivated(WindowEvent e) {
			if (m_splashTxt.hasChanged()) {
				CellData cdata = ((CellData) getModel().getValueAt(m_row, m_col));
				if (cdata.isModified() == CellData.UNMODIFIED) {
					cdata.beModified(CellData.CHANGED);
				}
				cdata.changeByLogic(m_splashTxt.getText());
			}
			m_splashTxt.stopSplash();
			((AbstractTableModel) getModel()).fireTableCellUpdated(m_row, m_col);
		}
	};
	private class MyMouseListener extends MouseAdapter
	{
		JTable m_table = null;

		protected MyMouseListener(JTable tab) {
			m_table = tab;
		}

		public void mouseClicked(MouseEvent e) {
			handleEvent(e);
		}

		private void handleEvent(MouseEvent e) {
			// Only a plain right-click opens the splash; any held modifier key cancels it.
			if (e.getModifiers() != InputEvent.BUTTON3_MASK) {
				return;
			}
			Point p = e.getPoint();
			m_col = columnAtPoint(p);
			m_row = rowAtPoint(p);
			getColumnName(m_col);

			TableCellEditor tce = getCellEditor(m_row, m_col);
			// The editor component is only requested to test its type: cells edited with a combo
			// box get no splash.
			Component comp = tce.getTableCellEditorComponent(m_table, new CellData(CellData.UNMODIFIED), false, m_row, m_col);
			if (comp instanceof JComboBox) {
				return;
			}    
			CellData cdata = (CellData) getModel().getValueAt(m_row, m_col);
			String txt = cdata.getString();
			
			m_splashTxt.setText(txt);
			m_splashTxt.setTitle(getModel().getColumnName(m_col));
			// A read-only cell opens its text without allowing changes.
			m_splashTxt.setEditable(getModel().isCellEditable(m_row, m_col));
			m_splashTxt.startSplash();
		}
	}

	public StatusTable(AbstractTableModel p_model) {
		super(p_model);
		addMouseListener(new MyMouseListener(this));
		m_splashTxt.addWindowListener(new MyWindowListener());
	}

	/**
	 * The table model takes a position in the column model and maps it to its data itself (see
	 * StatusTableModelXML.getValueAt), so a view column is handed to it unchanged, also after a
	 * column move.
	 */
	public int convertColumnIndexToModel(int viewColumnIndex) {
		return viewColumnIndex;
	}

	public int convertColumnIndexToView(int modelColumnIndex) {
		return modelColumnIndex;
	}

	/**
	 * Fit the width of the columns according to the contents of the columns
	 */
	public void fitColumns()	{
		if( getModel() == null )
			return;

		TableColumnModel tcm = getColumnModel(); 
		if(tcm == null)	
			return;

		Font f = getFont();
		if(f == null)
			return;

		FontMetrics fm = getFontMetrics(f);
		if(fm == null)
			return;

		// Header values must be Strings and no cell may be null, since each is measured through
		// toString. The width is the text width alone, without padding.
		for( int i = 0; i < getColumnModel().getColumnCount(); i++ ) {
			// Start with the width of the header
			int w = fm.stringWidth( (String) getColumnModel().getColumn(i).getHeaderValue() );

			// All cell-values with higher length are new the maximum
			for( int j = 0; j < getModel().getRowCount(); j++ )	{
				String value = getModel().getValueAt( j, i ).toString();

				int cw = fm.stringWidth( value );

				if( w < cw )
					w = cw;
			}
			// The maximum cell-content of the column is the new width
			getColumnModel().getColumn(i).setPreferredWidth( w );
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
	}
	
	/**
	 * Horizontal and vertical scrolling to show the (row, col) cell.
	 *
	 * @param row The row to autoscroll
	 * @param col The column to autoscroll
	 */
	public void autoscroll(int row, int col)
	{
		/* Return the bounding rectangle for the cell specifying row and col */
		Rectangle r = this.getCellRect(row, col, false);
		this.scrollRectToVisible(r);
		return;
	}
}
