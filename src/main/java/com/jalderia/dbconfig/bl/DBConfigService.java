/*
 * Keeps one service object per string id. Each one bundles the environment callbacks, a ConfigMgr,
 * and the session user with its PermissionMgr; the applet uses the id "APPLET". The permission
 * manager exists only after setSessionUser, and clearSessionUser drops it together with the user.
 */
package com.jalderia.dbconfig.bl;

import com.jalderia.dbconfig.rmi.DBConfigRmiServerInterface;
import com.jalderia.dbconfig.serializables.SessionUser;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBConfigService {

    /**
     * Entries are never removed, so an id keeps the same instance for as long as this class is
     * loaded.
     */
    private static HashMap<String, DBConfigService> MYINSTANCES = new HashMap<String, DBConfigService>();
    private IDBConfigEnv m_DBConfigEnv = null;
    private IDBConfigEnvHelp m_DBConfigEnvHelp = null;
    private ConfigMgr m_ConfigMgr = new ConfigMgr();
    private PermissionMgr m_PermissionMgr;
    private SessionUser m_sessionUser = null;
    private Logger logger = LoggerFactory.getLogger(DBConfigService.class);

    private DBConfigService() {
    }

    public static DBConfigService getInstance(String theID) {

        // The first request for an id creates its instance, and later requests return that same
        // one.
        if (!MYINSTANCES.containsKey(theID)) {
            MYINSTANCES.put(theID, new DBConfigService());
        }
        return MYINSTANCES.get(theID);
    }

    public void setRMIServer(IDBConfigEnv server) {

        logger.info("setRMIServer");
        m_DBConfigEnv = server;
    }

    public void setHelpServer(IDBConfigEnvHelp rhs) {

        logger.info("setHelpServer");
        m_DBConfigEnvHelp = rhs;
    }

    public IDBConfigEnv getRMIServer() {
        return m_DBConfigEnv;
    }

    public IDBConfigEnvHelp getHelpServer() {
        return m_DBConfigEnvHelp;
    }

    public DBConfigRmiServerInterface getServerInterface() {
        // setRMIServer must have been called first; otherwise m_DBConfigEnv is null and this
        // throws NullPointerException.
        return m_DBConfigEnv.getServerInterface();
    }

    public ConfigMgr getConfigManager() {
        return m_ConfigMgr;
    }

    public PermissionMgr getPermissionManager() {
        return m_PermissionMgr;
    }

    public SessionUser getSessionUser() {
        return m_sessionUser;
    }

    public void setSessionUserRevokePerms() {

        logger.info("setSessionUserRevokePerms");
        // Requires a session user to be set; with none this throws NullPointerException.
        m_sessionUser.revokePermissions();
    }

    public boolean haveUser() {
        return m_sessionUser != null;
    }

    public void setSessionUser(SessionUser su) {

        logger.info("setSessionUser");
        logger.debug("SessionUser = " + su);
        m_sessionUser = su;
        // Every call replaces the permission manager with one built for the new user.
        m_PermissionMgr = new PermissionMgr(m_sessionUser);
    }

    public void clearSessionUser() {
        m_sessionUser = null;
        m_PermissionMgr = null;
    }
}
