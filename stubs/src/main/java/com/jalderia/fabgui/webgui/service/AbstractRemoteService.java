/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.service;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public abstract class AbstractRemoteService extends UnicastRemoteObject implements RemoteService {
    private static final long serialVersionUID = 1L;

    protected AbstractRemoteService() throws RemoteException {
        super();
    }
}
