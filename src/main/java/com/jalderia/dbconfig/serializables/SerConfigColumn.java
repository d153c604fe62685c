/*
 * Base for the serializable column settings, holding whether a column is editable and its
 * position; subclasses add type-specific fields.
 */
package com.jalderia.dbconfig.serializables;

import java.io.Serializable;

public class SerConfigColumn implements Serializable  {
	private boolean m_bEditable;
	private int m_position;

	public boolean isEditable() {
		return m_bEditable;
	}

	public void setEditable(boolean editable) {
		this.m_bEditable = editable;
	};
	
	public int getPosition() {
		return m_position;
	}

	public void setPosition(int position) {
		this.m_position = position;
	};
}
