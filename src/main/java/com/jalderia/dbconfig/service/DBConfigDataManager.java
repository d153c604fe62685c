package com.jalderia.dbconfig.service;

import com.jalderia.dbconfig.DBCFConstants;
import com.jalderia.fabgui.webgui.gui.update.InitUpdateData;
import com.jalderia.fabgui.webgui.gui.update.ResetUpdateData;
import com.jalderia.fabgui.webgui.plugin.UIException;
import com.jalderia.fabgui.webgui.plugin.UIUpdateData;
import com.jalderia.fabgui.webgui.service.AbstractLocalService;

/**
 * @ingroup DBCFService
 **/
public class DBConfigDataManager extends AbstractLocalService
implements DBConfigDataInterface, DBCFConstants
{
	private static final long serialVersionUID = -1106136000545711903L;

   // member fields ------------------------------------------------------------------------------
   private String m_thePlugInID = "";
   
   // constructors -------------------------------------------------------------------------------
   
   /**
    * Constructor public DBConfigDataManager
    *
    * @param thePlugInID the plug-in id
    * 
    */
  
   public DBConfigDataManager(String thePlugInID)
   {
      // Used here only to build the service name.
      m_thePlugInID = thePlugInID;

   }    // DBConfigDataManager ()

   // override interface service -----------------------------------------------------------------
   /**
    * Method getServiceName
    *
    * @return a String
    * 
    */
   public String getServiceName()
   {
      // DBConfigRemoteDataManager builds the same "<plug-in id>.Service.DBConfig" name, so both
      // must change together.
      return m_thePlugInID + ".Service.DBConfig";
   }    // getServiceName ()
	   
   // methods ------------------------------------------------------------------------------------
   /**
 * Forwards the event to the base service and handles init and reset events.
 * 
 */
protected void updateData(UIUpdateData theEvent)
      throws UIException
   {

      // Runs first, so the base service handles every event before the init or reset hooks below.
      super.updateData(theEvent);

      if (theEvent instanceof InitUpdateData)
      {
         // initService() and resetService() return without doing anything, so these events
         // currently get only the base handling.
         initService();
      }
      if (theEvent instanceof ResetUpdateData)
      {
         resetService();
      }

   }    // updateData ()

   // private object methods ---------------------------------------------------------------------

   private void initService()
   {
     return;
   }

   private void resetService()
   {
   	return;

   }

 }
