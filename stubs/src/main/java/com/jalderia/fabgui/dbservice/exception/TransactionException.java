/* Stand-in for the maker's DB service collection (not to be had here): only the members this project calls. */
package com.jalderia.fabgui.dbservice.exception;

public class TransactionException extends Exception {
    private static final long serialVersionUID = 1L;
}
