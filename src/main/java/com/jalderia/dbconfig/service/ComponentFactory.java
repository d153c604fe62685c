package com.jalderia.dbconfig.service;

import com.jalderia.dbconfig.gui.LogoDBConfigWindow;
import com.jalderia.dbconfig.plugin.DBConfigWindowAction;
import com.jalderia.dbconfig.plugin.MainDBConfigWindow;
import com.jalderia.fabgui.webgui.data.Selector;
import com.jalderia.fabgui.webgui.exception.FactoryCreationException;
import com.jalderia.fabgui.webgui.plugin.UIAction;
import com.jalderia.fabgui.webgui.plugin.UIComponent;
import com.jalderia.fabgui.webgui.plugin.UIException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ingroup DBCFService
 **/
public class ComponentFactory
{
    /**
	 * Window components.
	 */    
    public static final String WINDOW_DBCONF  		= "Window.MainDBConfigWindow";
    /**
     * The ids below are compared against the selector text after its first '.', not the whole
     * selector.
     */
    public static final String LOGO_DBCONF  		= "Window.LogoDBConfigWindow";
   
    public static final String ACTION_WINDOWA  		= "Action.DBConfigWindowAction";
    
    private static Logger logger = LoggerFactory.getLogger(ComponentFactory.class);

 // UICompoment methods ---------------------------------------------------------------------------
    /**
     * Creates a UI component based on a component part specifier.
     *
     * @param theSelector a UIWidget id
     * @return a newly created UI component
     * @throws UIException if creation fails
     */
    public static UIComponent createUIComponent(String theSelector)
    throws UIException
    {
    	logger.info("Create component: " +theSelector);
       
        Selector theData  = new Selector(theSelector);
        theSelector       = theData.getSelector();
        // Takes everything after the first '.': "P.Window.MainDBConfigWindow" yields
        // "Window.MainDBConfigWindow". With no '.', indexOf gives -1, so the whole selector is
        // used.
        String   theWindowID   = theSelector .substring(theSelector .indexOf(".") + 1);


        // Matching is exact and case-sensitive. A new window type needs both a constant and a
        // branch here, or it falls through to the exception.
        if (theWindowID .equals(WINDOW_DBCONF)) 
        	
        	return new MainDBConfigWindow (theData);
        
        
        else if (theWindowID .equals(LOGO_DBCONF)) 
        	
        	return new LogoDBConfigWindow (theData);
        
        
        
        logger.error("DBCFComponentFactory" , "Unknown component." );
        // Reached for every id not matched above.
        throw new FactoryCreationException(theSelector);
    }    // createUIComponent ()


    // Action methods ---------------------------------------------------------------------------
    /**
     * Creates a UI Action  based on a action part specifier.
     *
     * @param theSelector a UIWidget id
     * @return a newly created UI Action
     * @throws UIException if creation fails
     */
    public static UIAction createUIAction(String theSelector)
    throws UIException
    {

    	logger.info("createUIAction theSelector="+theSelector);
       
        Selector theData  = new Selector(theSelector);
        theSelector       = theData.getSelector();
        // Same rule as for components: the part after the first '.' must equal ACTION_WINDOWA
        // exactly.
        String   theActionID   = theSelector .substring(theSelector .indexOf(".") + 1);

        if (theActionID .equals(ACTION_WINDOWA)) return new DBConfigWindowAction (theData);
        
        logger.error("DBCFComponentFactory" , "Unknown component." );
        throw new FactoryCreationException(theSelector);
    }    // createUIAction ()

}
