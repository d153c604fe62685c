/*
 * Serializable error record with a numeric code, a message text, a row id and a last-change time.
 * Any code other than NO_ERROR counts as an error, so both warning codes also make hasError()
 * true. add() forces UNSPECIFIED_ERROR and appends lines to the text.
 */
package com.jalderia.dbconfig.serializables;

import java.io.Serializable;
import java.sql.Timestamp;

public class DBConfigError implements Serializable {

    private static final long serialVersionUID = 8057848354946239107L;
    public String m_sErrTxt = null;
	public int m_iErrNr = 0;
	
	public static int NO_ERROR					 =  0;
	public static int UNSPECIFIED_ERROR			 =  1;
	public static int LASTCHANGED_WARNING		 =  2;
	public static int MISSINGFIELDS_WARNING	     =  3;      
	
	public Timestamp dtLastChange ;
	public int id = -1;

	public DBConfigError() {
		super();
	}
	
	public boolean hasError () 
	{
		return  (m_iErrNr != NO_ERROR);
	}
	
	
	public DBConfigError(int err, String sErrTxt) {
		
		super();
		
		m_iErrNr  = err ;
		m_sErrTxt = sErrTxt;
	}
	
	public DBConfigError  (String sErrTxt) {
		super();
		
		m_iErrNr  = UNSPECIFIED_ERROR ;
		m_sErrTxt = sErrTxt;
	}
	
	/**
	 * Example: add("a") then add("b") leaves the text as "a", a newline, then "b".
	 */
	public void add(String  s) {
		m_iErrNr = UNSPECIFIED_ERROR;
		if (m_sErrTxt == null) m_sErrTxt  = s ;
		else m_sErrTxt= m_sErrTxt + "\n" + s;
	}

	public int getErrNr() {
		return m_iErrNr;
	}

	public String toString() {
	
		return "ErrNr = " + m_iErrNr + " " + "ErrText = " + m_sErrTxt + " " + "id = " + id+ " " + "LastChange = " + dtLastChange ;	
	}	
}
