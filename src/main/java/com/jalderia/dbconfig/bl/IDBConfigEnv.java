/*
 * Callbacks that DBConfigService uses to reach its host: the RMI stub, logout, and whether
 * authentication is handled externally.
 */
package com.jalderia.dbconfig.bl;

import com.jalderia.dbconfig.rmi.DBConfigRmiServerInterface;

public interface IDBConfigEnv {

    DBConfigRmiServerInterface getServerInterface();

    void logout();

    boolean isExternalAuthentificationProvided();
}
