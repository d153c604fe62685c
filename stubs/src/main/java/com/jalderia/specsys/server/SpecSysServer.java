/* Small working replacement of the spec-system server (that server cannot be had here): spec revisions
 * and their states are held in memory, loaded from specsys/specrevs.properties. */
package com.jalderia.specsys.server;

import com.jalderia.ems.api.EMServiceInterface;
import com.jalderia.specsys.bl.SpecSysException;
import com.jalderia.specsys.entities.SpecApprovalHistory;
import com.jalderia.specsys.entities.SpecRevState;
import com.jalderia.specsys.serializables.SubmitSpecRev;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class SpecSysServer extends UnicastRemoteObject implements EMServiceInterface {
    private static final long serialVersionUID = 1L;

    private final Map<Integer, SpecRevState> states = new TreeMap<>();
    /** "specid/specrev" -> state id */
    private final Map<String, Integer> revisions = new TreeMap<>();
    private final List<SpecApprovalHistory> history = new ArrayList<>();

    /** Loads "state.<id>=<name>" and "rev.<specid>.<specrev>=<state id>" entries. */
    public SpecSysServer(InputStream data) throws IOException {
        Properties p = new Properties();
        p.load(data);
        for (String key : p.stringPropertyNames()) {
            String[] parts = key.split("\\.");
            if (parts[0].equals("state")) {
                int id = Integer.parseInt(parts[1]);
                states.put(id, new SpecRevState(id, p.getProperty(key)));
            } else if (parts[0].equals("rev")) {
                revisions.put(parts[1] + "/" + parts[2], Integer.valueOf(p.getProperty(key)));
            }
        }
    }

    public synchronized SubmitSpecRev getSubmitSpecRev(String specid, String specrev) {
        Integer stateId = revisions.get(specid + "/" + specrev);
        return stateId == null ? null : new SubmitSpecRev(specid, specrev, states.get(stateId).getName());
    }

    public synchronized SpecApprovalHistory updateSpecState(String specid, String specrev, int specrevstateid,
            SpecApprovalHistory sah) throws SpecSysException {
        String key = specid + "/" + specrev;
        if (!revisions.containsKey(key)) {
            throw new SpecSysException("Spec " + specid + " rev " + specrev + " not found");
        }
        if (!states.containsKey(specrevstateid)) {
            throw new SpecSysException("Unknown state " + specrevstateid);
        }
        revisions.put(key, specrevstateid);
        sah.setChangeDate(new Date());
        history.add(sah);
        return sah;
    }

    public synchronized List<SpecRevState> getSpecRevStates() throws RemoteException {
        return new ArrayList<>(states.values());
    }
}
