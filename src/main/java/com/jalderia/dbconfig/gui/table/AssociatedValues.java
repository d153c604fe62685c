package com.jalderia.dbconfig.gui.table;

import com.jalderia.dbconfig.util.Helper;

import java.util.Map;

/**
 * assoziert eine Menge von Strings mit einer Menge von anderen Strings:
 * z.B. 
 * "Customer_A", "Process1"
 * "Customer_A", "Process2"
 * "Customer_B", "Process1"
 * ...
 */
public class AssociatedValues
{
	/**
	 * Map<String columnName, String[] values> for each column
	 */
	Map<String, String[]> cellValueRange = null;
	
	/**
	 * Map<String columnName, String[] assoc_values> for each column 
	 */
	Map<String, String[]> cellValueAssoc = null;
	
	/**
	 * with this map, to each value(String) a linked value (String) is defined (in the columns)
	 * @param valueRanges includes all available cell values per table column
	 * @param valueAssociations includes all linked cell values per table column
	 */
	public AssociatedValues( Map<String, String[]> valueRanges, 
							 Map<String, String[]> valueAssociations)
	{
		// Both maps are kept as given. For one column, the value array and the association array
		// are parallel: index i of one pairs with index i of the other.
		this.cellValueRange = valueRanges;
		this.cellValueAssoc = valueAssociations;
	}
	
	/**
	 * gets the cell value (String) at position idx in table column colName
	 * @param idx row-id, 
	 * @param colName columnname
	 */
	public String getValueAt(int idx, String colName)
	{
		String[] range = cellValueRange.get(colName);
		// An index past the end gives null.
		if (idx < range.length)
			return range[idx]; 
		return null;
	}
	
	/**
	 * gets the associated cell value (String) at position idx in table column colName
	 * @param idx row-id, 
	 * @param colName columnname
	 */
	public String getValueAssocAt(int idx, String colName)
	{
		String[] assocRange = cellValueAssoc.get(colName);
		return assocRange[idx];
	}
	
	/**
	 * gets the associated value (String) of value (String)
	 * @param val value
	 * @param colname colname
	 */
	public String getAssocOfVal(String val, String colname)
	{
		// Returns an empty string, not null, when the column has no associations or the value's
		// position is negative.
		String res = "";
		int idx = -1;
		String[] assocRange = cellValueAssoc.get(colname);
		if ((assocRange == null) || (assocRange.length == 0) )
		{
			return res;
		}
		
		idx = getIdxOfValue(val, colname);
		if (idx>-1)
		{
			res = assocRange[idx];
		}
		
		return res;
	}
	
	private int getIdxOfValue(String value, String colname)
	{
		String[] valRange = cellValueRange.get(colname);
		return Helper.itemPosition(valRange, value);
	}
	
	public String[] getValuesOnly(String column)
	{
		return cellValueRange.get(column);
	}
	
	public String[] getAssocOnly(String column)
	{
		return cellValueAssoc.get(column);
	}
	
	public String[] getCombination(String column, String separator)
	{
		String[] l_shownValues = new String[0];
		String[] l_values = new String[0];
		String[] l_valueAssoc = new String[0];
		
		// An empty value map gives an empty array. An empty association map combines the values
		// with an empty association array.
		if (cellValueRange.size() > 0)
		{
			l_values = cellValueRange.get(column);
			if (cellValueAssoc.size() > 0)
			{
				l_valueAssoc = cellValueAssoc.get(column);
			}
			
			l_shownValues = Helper.arrayCombination(l_values, l_valueAssoc, separator);
		}
		
		return l_shownValues;
	}
	
	/**
	 * True only when the column has at least one associated value.
	 */
	public boolean hasValueAssociations(String column)
	{
		String[] assoc = getAssocOnly(column);
		return ((assoc != null) && (assoc.length != 0));
	}
}
