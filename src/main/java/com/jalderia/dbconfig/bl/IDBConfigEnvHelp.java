/*
 * Host actions for showing help or a file and for copying text to the clipboard.
 */
package com.jalderia.dbconfig.bl;

import java.awt.datatransfer.Transferable;
import java.util.List;

public interface IDBConfigEnvHelp {

    void help();

    void showFile(String s);

    boolean copyToClipboard(List<String> v);

    boolean copyToClipboard(Transferable t);
}
