/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.plugin;

import com.jalderia.fabgui.webgui.data.Selector;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/** A window of a plug-in: a panel the host shows in its frame. */
public class UIWindow extends JPanel implements UIComponent {
    private static final long serialVersionUID = 1L;
    private final Selector m_theSelector;
    private transient UIPlugInInterface m_thePlugIn;

    public UIWindow(Selector theSelector) {
        super(new BorderLayout());
        m_theSelector = theSelector;
    }

    /** The selector's id, e.g. "DBCF.Window.MainDBConfigWindow". */
    public String getConfigID() {
        return m_theSelector.getSelector();
    }

    public void setUIPlugIn(UIPlugInInterface thePlugIn) {
        m_thePlugIn = thePlugIn;
    }

    public UIPlugInInterface getUIPlugIn() throws UIException {
        return m_thePlugIn;
    }

    /** Shows the component as the window's only content. */
    public void setWorkPlace(Component theComponent, boolean bScroll) {
        removeAll();
        add(theComponent, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    public boolean isExternalAuthentificationProvided() {
        return false;
    }

    public void updateData(UIUpdateData theEvent) throws UIException {
    }
}
