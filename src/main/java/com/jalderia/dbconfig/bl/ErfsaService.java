/*
 * Looks up a remote EMServiceInterface through RMI by its configured name and caches the stub.
 * Three remote calls are wrapped in a retry loop: on RemoteException the cached stub is dropped,
 * so the next attempt looks it up again. One shared instance is served by getInstance and can be
 * replaced through setInstance. Changing the server name clears the cache.
 */
package com.jalderia.dbconfig.bl;

import com.jalderia.ems.api.EMServiceInterface;
import com.jalderia.specsys.bl.SpecSysException;
import com.jalderia.specsys.entities.SpecApprovalHistory;
import com.jalderia.specsys.entities.SpecRevState;
import com.jalderia.specsys.serializables.SubmitSpecRev;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErfsaService {

    /**
     * The post-decrement loop test gives two attempts: 2 > 0, then 1 > 0, then 0 > 0 ends it.
     */
    private static final int CONNECT_COUNT_INIT = 2;
    private String erfsaServerName;
    private EMServiceInterface erfsaServer = null;
    private static ErfsaService instance = null;
    private Logger logger = LoggerFactory.getLogger(ErfsaService.class);

    public static ErfsaService getInstance() {

        if (instance == null) {
            instance = new ErfsaService();
        }
        return instance;

    }

    public static void setInstance(ErfsaService testInstance) {
        // Replaces the shared instance, for example with a subclass that overrides the protected
        // getErfsaServer.
        instance = testInstance;

    }

    public void setErfsaServerName(String s) {

        logger.info("setErfsaServerName s=" + s);
        this.erfsaServerName = s;
        // Clears the cached stub so the next call looks up the new name.
        this.erfsaServer = null;

    }

    public String getErfsaServerName() {
        return erfsaServerName;
    }

    protected EMServiceInterface getErfsaServer() {

        if (erfsaServer != null) {
            return erfsaServer;
        }
        try {
            logger.info("getErfsaServer " + erfsaServerName);

            // If the lookup fails, the error is logged and null is returned; a call on that null
            // throws NullPointerException, which the retry loops below do not catch.
            erfsaServer = (EMServiceInterface) Naming.lookup(erfsaServerName);
        } catch (Exception e) {
            logger.error("getErfsaServer", e);
        }
        if (erfsaServer != null) {
            logger.info("Successfully bound the server");
        }
        return erfsaServer;
    }

    private void initErfsaServer() {

        // Dropping the stub forces a fresh lookup on the next attempt.
        erfsaServer = null;
    }

    public SubmitSpecRev loadSpec(String specid, String specrev)
            throws Exception {

        int iConnectcount = CONNECT_COUNT_INIT;
        SubmitSpecRev result = null;

        while (iConnectcount-- > 0) {
            try {
                result = getErfsaServer().getSubmitSpecRev(specid, specrev);
            } catch (RemoteException e) {
                initErfsaServer();
                logger.error("loadSpec ", e);
                continue;
            }
            // Leaves the loop after the first call that does not throw RemoteException.
            break;
        }

        // Stays null when both attempts failed with RemoteException.
        return result;
    }

    public SpecApprovalHistory updateSpecState(String specid, String specrev,
            int specrevstateid, SpecApprovalHistory sah) throws Exception {

        SpecApprovalHistory result = null;
        int iConnectcount = CONNECT_COUNT_INIT;

        while (iConnectcount-- > 0) {
            try {
                result = getErfsaServer().updateSpecState(specid, specrev,
                        specrevstateid, sah);
            } catch (RemoteException e) {
                initErfsaServer();
                logger.error("updateSpecState ", e);
                continue;
            }

            break;

        }
        return result;
    }

    public List<SpecRevState> getSpecrevStates() throws SpecSysException,
            Exception {
        int iConnectcount = CONNECT_COUNT_INIT;


        while (iConnectcount-- > 0) {
            try {
                // Returns on the first success; after two RemoteExceptions the loop ends and null
                // is returned.
                return getErfsaServer().getSpecRevStates();
            } catch (RemoteException e) {
                initErfsaServer();
                logger.error("getSpecrevStates", e);
                continue;
            }

        }

        return null;
    }
}
