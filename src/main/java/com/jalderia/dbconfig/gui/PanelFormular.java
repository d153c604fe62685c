/*
 * Lays out a two-column form in a grid with a fixed number of rows. Each addFormularRow call fills
 * one row, with the label cell right-aligned and the field cell next to it. A positive width given
 * to the constructor fixes the preferred width of every right-hand component.
 */
package com.jalderia.dbconfig.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class PanelFormular extends JPanel {
	private static final long serialVersionUID = 1L;
    private JPanel m_tmppanel = null;
	private int m_iWidthForRightCol = 0;

    //Columnanzahl ist hier immer auf 2 fixiert
    public PanelFormular(int rows, int iWidthForRightCol)
	{
		super();
		setLayout(new GridLayout(rows,2));
		m_iWidthForRightCol = iWidthForRightCol;
	}

    /**
     * GridLayout fills cells row by row, so call order decides the row each pair lands in. More
     * calls than rows make the grid grow extra columns.
     */
    public void addFormularRow(JComponent cLeft, JComponent cRight)
    {
        //links
        m_tmppanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        m_tmppanel.add(cLeft);
        add(m_tmppanel);
        //rechts
        m_tmppanel = new JPanel();
        m_tmppanel.add(cRight);
        add(m_tmppanel);
		//set width for right column
		if(m_iWidthForRightCol > 0)
		{
			// Only the width is replaced; the component keeps its own preferred height.
			Dimension d = cRight.getPreferredSize();
			d.width = m_iWidthForRightCol;
			cRight.setPreferredSize(d);
		}
    }

}
