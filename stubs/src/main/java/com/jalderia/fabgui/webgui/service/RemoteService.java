/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** A service the server side publishes over RMI. */
public interface RemoteService extends Remote {
    String _getServiceName() throws RemoteException;
}
