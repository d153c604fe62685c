/*
 * Edits validator rows of a configured table, allowing updates only. Any deletion or insertion
 * stops the save with an error dialog. Every save needs a non-blank user comment, which is written
 * to each changed row together with the session user's id before the rows go to the server.
 */
package com.jalderia.dbconfig.gui;

import com.jalderia.dbconfig.bl.DBConfigService;
import com.jalderia.dbconfig.gui.table.IEditModel;
import com.jalderia.dbconfig.rmi.DBConfigRmiServerInterface;
import com.jalderia.dbconfig.serializables.SerConfigTableItem;
import com.jalderia.dbconfig.serializables.SessionUser;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PanelEditValidators extends PanelEditBasicData {

	private Logger logger = LoggerFactory.getLogger(PanelEditValidators.class);

	public PanelEditValidators(String theID, SerConfigTableItem sXMLTable) {
		super(theID, sXMLTable);
	}

	/**
	 * Returns false, with nothing sent, when rows were deleted or inserted or the comment is
	 * blank. It also returns false when the server reports a message or the remote call fails, and
	 * the message or exception text is shown. Change marks are cleared only after a save with no
	 * message.
	 */
	protected boolean save()
	{
		IEditModel editModel = getEditModel();
		editModel.initChanges();
		Properties[] deletedValues = editModel.getDeletedKeyList();
		Properties[] insertedValues = editModel.getNewValueData();
		Properties[] updatedValues = editModel.getChangedValueData();
		Properties[] updateId = editModel.getChangedKeyList();
		
		if (deletedValues.length > 0) {
			JOptionPane.showMessageDialog(this, "ERF validators must not be deleted.", "Save", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (insertedValues.length > 0) {
			JOptionPane.showMessageDialog(this, "ERF validators must not be inserted.", "Save", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (insertedValues.length > 0) return true; 
		
		DBConfigRmiServerInterface srv = DBConfigService.getInstance(getId()).getServerInterface();
		SessionUser sessionUser = DBConfigService.getInstance(getId()).getSessionUser();
		//has to be a commented change
		String userComment = JOptionPane.showInputDialog(this, "Please confirm your changes with a comment, e.g. a CR number", "Confirm your change", JOptionPane.INFORMATION_MESSAGE);
		// A cancelled dialog returns null, and StringUtils.isBlank treats it like an empty
		// comment, so nothing is saved.
		if (StringUtils.isBlank(userComment)) {
			return false;
		}
		
		//user information to audit columns entry
		for (Properties record : updatedValues) {
			record.setProperty("USERID", sessionUser.USERID);
			record.setProperty("CHANGE_COMMENT", userComment);			
		}

		String result = null;
		
		try
		{
			result = srv.saveTableRows(getTableName(),
									deletedValues, 
									insertedValues,
									updateId,
									updatedValues);
		}
		catch(RemoteException e)
		{
			result = e.getMessage();
			logger.error("save", e);
		}
		
		if(StringUtils.isNotEmpty(result))
		{
			JOptionPane.showMessageDialog(this, result, "Constraint Check", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else
		{
			editModel.unmarkChanges();
		}
		
		return true;
	}  
	
}
