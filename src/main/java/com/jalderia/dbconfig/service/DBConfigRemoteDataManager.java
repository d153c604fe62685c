/*
 * Remote service for a plug-in that keeps the plug-in id and servlet given at construction. It
 * reports its service name as the id plus ".Service.DBConfig", for example "P1.Service.DBConfig"
 * for id "P1".
 */
package com.jalderia.dbconfig.service;

import com.jalderia.dbconfig.DBCFConstants;
import com.jalderia.fabgui.webgui.service.AbstractRemoteService;
import com.jalderia.fabgui.webgui.servlet.AbstractServlet;

import java.rmi.RemoteException;

public class DBConfigRemoteDataManager extends AbstractRemoteService
        implements DBConfigRemoteDataInterface, DBCFConstants {

    private static final long serialVersionUID = 907355312546920514L;
    private String m_thePlugInID = "";
    private AbstractServlet m_theServlet = null;

    public DBConfigRemoteDataManager(String thePlugInID, AbstractServlet theServlet) throws RemoteException {
        m_thePlugInID = thePlugInID;
        m_theServlet = theServlet;
    }

    public String _getServiceName() throws RemoteException {
        return m_thePlugInID + ".Service.DBConfig";
    }
}
