/*
 * Decides whether the session user may edit basic data. Only a non-null user with a non-empty
 * USERID, who is registered and is an admin, qualifies.
 */
package com.jalderia.dbconfig.bl;

import com.jalderia.dbconfig.serializables.SessionUser;

public class PermissionMgr
{
	private SessionUser m_su;

	public PermissionMgr(SessionUser su)
	{
		m_su = su;
	}

	private boolean hasRegisteredUser()
	{
		if (m_su != null)
		{
			if (m_su.USERID.length() != 0)
			{
				return (m_su.isRegisteredUser());
			}
		}
		return false;
	}

	public boolean mayEditBasicData()
	{
		boolean bRet = false;
		if (hasRegisteredUser())
		{
			bRet = m_su.isAdmin();
		}

		return bRet;
	}

}
