/*
 * Holds one table cell's current value, its original value, an optional associated value and a
 * modification state used to track edits. Cells are built from plain strings or from "value:
 * assoc" strings, and changeByLogic and undoByLogic move the state between UNMODIFIED, NEW,
 * CHANGED and DELETED. The static helpers build cell tables from raw arrays and carry modification
 * states from one table's rows to matching rows of another.
 */
package com.jalderia.dbconfig.gui.table;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class CellData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public static final String SEPARATOR = ": ";
	
	public static final int UNMODIFIED = 0;
	public static final int NEW = 1;
	public static final int CHANGED = 2;
	public static final int DELETED = 3;
	
	/**
	 * Placeholder value for cells created only with a modification state.
	 */
	public final static String INITDATA = "NA";
	
	private int m_nModified;
	private String m_theData;
	private String m_theOriginData;
	private String theDataAssoc;
	private String theOriginDataAssoc;
	
	private CellData()
	{
		m_nModified = UNMODIFIED;
		m_theData = INITDATA;
		m_theOriginData = INITDATA;
		theDataAssoc = "";
		theOriginDataAssoc = "";
	}
	private CellData(String str)
	{
		this();
		setString(str);
		m_theOriginData = str;
		
		setAssocString("");
		theOriginDataAssoc = ""; 
	}
	private CellData(String val, String assoc)
	{
		this();
		setString(val);
		m_theOriginData = val;
		
		setAssocString(assoc);
		theOriginDataAssoc = assoc;
	}
	
	public CellData(int modify)
	{
		this();
		beModified(modify);
	}
	
	/**
	 * to parse data from SQL result string
	 * in SQL string: data and assoc-item are included with ": ", so parsing with this boolean
	 * @param str e.g. "Product A: Test B" or "Product A"
	 * @param modify e.g. UNMODIFIED
	 * @param hasAssoc e.g. true: string is parsed with ":", so in 2 tokens splitted: 
	 * 		getString() = Product A, getAssocString() = Test B
	 * 		having no ":" in str: getString() = Product A, getAssocString() = ""
	 */
	public CellData(String str, int modify, boolean hasAssoc)
	{
		this(str);
		beModified(modify);
		
		if ( hasAssoc )
		{
			// The delimiter is just ":", and every colon splits, so "A: B: C" gives value "A" and
			// assoc "B" and drops "C"; when no token is found the value stays the full string from
			// this(str).
			StringTokenizer st = new StringTokenizer(str, SEPARATOR.trim());
			if (st.hasMoreTokens())
			{
				m_theData = st.nextToken().trim();
				m_theOriginData = m_theData;
			}
			if (st.hasMoreTokens())
			{
				theDataAssoc = st.nextToken().trim();
				theOriginDataAssoc = theDataAssoc;
			}
		}

	}
	
	public CellData(String str, int modify)
	{
		this(str);
		beModified(modify);
	}
	
	public CellData(String val, String assoc, int modify)
	{
		this(val, assoc);
		beModified(modify);
		
	}
	
	private void setString(String p_str)
	{
		m_theData = p_str;
	}
	
	public void setAssoc(String assoc)
	{
		theDataAssoc = assoc;
		theOriginDataAssoc = assoc;
	}
	
	public void setAssocString(String p_str)
	{
		theDataAssoc = p_str;
	}
	
	public String getString()
	{
		return toString();
	}
	
	public String getCompoundString(){
		String res = m_theData;
		
		if ( (getAssocString() != null) && (getAssocString().length() > 0) )
		{
			res += (SEPARATOR + theDataAssoc);
		}
		
		return res;
	}
	
	public String getOriginString()
	{
		return m_theOriginData;
	}
	
	public String getAssocString()
	{
		return theDataAssoc;
	}
	
	public void beModified(int modify)
	{
		// Values outside 0..3 are ignored and the previous state is kept.
		if (modify <= DELETED && modify >= UNMODIFIED)
		{
			m_nModified = modify;
		}
	}
	
	/**
	 * Copies state, current value and original value but not the associated value.
	 */
	private void copyFrom(CellData p_data)
	{
		this.beModified(p_data.isModified());
		this.setString(p_data.getString());
		this.m_theOriginData = p_data.getOriginString();
	}
	
	/**
	 * A NEW or CHANGED cell keeps its state, an UNMODIFIED cell becomes CHANGED, and a DELETED
	 * cell is left unchanged.
	 */
	public void changeByLogic(String p_str)
	{
		if (m_theData.equals(p_str))
			return;
		if (isModified() == NEW
				|| isModified() == CHANGED)
		{
			//initialcharacter == new, modified == changed
			setString(p_str);
		}
		else if (isModified() == UNMODIFIED)
		{
			setString(p_str);
			beModified(CHANGED);
		}
	}
	
	public void changeAssocByLogic(String p_str)
	{
		if (theDataAssoc.equals(p_str))
			return;
		else
			setAssocString(p_str);
	}
	
	/**
	 * Restores both original values; a NEW cell stays NEW because it has no earlier unmodified
	 * state to return to.
	 */
	public void undoByLogic()
	{
		setString(m_theOriginData);
		setAssocString(theOriginDataAssoc);
		if (isModified() == DELETED
				|| isModified() == CHANGED)
			beModified(UNMODIFIED);
		/*
		 * else is change 1 to 2 and 1 to 0 => this is not allowed
		 */
	}
	
	public int isModified()
	{
		return m_nModified;
	}
	
	public String toString()
	{
		return m_theData;
	}
	
	public String getShowData(){
		String res = m_theData;
		if ( (theDataAssoc != null) && (theDataAssoc.length() > 0) )
		{
			res += (SEPARATOR + theDataAssoc);
		}
		return res;
	}
	
	public boolean equals(CellData p_cd)
	{
		// Compares the compound values, so "A: B" matches "A: B" but not "A". This overload does
		// not override Object.equals.
		return getCompoundString().equals(p_cd.getCompoundString());
	}

	/**
	 * The column count is taken from the first row, so every row must be at least that wide; each
	 * cell starts UNMODIFIED with no associated value.
	 */
	public static CellData[][] createTable(Object[][] p_data)
	{
		int x = 0, y = 0;
		x = p_data.length;
		if (x > 0)
			y = p_data[0].length;
		CellData[][] l_data = new CellData[x][y];
		for (int i = 0; i < x; i++)
		{
			for (int j = 0; j < y; j++)
			{
				l_data[i][j] = new CellData((String) p_data[i][j]);
			}
		}
		return l_data;
	}
	
	public static CellData[] createTable(Object[] p_data)
	{
		int x = p_data.length;
		CellData[] l_data = new CellData[x];
		for (int i = 0; i < x; i++)
		{
			l_data[i] = new CellData((String) p_data[i]);
		}
		return l_data;
	}
	
	/**
	 * Returns the state of the first modified cell from the left, not the most severe one: a row
	 * of CHANGED then DELETED yields CHANGED.
	 */
	public static int isModified(CellData[] p_row)
	{
		for (int i = 0; i < p_row.length; i++)
		{
			if (p_row[i].isModified() == DELETED)
				return DELETED;
			else if (p_row[i].isModified() == NEW)
				return NEW;
			else if (p_row[i].isModified() == CHANGED)
				return CHANGED;
		}
		return UNMODIFIED;
	}
	
	/**
	 * Transfers the modification state of every modified row of the first table
	 * to the rows of the second table whose cells match the original values.
	 */
	public static void setModify(CellData[][] p_data1, String[] p_cols1, CellData[][] p_data2, String[] p_cols2)
	{
		Map<String, CellData> l_map = new HashMap<String, CellData>();
		for (int row = 0; row < p_data1.length; row++)
		{
			int l_modifier = isModified(p_data1[row]);
			if (l_modifier != UNMODIFIED)
			{
				for (int col = 0; col < p_data1[row].length; col++)
				{
					// The map is keyed by column name, so each modified row overwrites the
					// previous row's entries for the same columns.
					l_map.put(p_cols1[col], p_data1[row][col]);
				}
				setModify(l_map, l_modifier, p_data2, p_cols2);
			}
		}
	}
	
	private static void setModify(Map<String, CellData> table, int modifier, CellData[][] data, String[] cols)
	{
		for (int i = 0; i < data.length; i++)
		{
    		// Counts the mapped columns whose current value equals the source cell's original
    		// value; the row matches only when every map entry matched, so with {A: "x", B: "y"} a
    		// row "x", "y", "z" over columns A, B, C matches.
    		int l_checker = 0;
    		for (int j = 0; j < cols.length; j++)
    		{
    			CellData l_cell = table.get(cols[j]);
    			if (l_cell != null
    					&& data[i][j].getString().equals(l_cell.getOriginString()))
    				l_checker++;
    		}
    		if (l_checker == table.size())
    		{
    			for (int j = 0; j < data[i].length; j++)
    			{
    				// DELETED and NEW are set on every cell of the row, including unmapped
    				// columns; CHANGED reaches only mapped cells through copyFrom.
    				if (modifier == CellData.DELETED
    						|| modifier == CellData.NEW)
    					data[i][j].beModified(modifier);
    				CellData l_cell = table.get(cols[j]);
    				if (l_cell != null)
    					data[i][j].copyFrom(l_cell);
    			}
    		}
		}
	}
}
