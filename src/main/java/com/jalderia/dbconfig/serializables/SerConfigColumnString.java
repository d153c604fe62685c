/*
 * Column settings for a string column, adding only a column name to the editable flag and
 * position.
 */
package com.jalderia.dbconfig.serializables;

import java.io.Serializable;

public class SerConfigColumnString extends SerConfigColumn implements Serializable {

	private String m_sColName;
	
	public String getColName() {
		return m_sColName;
	}

	public void setColName(String colName) {
		m_sColName = colName;
	}
	
}
