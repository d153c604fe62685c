/* Stand-in for the spec-system server's remote API and entities (that server cannot be had here): only the members this project calls. */
package com.jalderia.specsys.bl;

public class SpecSysException extends Exception {
    private static final long serialVersionUID = 1L;

    public SpecSysException(String message) {
        super(message);
    }
}
