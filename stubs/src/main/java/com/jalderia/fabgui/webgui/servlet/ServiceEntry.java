/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.servlet;

import com.jalderia.fabgui.webgui.service.LocalService;
import com.jalderia.fabgui.webgui.service.RemoteService;

public class ServiceEntry {
    private final LocalService m_theLocal;
    private final RemoteService m_theRemote;

    public ServiceEntry(LocalService theLocal, RemoteService theRemote) {
        m_theLocal = theLocal;
        m_theRemote = theRemote;
    }

    public LocalService getLocalService() {
        return m_theLocal;
    }

    public RemoteService getRemoteService() {
        return m_theRemote;
    }

    public String toString() {
        return m_theLocal == null ? "(none)" : m_theLocal.getServiceName();
    }
}
