/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.gui.action;

import com.jalderia.fabgui.webgui.data.Selector;
import com.jalderia.fabgui.webgui.plugin.UIAction;

import java.awt.event.ActionEvent;

/** An action that brings up the window its selector names; the host does the showing. */
public class WindowAction extends UIAction {
    private final Selector m_theSelector;

    public WindowAction(Selector theSelector) {
        m_theSelector = theSelector;
    }

    public boolean isEnabled() {
        return true;
    }

    public void onAction(ActionEvent e) {
        System.out.println("WindowAction " + m_theSelector + " from " + e.getSource());
    }
}
