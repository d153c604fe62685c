/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.gui.style;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/** Shows its content filling it, with room for overlays above it. */
public class LayeredPane extends JLayeredPane {
    private static final long serialVersionUID = 1L;

    public LayeredPane(JComponent theContent) {
        add(theContent, JLayeredPane.DEFAULT_LAYER);
    }

    /** Every layer fills the pane. */
    public void doLayout() {
        for (Component c : getComponents()) {
            c.setBounds(0, 0, getWidth(), getHeight());
        }
    }
}
