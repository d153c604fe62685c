package com.jalderia.dbconfig.serializables;

public class SerializeException  extends Exception 
{
	private static final long serialVersionUID = 576790936030325306L;
	/**
	 * This, not the superclass message, is what getMessage() returns. The no-argument constructor
	 * leaves it "".
	 */
	private String  m_sFormatString ="";

	public SerializeException ()
	{
		super();   		 
	}	

	public SerializeException (String s)
	{
		super(s);
		m_sFormatString= parseException  (s);
	}

	public SerializeException (String sExtTransStackTrace, boolean parse)
	{
		// The text is not passed to super. With parse false, getMessage() returns "".
		m_sFormatString= parse ? parseException  (sExtTransStackTrace) :  "";			    			    		   		  
	}	


	private String  parseException (String sExtTransStackTrace)
	{
        String  retString = "";
	    int firstPos, lastPos;
	    String missingElement="";
	    
        if (sExtTransStackTrace == null) sExtTransStackTrace= "";
	   
        if ((sExtTransStackTrace.startsWith("uncompleted content model.")  
        		||sExtTransStackTrace.startsWith("tag name"))
        		&& sExtTransStackTrace.lastIndexOf("<") < sExtTransStackTrace.lastIndexOf(">"))
        {
        	// Takes the text between the last '<' and last '>': "tag name <Foo>" becomes "Foo not
        	// configured". A text without them is kept as it is.
        	firstPos = sExtTransStackTrace.lastIndexOf("<");
        	lastPos = sExtTransStackTrace.lastIndexOf(">");
        	missingElement = sExtTransStackTrace.substring(firstPos+1,lastPos);
        	retString = missingElement + " not configured";
        }
        else if (sExtTransStackTrace.startsWith("a required field")
        		&& sExtTransStackTrace.indexOf("\"") < sExtTransStackTrace.lastIndexOf("\""))
        {
        
        	// Takes the text between the first and last double quote: a required field "X" becomes
        	// "required field X not configured". A text without two quotes is kept as it is.
        	firstPos = sExtTransStackTrace.indexOf("\"");
        	lastPos = sExtTransStackTrace.lastIndexOf("\"");
        	missingElement = sExtTransStackTrace.substring(firstPos+1,lastPos);
        	retString = "required field " + missingElement + " not configured";
        }
        else retString = sExtTransStackTrace;
		return retString;
	}

	public String getMessage()
	{
		return	m_sFormatString != null ? m_sFormatString : "";
	}
}
