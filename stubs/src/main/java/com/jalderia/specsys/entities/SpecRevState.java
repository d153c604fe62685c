/* Stand-in for the spec-system server's remote API and entities (that server cannot be had here): only the members this project calls. */
package com.jalderia.specsys.entities;

import java.io.Serializable;

/** A state a spec revision can be in. */
public class SpecRevState implements Serializable {
    private static final long serialVersionUID = 1L;
    private int specRevStateId;
    private String name;

    public SpecRevState(int specRevStateId, String name) {
        this.specRevStateId = specRevStateId;
        this.name = name;
    }

    public int getSpecRevStateId() {
        return specRevStateId;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
