/* Stand-in for the maker's DB service collection (not to be had here): only the members this project calls. */
package com.jalderia.fabgui.gsc;

import com.jalderia.fabgui.gsc.exception.ServiceNotFoundException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands out the services registered under a name. */
public class GSCollection {
    private static final Map<String, IGenericService> SERVICES = new ConcurrentHashMap<>();

    public static void addService(String theName, IGenericService theService) {
        SERVICES.put(theName, theService);
    }

    public static IGenericService getService(String theName) throws ServiceNotFoundException {
        IGenericService theService = theName == null ? null : SERVICES.get(theName);
        if (theService == null) {
            throw new ServiceNotFoundException(theName);
        }
        return theService;
    }
}
