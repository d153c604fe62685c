/*
 * Drives the model chain a ViewPanel builds over a StatusTableModelXML, where a sorter sits on top
 * of a filter that sits on the data. The tests reach the chain through the JTable, through the
 * sorter it uses as its model, or straight through the data. They check how view rows map to data
 * rows, how edits reach the data and mark its cells, and how EditModelXML turns edits into keyed
 * change lists. Each test gets a fresh three-row, two-column table from setUp.
 */
package com.jalderia.dbconfig.gui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalderia.dbconfig.TestServer;
import com.jalderia.dbconfig.serializables.SerConfigTableItem;
import com.jalderia.dbconfig.serializables.SessionUser;
import com.jalderia.dbconfig.xml.TransferSerializableXML;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

/** The model chain ViewPanel builds: StatusTableModelXML, TableFilterModel, TableSorterModel. */
public class TableModelChainTest {

	private StatusTableModelXML data;
	private ViewPanel panel;
	private TableSorterModel sorter;

	@Before
	public void setUp() {
		// NAME and RANK are editable string columns at model indexes 0 and 1, so a column's place
		// in the view and its model index start out equal.
		EditColumnModel columns = new EditColumnModel();
		String[] names = {"NAME", "RANK"};
		for (int i = 0; i < names.length; i++) {
			EditColumnString column = new EditColumnString();
			column.setHeaderValue(names[i]);
			column.setModelIndex(i);
			column.setEditable(true);
			columns.addColumn(column);
		}
		// Data rows 0, 1 and 2 hold beta/2, alpha/3 and gamma/1, an order that no column shares,
		// so each sort shows up in the view.
		data = new StatusTableModelXML(new String[][] {{"beta", "2"}, {"alpha", "3"}, {"gamma", "1"}}, columns);
		ViewModel model = new ViewModel(new String[] {"NAME"});
		model.m_theTableModel = data;
		panel = new ViewPanel(model);
		// The table's model is the sorter; the filter is reached below it through
		// sorter.getModel().
		sorter = (TableSorterModel) panel.m_theTable.getModel();
	}

	/**
	 * Joins one column's values in view order with single spaces, so a whole sorted column can be
	 * compared as one string.
	 */
	private String column(int col) {
		StringBuilder s = new StringBuilder();
		for (int row = 0; row < sorter.getRowCount(); row++) {
			s.append(sorter.getValueAt(row, col)).append(' ');
		}
		return s.toString().trim();
	}

