/*
 * Shows user/role associations as tabs, one per module, over the same configured table: a GENERAL
 * tab, one tab per main module found among the MODULE roles in the database, and an -ALL- tab. All
 * tabs' tables share one selection model. An UPDATE event in the selected tab copies its filter
 * and sort to the others, so the tabs behave as views of one data set. Save and reload requests
 * from any tab act on the whole panel: save merges every tab's pending changes into one server
 * call, and reload rebuilds all tabs. Progress listeners hear when such an action starts and
 * stops.
 */
package com.jalderia.dbconfig.gui;

import com.jalderia.dbconfig.bl.DBConfigService;
import com.jalderia.dbconfig.gui.table.EditPanel;
import com.jalderia.dbconfig.gui.table.IEditModel;
import com.jalderia.dbconfig.gui.table.TableFilterModel;
import com.jalderia.dbconfig.gui.table.TableSorterModel;
import com.jalderia.dbconfig.gui.table.UserRoleEditModelXML;
import com.jalderia.dbconfig.gui.util.ProgressEvent;
import com.jalderia.dbconfig.rmi.DBConfigRmiServerInterface;
import com.jalderia.dbconfig.serializables.SerConfigColumn;
import com.jalderia.dbconfig.serializables.SerConfigColumnBool;
import com.jalderia.dbconfig.serializables.SerConfigTableItem;
import com.jalderia.dbconfig.serializables.SessionUser;
import com.jalderia.fabgui.webgui.plugin.UIAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PanelEditUserRoleData extends JPanel implements TableModelListener
{
	private static final long serialVersionUID = 5502110668273559977L;

	/**
	 * Marker appended to a tab title while its model holds unsaved changes, and stripped again
	 * once it has none.
	 */
	private static final String MODIFIED_TAB_SUFFIX = "*";
	/**
	 * Selects every role whose name starts with MODULE; getModules reduces these names to distinct
	 * main module names.
	 */
	private static final String MODULE_SQL = "SELECT ROLENAME FROM T_SPEC_ROLE WHERE ROLENAME LIKE 'MODULE%' ORDER BY ROLENAME";

	private Logger logger = LoggerFactory.getLogger(PanelEditUserRoleData.class);

	/**
	 * Key passed to DBConfigService.getInstance to reach the server interface and session user for
	 * this connection.
	 */
	private String theID = "";

	private SerConfigTableItem xmlTable;
	/**
	 * Cached on first use and never reset, so reload rebuilds the tabs from the same module list
	 * without querying the roles again.
	 */
	private List<String> modules;  // all modules from T_SPEC_ROLE
	/**
	 * Keyed by tab title; save and synchronizeTabs walk its values, so a panel missing from this
	 * map takes part in neither.
	 */
	private Map<String, EditPanel> modulePanels = new HashMap<>();
	/**
	 * Null until initTabs builds its first table, whose selection model is then shared with every
	 * later tab.
	 */
	private ListSelectionModel selectionModel;

	private JTabbedPane jTabbedPaneModules;
	private JTextField jTextFieldFilter;
	private EventListenerList progressListeners = new EventListenerList();
	/**
	 * Save, then reload, all inside one UIAction between progress start and stop. Only a
	 * successful save is followed by the reload, which rebuilds every tab from the server; after a
	 * failed one the edits stay for correction.
	 */
	private ChangeListener saveListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			UIAction action = new UIAction() {
				public void onAction(ActionEvent e) { 
					PanelEditUserRoleData.this.fireProgressStart();
					if (PanelEditUserRoleData.this.save()) {
						PanelEditUserRoleData.this.reload();
					}
					PanelEditUserRoleData.this.fireProgressStop();
				}
			};
			action.execute(this);
		}
	};

	/**
	 * Reload on request, discarding unsaved edits in every tab, wrapped in the same progress start
	 * and stop as a save.
	 */
	private ChangeListener reloadListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			logger.info("reload");
			UIAction action = new UIAction() {
				public void onAction(ActionEvent e) { 
					PanelEditUserRoleData.this.fireProgressStart();					
					PanelEditUserRoleData.this.reload();
					PanelEditUserRoleData.this.fireProgressStop();
				}
			};
			action.execute(this);
		}
	};

	/**
	 * Clearing the text fires the document listener, which calls filterTable with an empty filter.
	 */
	private ChangeListener newRowListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			logger.info("new Row");
			// Reset filter so that new row is visible in table
			jTextFieldFilter.setText("");
		}
	};

	public PanelEditUserRoleData(String theID, SerConfigTableItem xmlTable) {
		this.theID = theID;
		this.xmlTable = xmlTable;
		createGUI();
	}

	public String getTitle() {
		return "User/Role-Association";
	}

	private void createGUI()  {
		setLayout(new BorderLayout(15,5));
		JPanel jPanelFilter = new JPanel();
		jPanelFilter.setLayout(new BorderLayout(15,5));
		JLabel jLabelFilter = new JLabel(" USERID Filter:");
		jPanelFilter.add(jLabelFilter, BorderLayout.WEST);
		jTextFieldFilter = new JTextField();
		// Every edit of the filter text, including the clear done by newRowListener, refilters the
		// selected tab at once.
		jTextFieldFilter.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				filterTable();				
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				filterTable();
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				filterTable();
			} 			
		});
		jPanelFilter.add(jTextFieldFilter, BorderLayout.CENTER);
		jTabbedPaneModules = new JTabbedPane();
		add(jPanelFilter, BorderLayout.NORTH);
		add(jTabbedPaneModules, BorderLayout.CENTER);
		initTabs();
	}

	/**
	 * Filters only the selected tab, and only when its table model is a TableSorterModel wrapping
	 * a TableFilterModel; any other model shape is left unfiltered without error.
	 */
	private void filterTable() {
		EditPanel panel = getCurrentPanel();
		if (panel != null) {
			TableModel model = panel.m_theTable.getModel();
			TableFilterModel filterModel = null;
			if (model instanceof TableSorterModel) {
				TableSorterModel sorterModel = (TableSorterModel)model;
				TableModel m = sorterModel.getModel();
				if (m instanceof TableFilterModel) {
					filterModel = (TableFilterModel)m;
				}
			}
			if (filterModel != null) {
				String[] filter = new String[1];
				filter[0] = jTextFieldFilter.getText();
				filterModel.setFilter(filter);
			}
		}
	}

	/**
	 * Builds one EditPanel per module in getModules order, so tab indices follow that list. If the
	 * general roles cannot be fetched, the exception ends the loop and no tab is built. A failure
	 * partway leaves the tabs added so far in place.
	 */
	private void initTabs() {
		try {
			String generalRoles = DBConfigService.getInstance(theID).getServerInterface().getGeneralRoles();
			// The general roles come from the server as one pipe-separated string, for example
			// "A|B" becomes two entries.
			String[] generalRolesArray = generalRoles.split("\\|");
			for (String moduleName : getModules()) {
				UserRoleEditModelXML model = initModel(moduleName, generalRolesArray);
				EditPanel panel = new EditPanel(model);
				// unify selection models to keep the tabs in sync:
				// take the selection model of the first table
				// and assign it to all other tables
				if (selectionModel == null) {
					selectionModel = panel.m_theTable.getSelectionModel();
				}
				else {
					// Later tables adopt the first table's selection model, so selecting a row in
					// one tab selects the same row index in every tab.
					panel.m_theTable.setSelectionModel(selectionModel);
				}
				// to display  a star (*) if there are some modifications
				panel.m_theTable.getModel().addTableModelListener(this);
				panel.fitColumns();
				panel.addSaveListener(saveListener);
				panel.addReloadListener(reloadListener);
				panel.addNewRowListener(newRowListener);				
				jTabbedPaneModules.add(moduleName, panel);
				modulePanels.put(moduleName, panel);
			}
		} catch (Exception ex) {
			logger.error("Cannot get roles to show on GENERAL tab");
			logger.error("Exc:", ex);
		}		
	}

	/**
	 * Returns GENERAL first, then the distinct main modules in sorted order, then -ALL-. If the
	 * query fails, the list holds only GENERAL and -ALL-.
	 */
	private List<String> getModules() {
		if (modules == null) {
			DBConfigRmiServerInterface dbInterface = DBConfigService.getInstance(theID).getServerInterface();
			modules = new ArrayList<>();
			modules.add("GENERAL");  // first tab
			try {
				String[][] data = dbInterface.getTableData(MODULE_SQL);
				Set<String> mainModules = new HashSet<>();
				for (String[] row : data) {
					// for modules with suffix: only take main module (e.g. ABC for ABC-SPEC)
					int startIdx = "Module".length();
					int endIdx = row[0].indexOf("-");
					if (endIdx < 0) {
						endIdx = row[0].length();
					}
					String moduleName = row[0].substring(startIdx, endIdx);
					if (!moduleName.isEmpty()) {
						mainModules.add(moduleName);
					}
				}
				// The TreeSet sorts the names, and the HashSet before it has already dropped
				// duplicates such as ABC from ABC and ABC-SPEC.
				Set<String> sortedModules = new TreeSet<String>(mainModules);
				modules.addAll(sortedModules);			
			}
			catch(Exception ex) {
				logger.error("Cannot get modules from database");
				logger.error("Exc:", ex);
			}
			modules.add("-ALL-");  // last tab
		}
		return modules;
	}

	/**
	 * Builds the edit model for one module tab. It returns null when the primary keys or the model
	 * setup fail, and the error is only logged.
	 */
	private UserRoleEditModelXML initModel(String moduleName, String[] generalRoles) {
		DBConfigRmiServerInterface dbInterface = DBConfigService.getInstance(theID).getServerInterface();		
		SessionUser sessionUser = DBConfigService.getInstance(theID).getSessionUser();
		try {
			String[] primaryKeys = dbInterface.getTablePrimaryKey(xmlTable.getTableName());
			// primary keys defined in the XML file can have bool column names
			String[] configPrimKeys = xmlTable.getPrimaryKeyArr();
			String[] keys = primaryKeys;
			boolean hasBoolColumns = false;
			List<SerConfigColumn> columns = xmlTable.getColumns();
			if (columns != null) {
				for (SerConfigColumn col : columns) {
					if (col instanceof SerConfigColumnBool) {
						hasBoolColumns = true;
					}
				}
			}
			// With a bool column and primary keys set in the XML, the XML keys are used; otherwise
			// the database primary keys are. A table without bool columns always uses the database
			// keys.
			keys = (hasBoolColumns && configPrimKeys.length > 0) 
						? configPrimKeys : primaryKeys;			
			UserRoleEditModelXML model = new UserRoleEditModelXML(keys, moduleName);
			model.setGeneralRoles(generalRoles);
			model.init(xmlTable, dbInterface, sessionUser, keys);
			return model;
		} catch (Exception ex) {
			logger.error("Cannot get primary keys from database");
			logger.error("Exc:", ex);			
		}
		return null;
	}

	/**
	 * Collects deletions, inserts, changed rows and their old keys from every tab into four lists
	 * and sends them in one saveTableRows call. It returns false if the remote call throws or the
	 * server returns a non-empty message, which is shown as a constraint error. A RemoteException
	 * leaves the response empty, so it is only logged and no dialog appears.
	 */
	public boolean save()
	{
		boolean ok = true;
		String response = "";
		List<Properties> deletedValues = new ArrayList<>();
		List<Properties> insertedValues = new ArrayList<>();
		List<Properties> updatedValues = new ArrayList<>();
		List<Properties>  updatedIds = new ArrayList<>();
		// get data for save from all tabs
		for (EditPanel panel : modulePanels.values()) {
			IEditModel editModel = panel.getEditModel();
			// initChanges runs before the change lists are read, so each tab computes its pending
			// changes first.
			editModel.initChanges();		
			for (Properties p : editModel.getDeletedKeyList()) {
				deletedValues.add(p);
			}
			for (Properties p : editModel.getNewValueData()) {
				insertedValues.add(p);
			}
			for (Properties p : editModel.getChangedValueData()) {
				updatedValues.add(p);
			}
			for (Properties p : editModel.getChangedKeyList()) {
				updatedIds.add(p);
			}
		}
		try 
		{
			response = DBConfigService.getInstance(theID).getServerInterface().saveTableRows(
					xmlTable.getTableName(),
					deletedValues.toArray(new Properties[deletedValues.size()]),
					insertedValues.toArray(new Properties[insertedValues.size()]),
					updatedIds.toArray(new Properties[updatedIds.size()]),
					updatedValues.toArray(new Properties[updatedValues.size()]));
		} 
		catch (RemoteException e) 
		{
			logger.error("save", e);
			ok = false;
		}
		if (!response.isEmpty()) {
			JOptionPane.showMessageDialog(PanelEditUserRoleData.this, response, "Constraint Check",JOptionPane.ERROR_MESSAGE);
			ok = false;
		}	
		return ok;
	}  

	/**
	 * Rebuilds all tabs from the server and restores the selected tab by index. That index is
	 * valid because the module list is cached and the tab order stays the same. Hiding the pane
	 * during the rebuild keeps it from showing partial state. The final filterTable reapplies the
	 * filter text to the new selected tab.
	 */
	public void reload() {
		// hide and show the tabbed pane and store and restore the selection index because
		// removeAll resets this selection
		int selectedTab = jTabbedPaneModules.getSelectedIndex();
		jTabbedPaneModules.setVisible(false);
		jTabbedPaneModules.removeAll();
		modulePanels.clear();
		// the rebuilt tabs share the selection model of the new first tab, not of the old one
		selectionModel = null;
		initTabs();
		validate();
		if (selectedTab >= 0 && jTabbedPaneModules.getTabCount() > selectedTab) {
			jTabbedPaneModules.setSelectedIndex(selectedTab);
		}
		jTabbedPaneModules.setVisible(true);
		filterTable();
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		handleUpdate();
		if (e.getType() == TableModelEvent.UPDATE) {		
			synchronizeTabs();
		}
	}

	/**
	 * Works on the selected tab only. For example, title ABC with changes becomes ABC*, and ABC*
	 * without changes becomes ABC again by dropping its last character.
	 */
	private void handleUpdate() {
		EditPanel panel = getCurrentPanel();
		if (panel != null) {
			int idx = jTabbedPaneModules.getSelectedIndex();
			String oldTitle = jTabbedPaneModules.getTitleAt(idx);
			IEditModel editModel = panel.getEditModel();
			if (editModel.hasModifiedData()) {
				if (!oldTitle.contains(MODIFIED_TAB_SUFFIX)) {
					StringBuilder newTitle = new StringBuilder(oldTitle);
					newTitle.append(MODIFIED_TAB_SUFFIX);
					jTabbedPaneModules.setTitleAt(idx, newTitle.toString());
				}
			}
			else {
				if (oldTitle.endsWith(MODIFIED_TAB_SUFFIX)) {
					String newTitle = oldTitle.substring(0, oldTitle.length() - 1); 
					jTabbedPaneModules.setTitleAt(idx, newTitle);
				}
			}
		}
	}

	private EditPanel getCurrentPanel() {
		EditPanel panel = null;
		Component c = jTabbedPaneModules.getSelectedComponent();
		if (c instanceof EditPanel) {
			panel = (EditPanel)c;
		}		
		return panel;
	}

	/**
	 * Applies the filter and sort settings of the current tab's table
	 * to the tables of all other tabs.
	 */
	private void synchronizeTabs() {
		EditPanel panel = getCurrentPanel();
		if (panel != null) {
			TableSorterModel sortModel = (TableSorterModel)panel.m_theTable.getModel();
			TableFilterModel filterModel = (TableFilterModel) sortModel.getModel();
			// Each other table stops being listened to while its filter and sort are set, so the
			// events those calls raise do not re-enter tableChanged and trigger another round of
			// synchronizing.
			for (EditPanel p : modulePanels.values()) {
				if (!panel.equals(p)) {
					TableSorterModel sm = (TableSorterModel)p.m_theTable.getModel();
					TableFilterModel fm = (TableFilterModel) sm.getModel();
					sm.removeTableModelListener(this);
					synchronizeFilter(filterModel, fm);
					synchronizeSort(sortModel, sm);
					sm.addTableModelListener(this);
				}
			}
		}		
	}

	private void synchronizeFilter(TableFilterModel referenceModel, TableFilterModel panelModel) {
		panelModel.setFilter(referenceModel.getFilter());
	}

	/**
	 * A negative sorted column means the reference table is unsorted, and the target keeps its
	 * current order.
	 */
	private void synchronizeSort(TableSorterModel referenceModel, TableSorterModel panelModel) {
		int sortColumn = referenceModel.getSortedColumn();
		if (sortColumn >= 0) {
			boolean ascending = referenceModel.isAscending();		
			panelModel.sortByColumn(sortColumn, ascending);
		}
	}
	/**
	 * Listeners receive ProgressEvent instances of type START and STOP around each save or reload.
	 */
	public void addProgressListener(ChangeListener listener) {
		progressListeners.add(ChangeListener.class, listener);
	}

	private void fireProgressStart() {
		ProgressEvent e = new ProgressEvent(this, ProgressEvent.Progress.START);
		Object[] listeners = progressListeners.getListenerList();
		// Each listener occupies two elements - the first is the listener class
		// and the second is the listener instance
		for (int i=listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ChangeListener.class) {
				ChangeListener cl = ((ChangeListener)listeners[i+1]);
			cl.stateChanged(e);
			}      
		}
	}

	private void fireProgressStop() {
		ProgressEvent e = new ProgressEvent(this, ProgressEvent.Progress.STOP);
		Object[] listeners = progressListeners.getListenerList();
		// Each listener occupies two elements - the first is the listener class
		// and the second is the listener instance
		for (int i=listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ChangeListener.class) {
				ChangeListener cl = ((ChangeListener)listeners[i+1]);
			cl.stateChanged(e);
			}      
		}
	}
}
