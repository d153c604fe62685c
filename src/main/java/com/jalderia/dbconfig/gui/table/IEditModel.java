/*
 * Declares the editing operations a table model offers on top of IViewModel: adding,
 * template-copying, deleting and undoing rows or cells, applying changes, and reporting changed,
 * new and deleted keys as Properties arrays. EditPanel's buttons call the perform methods and use
 * isAdmin to disable New, New by Template and Delete.
 */
package com.jalderia.dbconfig.gui.table;

import java.util.Properties;

public interface IEditModel extends IViewModel {
	 
	public static final int APPLYOK = 1;
	public static final int APPLYFAILED = 2;
	public static final int APPLYBYWARNINGS = 3;
	public static final int APPLYBYERRORS = 4;
				
		 public abstract int performApply( boolean p_commit );
		 
		 public abstract String getApplyComment();
		 
		 public abstract void performNew();
		 
		 /**
		  * EditPanel passes the selected row already mapped through
		  * TableSorterModel.getRealRowIndex.
		  */
		 public abstract void performNewBT(int l_row);		 
		 
		 /**
		  * EditPanel passes the selected view row here without that mapping.
		  */
		 public abstract boolean performDelete( int p_row );
		  
		 public abstract void performUndo( int p_row, int p_col );		 
		 
		 public abstract void initChanges();
		 
		 public abstract void unmarkChanges();		
		 
		 public abstract void fireTableDataChanged();
		 
		 public abstract Properties[] getChangedValueData();
		 		 
		 public abstract Properties[] getChangedKeyList();
		 
		 public abstract Properties[] getNewValueData();
		 
		 public abstract Properties[] getNewKeyList();
		 
		 public abstract Properties[] getDeletedKeyList();
		 
		 /**
		  * Get Profile is Admin, then return true.
		  * @return true for an admin profile
		  */
		 public abstract boolean isAdmin();
		 
		 public abstract boolean hasModifiedData();
}
