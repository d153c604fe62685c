/*
 * A panel that places a PanelRepairErf for one configuration table in a MigLayout and takes its
 * tab title from that table.
 */
package com.jalderia.dbconfig.gui;

import com.jalderia.dbconfig.serializables.SerConfigTableItem;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PanelAdmin
	extends JPanel {
  private String theID;
  private SerConfigTableItem table;

  public PanelAdmin(String theID, SerConfigTableItem table) {
    this.theID = theID;
    this.table = table;
    initializeLayout();
  }

  private void initializeLayout() {
    this.setLayout(new MigLayout());
    add(new PanelRepairErf(theID, table));
  }

  public String getTitle(){
    // The table must not be null, or this call throws.
    return table.getTitle();
  }
}
