/*
 * Serializable list of table configurations. It starts as an empty ArrayList; setTables() replaces
 * it with a Vector copy of the given list, while getTables() returns the stored list itself.
 */
package com.jalderia.dbconfig.serializables;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SerConfigTablesObject implements Serializable {
	private static final long serialVersionUID = -6076043960533588688L;
	private List<SerConfigTableItem> m_tables = new ArrayList<SerConfigTableItem>();
	
	public List<SerConfigTableItem> getTables() {
		return m_tables;
	}

	public void setTables(List<SerConfigTableItem> tables) {
		this.m_tables = new Vector<SerConfigTableItem>(tables);
	}
}
