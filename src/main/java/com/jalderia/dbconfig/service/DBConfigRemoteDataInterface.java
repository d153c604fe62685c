package com.jalderia.dbconfig.service;

import com.jalderia.fabgui.webgui.service.RemoteService;

/**
 * @ingroup DBCFService
 *
**/
public interface DBConfigRemoteDataInterface extends RemoteService
{
}
