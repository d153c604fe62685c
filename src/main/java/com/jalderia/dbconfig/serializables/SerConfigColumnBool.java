/*
 * Column settings for a boolean column. On top of the editable flag and position from
 * SerConfigColumn, it keeps a select-values column name, its delimiter, a possible-values request
 * text and a rotate-title flag. Each accessor stores or returns its value unchanged, with no
 * checks, so callers decide what an empty or null value means.
 */
package com.jalderia.dbconfig.serializables;

import java.io.Serializable;

/**
 * This is a class that encapsulates bool column properties.
 * 
 */
public class SerConfigColumnBool extends SerConfigColumn implements
		Serializable {

	private static final long serialVersionUID = 5960224459118229181L;
	private String BoolSelectValuesCol;
	private String BoolSelectValuesDelimiter;
	private String BoolPossibleValuesRequest;
	private boolean RotateTitle;

	public java.lang.String getBoolPossibleValuesRequest() {
		return BoolPossibleValuesRequest;
	}

	public void setBoolPossibleValuesRequest(
			java.lang.String bool_possible_values_request) {
		this.BoolPossibleValuesRequest = bool_possible_values_request;
	}

	public java.lang.String getBoolSelectValuesCol() {
		return BoolSelectValuesCol;
	}

	public void setBoolSelectValuesCol(java.lang.String bool_select_values_col) {
		this.BoolSelectValuesCol = bool_select_values_col;
	}

	public java.lang.String getBoolSelectValuesDelimiter() {
		return BoolSelectValuesDelimiter;
	}

	public void setBoolSelectValuesDelimiter(
			java.lang.String bool_select_values_delimiter) {
		this.BoolSelectValuesDelimiter = bool_select_values_delimiter;
	}

	public boolean isRotateTitle() {
		return RotateTitle;
	}

	public void setRotateTitle(boolean rotateTitle) {
		this.RotateTitle = rotateTitle;
	}
}
