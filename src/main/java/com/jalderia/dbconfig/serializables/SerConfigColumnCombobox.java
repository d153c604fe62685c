/*
 * Column settings for a combobox column. Beyond editable and position, it keeps the combo table,
 * the column selected from it, a possible-values request text, the column name and a with-ID flag.
 * The accessors only store and return these values, and the with-ID flag is false until
 * setWithID(true) is called.
 */
package com.jalderia.dbconfig.serializables;

import java.io.Serializable;

public class SerConfigColumnCombobox extends SerConfigColumn implements Serializable {

	private static final long serialVersionUID = -8378823516063809876L;
	private String m_sComboTable;
	private String m_sComboTableSelectColumn;
	private String m_sComboPossibleValuesRequest;
	private String m_sColName;
	private boolean m_bWithID;
	
	public String getColName() {
		return m_sColName;
	}
	public void setColName(String colName) {
		m_sColName = colName;
	}

	
	public String getComboPossibleValuesRequest() {
		return m_sComboPossibleValuesRequest;
	}

	public void setComboPossibleValuesRequest(
			String comboPossibleValuesRequest) {
		m_sComboPossibleValuesRequest = comboPossibleValuesRequest;
	}

	public String getComboTable() {
		return m_sComboTable;
	}

	public void setComboTable(String comboTable) {
		m_sComboTable = comboTable;
	}

	public String getComboTableSelectColumn() {
		return m_sComboTableSelectColumn;
	}

	public void setComboTableSelectColumn(String comboTableSelectColumn) {
		m_sComboTableSelectColumn = comboTableSelectColumn;
	}
	
	public boolean isWithID() {
		return m_bWithID;
	}
	public void setWithID(boolean withID) {
		m_bWithID = withID;
	}
}
