/*
 * Adds lookups over a column model whose columns must all be EditColumns, as the casts assume:
 * header names, the model index of a named or primary-key column, and the primary key's header.
 * Name lookups compare against the upper-cased name, and misses give -1 or null.
 */
package com.jalderia.dbconfig.gui.table;

import java.util.Enumeration;

import javax.swing.table.DefaultTableColumnModel;

public class EditColumnModel extends DefaultTableColumnModel {

	public EditColumnModel() {
		super();
	}
	
	public String[] getColArray()
	{
		String cols[] = new String[getColumnCount()];
		int i=0;
		for (Enumeration enumCols=getColumns(); enumCols.hasMoreElements();)
		{
			EditColumn editColumn=(EditColumn)enumCols.nextElement();
			cols[i]=editColumn.getHeaderValue().toString();
			i++;
		}
		return cols;
	}
	
	public int getModelIdxForColumnName(String sColName)
	{
		for (Enumeration enumCols=getColumns(); enumCols.hasMoreElements();)
		{
			EditColumn editColumn=(EditColumn)enumCols.nextElement();
			// Headers are matched exactly against the upper-cased argument, so "id" finds a header
			// "ID" but never a header "Id".
			if (editColumn.getHeaderValue().toString().equals(sColName.toUpperCase()))
			{
				return editColumn.getModelIndex();
			}
		}
		return -1;
	}
	
	public int getModelIdxForPrimaryKey()
	{
		for (Enumeration enumCols=getColumns(); enumCols.hasMoreElements();)
		{
			EditColumn editColumn=(EditColumn)enumCols.nextElement();
			// Only the first column flagged as primary key, in view order, is used.
			if (editColumn.isPrimaryKey())
			{
				return editColumn.getModelIndex();
			}
		}
		return -1;
	}
	
	public String getPrimaryKey()
	{
		for (Enumeration enumCols=getColumns(); enumCols.hasMoreElements();)
		{
			EditColumn editColumn=(EditColumn)enumCols.nextElement();
			if (editColumn.isPrimaryKey())
			{
				return editColumn.getHeaderValue().toString();				
			}
		}
		return null;
	}
	
	/**
	 * Unlike the inherited lookup, returns a model index, or -1 when no header matches.
	 */
	public int getColumnIndex(Object identifier)
	{
		return getModelIdxForColumnName(identifier.toString());
	}
}
