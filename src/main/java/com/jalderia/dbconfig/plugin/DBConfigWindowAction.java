/*
 * A window action whose enabled check always returns false. The check fetches the plug-in's
 * security manager and logs a warning that points configurations to the GUI security action
 * wrapper instead.
 */
package com.jalderia.dbconfig.plugin;

import com.jalderia.fabgui.webgui.data.Selector;
import com.jalderia.fabgui.webgui.gui.action.WindowAction;
import com.jalderia.fabgui.webgui.plugin.UIException;
import com.jalderia.fabgui.webgui.plugin.UIPlugInInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DBConfigWindowAction
 *  
 */
public class DBConfigWindowAction extends WindowAction
{
	private Logger 	logger = LoggerFactory.getLogger(DBConfigWindowAction.class);

    
	public DBConfigWindowAction(Selector sel)
	{
        super(sel);
	}

	public boolean isEnabled()
	{
		logger.info("isEnabled");
        
        // An exception from these calls is logged as an error in place of the warning; the result
        // is false on every path.
        try {
            UIPlugInInterface pl = getUIPlugIn();
            pl.getSecurityManager();
            logger.warn("isEnabled - not yet implemented in new behaviour (PluginID)\n" +
                        " use instead of 'DBCF.Action.DBConfigWindowAction(DBCF.Window.MainDBConfigWindow,<Layer>)'\n" +
                        " the following: 'GUI.Action.Security(GUI.Action.Window(DBCF.Window.MainDBConfigWindow,<Layer>),<Right>'");    
        } catch (UIException e) {
            logger.error("isEnabled",e);
        } catch(Exception e) {
            logger.error("isEnabled",e);
            return false;
        }
        return false;
	}
}
