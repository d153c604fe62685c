/* Stand-in for the spec-system server's remote API and entities (that server cannot be had here): only the members this project calls. */
package com.jalderia.ems.api;

import com.jalderia.specsys.bl.SpecSysException;
import com.jalderia.specsys.entities.SpecApprovalHistory;
import com.jalderia.specsys.entities.SpecRevState;
import com.jalderia.specsys.serializables.SubmitSpecRev;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/** The spec-system server's remote API. */
public interface EMServiceInterface extends Remote {
    /** The revision with the name of its current state, null when unknown. */
    SubmitSpecRev getSubmitSpecRev(String specid, String specrev) throws RemoteException, SpecSysException;

    /** Sets the revision's state and keeps the approval history entry, which it returns. */
    SpecApprovalHistory updateSpecState(String specid, String specrev, int specrevstateid, SpecApprovalHistory sah)
            throws RemoteException, SpecSysException;

    List<SpecRevState> getSpecRevStates() throws RemoteException, SpecSysException;
}
