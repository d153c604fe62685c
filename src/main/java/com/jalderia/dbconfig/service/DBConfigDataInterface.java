package com.jalderia.dbconfig.service;

import com.jalderia.fabgui.webgui.service.LocalService;

/**
 * @ingroup DBCFService
 *
**/
public interface DBConfigDataInterface extends LocalService
{
}
