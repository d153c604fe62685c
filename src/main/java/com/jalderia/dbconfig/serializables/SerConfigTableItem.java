/*
 * Serializable description of one configured table: its name, a comma-separated primary key, a
 * title, where clauses for all users and for restricted users, a group clause and the ordered
 * column settings. getPrimaryKeyArr() splits the key string, and setColumns() copies the given
 * list into a new Vector.
 */
package com.jalderia.dbconfig.serializables;

import java.io.Serializable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class SerConfigTableItem implements Serializable {

	private static final long serialVersionUID = -5371274571078444089L;
	private String m_sTableName;
	private String m_sPrimaryKey;
	private String m_sTitle;
	private String m_sWhereClause;
	private String m_sRestrictedUserWhereClause;
	private String GroupClause;
	private Vector<SerConfigColumn> m_columns;

	public String getPrimaryKey() {
		return m_sPrimaryKey;
	}
	
	/**
	 * Requires the primary key to be set first. StringTokenizer skips empty tokens and does not
	 * trim, so "ID,NAME" gives {"ID","NAME"}, "A,,B" gives {"A","B"} and "A, B" gives {"A"," B"}.
	 * countTokens() sizes the array exactly.
	 */
	public String[] getPrimaryKeyArr() {
		StringTokenizer tok = new StringTokenizer(m_sPrimaryKey, ",");
		String[] arr = new String[tok.countTokens()];
		int i = 0;
		while(tok.hasMoreTokens()){
			arr[i++] = tok.nextElement().toString();
		}
		
		return arr;
	}

	public void setPrimaryKey(String primaryKey) {
		m_sPrimaryKey = primaryKey;
	}

	public String getTableName() {
		return m_sTableName;
	}

	public void setTableName(String tableName) {
		m_sTableName = tableName;
	}

	public String getTitle() {
		return m_sTitle;
	}

	public void setTitle(String title) {
		m_sTitle = title;
	}
	
	/**
	 * Returns the stored Vector itself, so changes made through it alter this item; the result is
	 * null until setColumns is called.
	 */
	public List<SerConfigColumn> getColumns() {
		return m_columns;
	}

	public void setColumns(List<SerConfigColumn> columns) {
		this.m_columns = new Vector<SerConfigColumn>(columns);
	}

	public String getWhereClause() {
		return m_sWhereClause;
	}

	public void setWhereClause(String whereClause) {
		m_sWhereClause = whereClause;
	}

	public String getRestrictedUserWhereClause() {
		return m_sRestrictedUserWhereClause;
	}

	public void setRestrictedUserWhereClause(String restrictedUserWhereClause) {
		m_sRestrictedUserWhereClause = restrictedUserWhereClause;
	}
	
	public String getGroupClause() {
		return GroupClause;
	}
	
	public void setGroupClause(String m_sGroupClause) {
		GroupClause = m_sGroupClause;
	}
	
}
