/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.plugin;

import java.awt.event.ActionEvent;

/** An action of a plug-in; execute runs it for a source. */
public abstract class UIAction {
    private UIPlugInInterface m_thePlugIn;

    public abstract void onAction(ActionEvent e);

    public void execute(Object theSource) {
        onAction(new ActionEvent(theSource, ActionEvent.ACTION_PERFORMED, getClass().getName()));
    }

    public void setUIPlugIn(UIPlugInInterface thePlugIn) {
        m_thePlugIn = thePlugIn;
    }

    public UIPlugInInterface getUIPlugIn() throws UIException {
        return m_thePlugIn;
    }
}
