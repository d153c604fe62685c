/*
 * Serializable login state of one session: a user id, a facility, a check-right string, a login
 * message and two flags for user and admin rights. Both flags start false. setAsUser() and
 * setAsAdmin() raise them, and revokePermissions() clears both. isRegisteredUser() is true when
 * either flag is set.
 */
package com.jalderia.dbconfig.serializables;

import java.io.Serializable;

public class SessionUser implements Serializable
{

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = -5322361528674356135L;
	public String USERID   			= "";
	public String FACILITY  			= "";
	public String CHECKRIGHT     		= "";
	private boolean m_bIsUser= false; 
	private boolean m_bIsAdmin= false; 

	public String sLoginMessage= "";
	
	public  void revokePermissions () 
	{
		m_bIsUser=  false; 
		m_bIsAdmin= false; 
	}
	
	public boolean isRegisteredUser () 
	{
		return  m_bIsUser || m_bIsAdmin;
	}
	
	public boolean isAdmin () 
	{
		return  m_bIsAdmin;
	}
		
	public boolean isUser () 
	{
		return  m_bIsUser;
	}


	public SessionUser() {
		super();
	}
	
	public SessionUser(String USERID, String FACILITY) {
		super();
		
		this.USERID = USERID;
		this.FACILITY = FACILITY;
		}

	public void setAsAdmin () 
	{
		m_bIsAdmin=  true; 
	}
	public void setAsUser () 
	{
		m_bIsUser=   true; 
	}

	/**
	 * For USERID "u", FACILITY "f" and CHECKRIGHT "c" with only admin set, this gives "u f
	 * CHECKRIGHT=c isAdmin" followed directly by the login message.
	 */
	public String toString() {
		String s= USERID  + " " + FACILITY  + " " +  " CHECKRIGHT=" + CHECKRIGHT;

		if (m_bIsAdmin) s= s + " isAdmin";
		if (m_bIsUser) s= s + " isUser";
		s  = s+ sLoginMessage;
	
		return s;
	}
	
	public String getCHECKRIGHT(){
		return CHECKRIGHT;
	}
	
	public void setCHECKRIGHT(String CHECKRIGHT){
		this.CHECKRIGHT = CHECKRIGHT;
	}
}