	private void clickHeader(int col) {
		JTable table = panel.m_theTable;
		// The table and its header need a size, or getHeaderRect returns an empty rectangle and
		// the click point lies in no column.
		table.setSize(300, 100);
		table.getTableHeader().setSize(300, 20);
		Rectangle r = table.getTableHeader().getHeaderRect(col);
		// A single left click two pixels inside the header cell, passed straight to each header
		// mouse listener, so no event queue or visible window is needed.
		MouseEvent click = new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0,
				r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : table.getTableHeader().getMouseListeners()) {
			l.mouseClicked(click);
		}
	}

	@Test
	public void headerClickSortsAndReverses() {
		// Before any click the sorter keeps the data order and reports column -1.
		assertFalse(sorter.isSorted());
		assertEquals(-1, sorter.getSortedColumn());
		clickHeader(1);
		assertEquals("1 2 3", column(1));
		assertEquals(1, sorter.getSortedColumn());
		assertTrue(sorter.isAscending());
		// A second click on the same header reverses the order; a click on another header then
		// sorts that column ascending.
		clickHeader(1);
		assertEquals("3 2 1", column(1));
		assertFalse(sorter.isAscending());
		clickHeader(0);
		assertEquals("alpha beta gamma", column(0));
	}

	@Test
	public void viewRowsMapToDataRowsThroughSortAndFilter() {
		sorter.sortByColumn(0, true);
		// Sorted by NAME, the view shows alpha, beta, gamma, so view row 0 maps to data row 1 and
		// view row 2 to data row 2.
		assertEquals(1, panel.getRealTabRowIdx(0));
		assertEquals(2, panel.getRealTabRowIdx(2));

		TableFilterModel filter = (TableFilterModel) sorter.getModel();
		// The entry "G" keeps gamma, so the match does not depend on case; the sorter then maps
		// its single view row back through the filter to data row 2.
		filter.setFilter(new String[] {"G"});
		assertEquals(1, sorter.getRowCount());
		assertEquals(2, sorter.getRealRowIndex(0));
		assertEquals("gamma", sorter.getValueAt(0, 0).toString());
	}

	@Test
	public void sortIsKeptWhenTheDataChanges() {
		sorter.sortByColumn(0, true);
		// view row 0 is "alpha" (data row 1)
		sorter.setValueAt("zeta", 0, 0);
		assertEquals("beta gamma zeta", column(0));
		assertEquals(CellData.CHANGED, data.getData2()[1][0].isModified());
	}

	@Test
	public void newRowComesFirstWhenAscendingAndLastWhenDescending() {
		CellData[][] rows = data.getData2();
		CellData[][] added = Arrays.copyOf(rows, rows.length + 1);
		// A row of NEW cells appended to the data; the fired insert event lets the chain pick it
		// up, and unsorted it shows last with the NA text.
		added[rows.length] = new CellData[] {new CellData(CellData.NEW), new CellData(CellData.NEW)};
		data.setData2(added, null);
		data.fireTableRowsInserted(rows.length, rows.length);
		assertEquals("NA", sorter.getValueAt(3, 0).toString());
		sorter.sortByColumn(0, true);
		// View row 0 is the new row even before it gets a text, and after the edit "delta" stays
		// ahead of "alpha": new rows are kept first when ascending and last when descending.
		sorter.setValueAt("delta", 0, 0);
		assertEquals("delta alpha beta gamma", column(0));
		sorter.sortByColumn(0, false);
		assertEquals("gamma beta alpha delta", column(0));
	}

	@Test
	public void stringCellIsEditedInTheTextField() {
		JTable table = panel.m_theTable;
		MouseEvent singleClick = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false);
		// A single click does not start editing a string cell; a double click does.
		assertFalse(table.editCellAt(0, 0, singleClick));

		MouseEvent doubleClick = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 2, false);
		assertTrue(table.editCellAt(0, 0, doubleClick));
		CellTextField field = (CellTextField) table.getEditorComponent();
		assertEquals("beta", field.getText());
		field.setText("delta");
		// Escape cancels the edit: the typed text never reaches the data and the cell stays
		// UNMODIFIED.
		press(field, KeyEvent.VK_ESCAPE);
		assertFalse(table.isEditing());
		assertEquals("beta", data.getData2()[0][0].getString());
		assertEquals(CellData.UNMODIFIED, data.getData2()[0][0].isModified());

		// Enter on the table starts editing without an event
		assertTrue(table.editCellAt(0, 1));
		field = (CellTextField) table.getEditorComponent();
		field.setText("7");
		// Enter commits the text into data row 0, column 1, and marks that cell CHANGED.
		press(field, KeyEvent.VK_ENTER);
		assertFalse(table.isEditing());
		assertEquals("7", data.getData2()[0][1].getString());
		assertEquals(CellData.CHANGED, data.getData2()[0][1].isModified());
	}

	@Test
	public void filterKeepsRowsWhoseCellStartsWithTheEntry() {
		TableFilterModel filter = (TableFilterModel) sorter.getModel();
		// "AL" keeps only alpha, data row 1.
		filter.setFilter(new String[] {"AL"});
		assertEquals(1, filter.getRowCount());
		assertEquals(1, filter.getRealRowIndex(0));
		filter.setFilter(new String[] {"", "3"});
		// every row matches the empty entry for the first column; the one that also matches "3" is
		// shown once, and the rows keep their order
		assertEquals(3, filter.getRowCount());
		assertEquals(0, filter.getRealRowIndex(0));
		assertEquals(1, filter.getRealRowIndex(1));
		assertEquals(2, filter.getRealRowIndex(2));
		// An empty filter array keeps no rows at all.
		filter.setFilter(new String[0]);
		assertEquals(0, filter.getRowCount());
	}

	@Test
	public void editChangesTheCellShownAfterAColumnMove() {
		JTable table = panel.m_theTable;
		// moveColumn changes only the view order; the table translates view column 0 to RANK's
		// model index 1, so the edit reaches data column 1.
		table.moveColumn(0, 1);
		// RANK now stands first and shows its own data
		assertEquals("2", table.getValueAt(0, 0).toString());
		table.setValueAt("9", 0, 0);
		assertEquals("9", table.getValueAt(0, 0).toString());
		assertEquals("9", data.getData2()[0][1].getString());
	}

	/** Tools with the key column moved behind the description, as a user can drag it. */
	private static EditModelXML toolsWithTheKeyLast(String[][] rows) {
		// DESCRIPTION stands first in the column model but reads model index 1, and TOOL_NAME, the
		// only primary key column, stands second with model index 0. Each row array therefore
		// holds tool name, then description.
		EditModelXML tools = new EditModelXML(new String[] {"TOOL_NAME"});
		for (String name : new String[] {"DESCRIPTION", "TOOL_NAME"}) {
			EditColumnString column = new EditColumnString();
			column.setHeaderValue(name);
			column.setModelIndex(name.equals("TOOL_NAME") ? 0 : 1);
			column.setPrimaryKey(name.equals("TOOL_NAME"));
			column.setEditable(true);
			tools.colModel.addColumn(column);
		}
		tools.m_theTableModel = new StatusTableModelXML(rows, tools.colModel);
		return tools;
	}

	@Test
	public void aChangedCellIsKeyedByTheKeyColumnStandingAfterIt() {
		EditModelXML tools = toolsWithTheKeyLast(new String[][] {{"ETCH01", "Etcher"}});
		// The edit goes to column 0, where DESCRIPTION stands, and must be reported under its
		// row's TOOL_NAME value ETCH01, though the key column comes after it.
		tools.m_theTableModel.setValueAt("Etcher bay 2", 0, 0);
		tools.initChanges();
		assertEquals("[{TOOL_NAME=ETCH01}]", Arrays.toString(tools.getChangedKeyList()));
	}

	@Test
	public void newRowIsAddedToAnEmptyTable() {
		EditModelXML tools = toolsWithTheKeyLast(new String[0][]);
		// performNew must add a row even when the table has none; the name is then set in column
		// 1, where TOOL_NAME stands.
		tools.performNew();
		tools.m_theTableModel.setValueAt("IMP05", 0, 1);
		tools.initChanges();
		assertEquals("IMP05", tools.getNewValueData()[0].getProperty("TOOL_NAME"));
	}

	@Test
	public void aUserGetsTheOwnRowAndCannotTickARoleColumnThatIsNotEditable() throws Exception {
		// an empty WhereClauseRestrictedUser element restricts nothing beyond the user's own rows
		String xml = "<TableEditBasicData xmlns='http://amd.com/schemas/DBConfig.xsd'>"
				+ "<TableConfig TableName='T_SPEC_USER_ROLE' PrimaryKey='USERID' Title='Roles'>"
				+ "<Column Editable='false'><Boollist BoolSelectValuesCol='ROLENAME' BoolSelectValuesDelimiter=','"
				+ " BoolPossibleValuesRequest='SELECT ROLENAME FROM T_SPEC_ROLE ORDER BY ROLENAME'/></Column>"
				+ "<WhereClauseRestrictedUser></WhereClauseRestrictedUser><GroupClause>USERID</GroupClause>"
				+ "</TableConfig></TableEditBasicData>";
		// The XML is parsed into one table config whose single column is a non-editable bool list
		// filled from ROLENAME, grouped by USERID.
		SerConfigTableItem userRoles = new TransferSerializableXML()
				.setContentFromXML(xml.getBytes(StandardCharsets.UTF_8)).getTables().get(0);
		SessionUser jdoe = new SessionUser();
		jdoe.USERID = "jdoe";
		jdoe.setAsUser();
		EditModelXML roles = new EditModelXML(new String[] {"USERID"});
		// init loads the rows through the remote server; restricted as a plain user, only the row
		// of the session user's USERID comes back.
		roles.init(userRoles, TestServer.remote(), jdoe, new String[] {"USERID"});
		assertEquals(1, roles.m_theTableModel.getRowCount());
		assertEquals("jdoe", roles.m_theTableModel.getValueAt(0, 0).toString());
		// Column 1 is the role column, refused for editing because the config marks it
		// Editable='false'.
		assertFalse(roles.m_theTableModel.isCellEditable(0, 1));
	}

	@Test(timeout = 10000)
	public void boolColumnsShowTickAndCollectTheRolesOfTheirSharedCell() {
		EditModelXML roles = new EditModelXML(new String[] {"USERID"});
		EditColumnString user = new EditColumnString();
		user.setHeaderValue("USERID");
		user.setPrimaryKey(true);
		roles.colModel.addColumn(user);
		for (String role : new String[] {"READER", "SPECADMIN"}) {
			EditColumnBool bool = new EditColumnBool();
			bool.setHeaderValue(role);
			// Both bool columns read model index 1, the one ROLENAME cell that holds a row's roles
			// split on commas; each column stands for the role in its header.
			bool.setModelIndex(1);
			bool.setEditable(true);
			bool.setSelectValuesCol("ROLENAME");
			bool.setSelectValuesDelimiter(",");
			roles.colModel.addColumn(bool);
		}
		// a column after the bool columns, as after the user moved it there
		EditColumnString name = new EditColumnString();
		name.setHeaderValue("FULLNAME");
		name.setModelIndex(2);
		roles.colModel.addColumn(name);
		roles.m_theTableModel = new StatusTableModelXML(new String[][] {
				{"jdoe", "READER", "J"}, {"zoe", "XSPECADMIN,READER", "Z"}, {"amy", "READER", "A"}}, roles.colModel);
		JTable table = new JTable(roles.m_theTableModel, roles.colModel);

		// XSPECADMIN is another role than SPECADMIN
		assertFalse(((JCheckBox) table.prepareRenderer(table.getCellRenderer(1, 2), 1, 2)).isSelected());
		tick(table, 0, 2);
		// the checkbox starts from amy's cell, not from the one ticked before
		tick(table, 2, 2);
		// the key column moved behind the bool columns
		roles.colModel.moveColumn(0, 3);
		// The changes must be collected after the key column moved, so the key is found by its
		// place in the column model, not by position 0.
		roles.initChanges();
		List<String> added = new ArrayList<String>();
		for (Properties p : roles.getNewValueData()) {
			added.add(p.getProperty("USERID") + " " + p.getProperty("ROLENAME"));
		}
		// Each newly ticked role becomes one insert with the row's USERID and the single role, in
		// row order.
		assertEquals("[jdoe SPECADMIN, amy SPECADMIN]", added.toString());
	}

	private static void tick(JTable table, int row, int col) {
		// Editing a bool cell puts a checkbox editor in place; doClick toggles it as a user's
		// click would.
		table.editCellAt(row, col);
		((JCheckBox) table.getEditorComponent()).doClick();
	}

	private static void press(CellTextField field, int keyCode) {
		// The key press goes straight to the field's own key listeners, as the table would pass
		// it, without focus or an event queue.
		KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : field.getKeyListeners()) {
			l.keyPressed(e);
		}
	}
}
