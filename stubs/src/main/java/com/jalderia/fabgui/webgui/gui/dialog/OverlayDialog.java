/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.gui.dialog;

import com.jalderia.fabgui.webgui.gui.style.LayeredPane;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/** A message shown over a LayeredPane until it is disposed. */
public class OverlayDialog {
    private final LayeredPane m_thePane;
    private final JPanel m_theOverlay = new JPanel(new GridBagLayout());
    private final JLabel m_theLabel;

    private OverlayDialog(LayeredPane thePane, String theMessage) {
        m_thePane = thePane;
        m_theLabel = new JLabel(theMessage);
        m_theLabel.setFont(m_theLabel.getFont().deriveFont(Font.BOLD, 16f));
        m_theOverlay.setBackground(new Color(255, 255, 255, 160));
        m_theOverlay.add(m_theLabel);
    }

    public static OverlayDialog createProgressDialog(LayeredPane thePane, String theMessage) {
        return new OverlayDialog(thePane, theMessage);
    }

    public boolean isShowing() {
        return m_theOverlay.getParent() == m_thePane;
    }

    public void show(String theTitle, Icon theIcon) {
        m_theLabel.setIcon(theIcon);
        if (!isShowing()) {
            m_thePane.add(m_theOverlay, JLayeredPane.MODAL_LAYER);
        }
        m_thePane.revalidate();
        m_thePane.repaint();
    }

    public void dispose() {
        m_thePane.remove(m_theOverlay);
        m_thePane.repaint();
    }
}
