/*
 * Renders a table column header as a button face that draws the header text either horizontally or
 * rotated to read bottom to top. The table calls getTableCellRendererComponent, which stores the
 * cell value as the text and returns this same instance, so one component paints every header
 * cell. paintComponent then draws that text, and the rotation flag set at construction decides the
 * orientation, the fixed preferred size and the width and height of the measured text.
 */
package com.jalderia.dbconfig.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 *
 * Custom for rotated header text in header groups column.
 *
 */
public class TableHeaderRenderer extends JButton implements TableCellRenderer {

    private static final long serialVersionUID = 8989437675106328604L;

    //attribute
    private String m_Text = "";
    private Dimension dim = new Dimension(200, 50);
    private boolean m_Rotation = false;

    //constructor
    public TableHeaderRenderer(boolean rotation) {
        m_Rotation = rotation;

        setBorder(UIManager.getBorder("TableHeader.cellBorder"));

    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        setEnabled(table == null || table.isEnabled());

        // The value is cast directly, so a non-String header value throws ClassCastException; a
        // null value is painted as an empty string.
        m_Text = (String) value;

        return this;

    }

    @Override
    public Dimension getPreferredSize() {
        if (m_Rotation) {
            // Narrow and tall, so rotated text gets a thin column with room for long names.
            return new Dimension(15, 200);
        }
        else {
            return new Dimension(dim.width, dim.height);
        }
    }

    @Override
    public void paintComponent(Graphics g) {

        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;

        int x = this.getWidth();
        int y = this.getHeight();

        Font baseFont = new Font(this.getFont().getName(), this.getFont().getStyle(), this.getFont().getSize() + 1); //base font one size larger
        g2.setFont(baseFont);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (!m_Rotation) {
            // Centering estimates 5 pixels per character: for width 200 and "ABCD", x = (200 -
            // 4*5) / 2 = 90, with the baseline at half the height.
            g2.drawString((m_Text == null) ? "" : m_Text, (x - ((m_Text == null) ? 0 : m_Text.length()) * 5) / 2, y / 2);
        } else {
            //Transformations
            AffineTransform myT = new AffineTransform();
            // A 270 degree rotation turns the drawing axes so text runs upward; in the rotated
            // space x = -height + 5 starts the text near the bottom edge.
            myT.rotate(Math.toRadians(270.0));  //rotate the string
            g2.transform(myT);
            g2.setPaint(Color.black);  //set the  text  color
            // The second coordinate crosses the column width: for width 15 it is 15/3 + 8 = 13.
            g2.drawString((m_Text == null) ? "" : m_Text, -y + 5, x / 3 + 8); //draw the String
        }

        Dimension rdim = getDimensionOfText(g, ((m_Text == null) ? "" : m_Text));

        this.setPreferredSize(rdim);

    }

    private Dimension getDimensionOfText(Graphics g, String textToDisp) {
        FontMetrics fm = g.getFontMetrics(this.getFont());
        int stringWidth = fm.stringWidth(textToDisp);
        int stringHeight = fm.getHeight();
        // When rotated the text's width becomes the height and its line height becomes the width.
        return new Dimension((m_Rotation) ? stringHeight : stringWidth,
                (m_Rotation) ? stringWidth : stringHeight);
    }
}
