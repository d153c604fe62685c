/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.service;

import com.jalderia.fabgui.webgui.plugin.UIException;
import com.jalderia.fabgui.webgui.plugin.UIUpdateData;

import java.io.Serializable;

/** Base of local services: the host passes its update events on to them. */
public abstract class AbstractLocalService implements LocalService, Serializable {
    private static final long serialVersionUID = 1L;

    protected void updateData(UIUpdateData theEvent) throws UIException {
    }

    /** The host's entry for an update event. */
    public void update(UIUpdateData theEvent) throws UIException {
        updateData(theEvent);
    }
}
