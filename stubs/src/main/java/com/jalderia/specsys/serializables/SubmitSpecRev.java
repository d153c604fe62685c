/* Stand-in for the spec-system server's remote API and entities (that server cannot be had here): only the members this project calls. */
package com.jalderia.specsys.serializables;

import java.io.Serializable;

/** A spec revision with the name of its current state. */
public class SubmitSpecRev implements Serializable {
    private static final long serialVersionUID = 1L;
    private String specId;
    private String specRev;
    private String specRevState;

    public SubmitSpecRev(String specId, String specRev, String specRevState) {
        this.specId = specId;
        this.specRev = specRev;
        this.specRevState = specRevState;
    }

    public String getSpecRevState() { return specRevState; }
}
