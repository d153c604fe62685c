/*
 * Drives the standalone client's GUI through its tabs against the server that TestServer starts
 * once, and checks the results through the server's own SQL and checklist calls. startClient
 * builds an AppletHost from applet.properties, the test server's registry and the session user
 * "tester", starts it on the event thread and keeps its tabbed pane. Every test clicks buttons and
 * edits tables inside onEdt, then asserts on the database or on the messages a Dialogs instance
 * captured. The client, the server and the database are shared by all tests, so rows one test
 * saves stay visible to the others; where a test leaves edits unsaved, it drops them by clicking
 * Reload.
 */
package com.jalderia.dbconfig.gui;

import static com.jalderia.dbconfig.gui.Dialogs.find;
import static com.jalderia.dbconfig.gui.Dialogs.findAll;
import static com.jalderia.dbconfig.gui.Dialogs.onEdt;
import static com.jalderia.dbconfig.gui.Dialogs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalderia.dbconfig.TestServer;
import com.jalderia.dbconfig.bl.DBConfigService;
import com.jalderia.dbconfig.bl.IDBConfigEnv;
import com.jalderia.dbconfig.gui.table.CellData;
import com.jalderia.dbconfig.gui.table.EditModelXML;
import com.jalderia.dbconfig.gui.table.EditPanel;
import com.jalderia.dbconfig.gui.table.IEditModel;
import com.jalderia.dbconfig.gui.table.TableFilterModel;
import com.jalderia.dbconfig.gui.table.TableSorterModel;
import com.jalderia.dbconfig.gui.util.ProgressEvent;
import com.jalderia.dbconfig.rmi.DBConfigRmiServerInterface;
import com.jalderia.host.AppletHost;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.BeforeClass;
import org.junit.Test;

/** The standalone client's jobs, through the tabs PanelDBConfig builds, against the test server. */
public class ClientJobsTest {

	/**
	 * Remote server interface, used for the database checks in query and as the real target that
	 * the proxies built in the tests forward calls to.
	 */
	private static DBConfigRmiServerInterface server;
	/**
	 * Its applet is searched for components, and its shown list records the pages the applet
	 * opened.
	 */
	private static AppletHost host;
	/**
	 * Top-level tabs of the client; reassigned after a stop and start, because the restarted
	 * applet builds a new tabbed pane.
	 */
	private static JTabbedPane tabs;

	@BeforeClass
	public static void startClient() throws Exception {
		// TestServer.remote looks up the registry, which starts the server first, so the registry
		// address read below already points at the running server's free port.
		server = TestServer.remote();
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream("stubs/src/main/resources/applet.properties")) {
			settings.load(in);
		}
		settings.setProperty("DBConfigRegistry", TestServer.registry());
		settings.setProperty("SessionUser", "tester");
		host = new AppletHost(settings);
		// The applet builds Swing components when started, so it runs on the event thread and the
		// tabbed pane is searched only afterwards.
		onEdt(new Runnable() {
			public void run() {
				host.start();
			}
		});
		tabs = find(host.applet, JTabbedPane.class);
	}

	/**
	 * Looks up the tab by its title; an unknown title gives index -1, and getComponentAt then
	 * throws IndexOutOfBoundsException.
	 */
	private static <T extends Component> T tab(String title, Class<T> type) {
		return type.cast(tabs.getComponentAt(tabs.indexOfTab(title)));
	}

	/**
	 * Returns the first button, in findAll order, whose text equals text exactly; throws
	 * AssertionError naming the text so a missing button fails the test.
	 */
	private static AbstractButton button(Component in, String text) {
		for (AbstractButton b : findAll(in, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Compares String.valueOf of each cell, so CellData cells match by their toString; returns the
	 * first matching view row, or -1 when no cell matches.
	 */
	private static int row(JTable table, int col, String value) {
		for (int r = 0; r < table.getRowCount(); r++) {
			if (value.equals(String.valueOf(table.getValueAt(r, col)))) {
				return r;
			}
		}
		return -1;
	}

	/**
	 * Runs the SQL on the server; each row comes back as a String array, so deepToString gives
	 * e.g. [[CMP03, 1], [ETCH01, 1]].
	 */
	private static String[][] query(String sql) throws Exception {
		return server.getTableData(sql);
	}

	/** Sends the client's server calls through calls until the returned setting is put back. */
	private static IDBConfigEnv replaceServer(InvocationHandler calls) {
		// Two proxies: the inner one implements the RMI interface through calls, and the outer one
		// stands in for the client's environment, forwarding every method to the real one except
		// getServerInterface, which hands out the inner proxy. The caller must put env back with
		// setRMIServer, as the tests do in finally blocks.
		final IDBConfigEnv env = DBConfigService.getInstance("APPLET").getRMIServer();
		final Object replaced = Proxy.newProxyInstance(ClientJobsTest.class.getClassLoader(),
				new Class<?>[] {DBConfigRmiServerInterface.class}, calls);
		DBConfigService.getInstance("APPLET").setRMIServer((IDBConfigEnv) Proxy.newProxyInstance(
				ClientJobsTest.class.getClassLoader(), new Class<?>[] {IDBConfigEnv.class},
				(proxy, method, args) -> "getServerInterface".equals(method.getName()) ? replaced : method.invoke(env, args)));
		return env;
	}

	@Test
	public void windowShowsTitleAndOneTabPerTable() throws Exception {
		// The tabs must appear in exactly this order, one per configured table.
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		assertEquals(Arrays.asList("Tools", "Validators", "User/Role-Association", "Checklists", "Repair ERF"), titles);
		boolean titleShown = false;
		for (JLabel l : findAll(host.applet, JLabel.class)) {
			titleShown |= "DBConfig Applet (local)".equals(l.getText());
		}
		assertTrue(titleShown);
	}

	@Test
	public void appletOpensHelpAndComesBackAfterStopAndStart() throws Exception {
		final PanelDBConfig panel = find(host.applet, PanelDBConfig.class);
		onEdt(new Runnable() {
			public void run() {
				// F1 opens the help page, which the host records in shown; stop and start then
				// rebuild the applet's contents.
				panel.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0)).actionPerformed(null);
				host.applet.stop();
				host.applet.start();
			}
		});
		assertEquals("[http://localhost:8080/dbconfig/help/dbconfig.html]", host.shown.toString());
		JTabbedPane restarted = find(host.applet, JTabbedPane.class);
		// A restart must build a new tabbed pane with all five tabs; tabs is switched to it so the
		// later tests use the live one.
		assertTrue(restarted != tabs);
		assertEquals(5, restarted.getTabCount());
		tabs = restarted;
	}

	@Test
	public void eachPanelShowsItsOwnProgressAndHidesItWhenTheTabsCannotBeBuilt() throws Exception {
		// a plug-in id with tables but without a server to build their panels from
		DBConfigService.getInstance("NO_SERVER").getConfigManager().setTableConfiguration(server.getConfigTables());
		// The NO_SERVER id gets the APPLET session user as well.
		DBConfigService.getInstance("NO_SERVER").setSessionUser(DBConfigService.getInstance("APPLET").getSessionUser());
		onEdt(new Runnable() {
			public void run() {
				PanelDBConfig first = new PanelDBConfig("APPLET");
				first.init("");
				PanelDBConfig second = new PanelDBConfig("APPLET");
				second.init("");
				first.displayProgress();
				// The progress display goes into the MODAL_LAYER of the calling panel only, so
				// second's layer stays empty.
				assertEquals(1, first.getLayeredPane().getComponentCountInLayer(JLayeredPane.MODAL_LAYER));
				assertEquals(0, second.getLayeredPane().getComponentCountInLayer(JLayeredPane.MODAL_LAYER));
				first.hideProgress();

				PanelDBConfig noServer = new PanelDBConfig("NO_SERVER");
				noServer.init("");
				try {
					// Without a server, start throws NullPointerException, and the progress
					// display must be gone afterwards.
					noServer.start();
					fail("tabs built without a server");
				} catch (NullPointerException e) {
					assertEquals(0, noServer.getLayeredPane().getComponentCountInLayer(JLayeredPane.MODAL_LAYER));
				}
			}
		});
	}

	@Test
	public void logoShowsTheImageItIsGiven() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				for (String logo : new String[] {"amdv.jpg", "no-such-logo.jpg"}) {
					PanelLogo panel = new PanelLogo("APPLET", logo);
					panel.setSize(600, 40);
					BufferedImage shot = new BufferedImage(600, 40, BufferedImage.TYPE_INT_ARGB);
					panel.paint(shot.getGraphics());
					// The top byte of the ARGB pixel is its alpha: 255 means opaque, so the pixel
					// at (20, 20) is painted only for the logo that exists and stays transparent
					// for the missing one.
					assertEquals(logo, "amdv.jpg".equals(logo), shot.getRGB(20, 20) >>> 24 == 255);
				}
			}
		});
	}

	@Test
	public void genericTableEditsAndSaves() throws Exception {
		final PanelEditBasicData panel = tab("Tools", PanelEditBasicData.class);
		final EditPanel edit = panel.getEditPanel();
		final JTable table = edit.m_theTable;
		final EditModelXML model = (EditModelXML) panel.getEditModel();
		onEdt(new Runnable() {
			public void run() {
				// New: name and description typed, facility chosen in the combobox (stored as its id)
				button(edit, "New").doClick();
				int r = table.getRowCount() - 1;
				table.setValueAt("IMP05", r, 0);
				table.setValueAt("Implanter", r, 2);
				// The MouseEvent has a click count of 2, so the column's editor accepts it and
				// starts editing, showing its combobox.
				table.editCellAt(r, 1, new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 2, false));
				JComboBox<?> combo = (JComboBox<?>) table.getEditorComponent();
				combo.setSelectedIndex(1); // "" first, then FAB1, FAB30, FAB36 in name order; ends the edit
				// edit, then undo a cell
				int etch = row(table, 0, "ETCH01");
				table.setValueAt("changed", etch, 2);
				table.changeSelection(etch, 2, false, false);
				// Undo acts on the selected cell, putting back the value of ETCH01's description
				// before the next line sets Etcher.
				button(edit, "Undo").doClick();
				table.setValueAt("Etcher", etch, 2);
				// delete
				table.changeSelection(row(table, 0, "LITHO02"), 0, false, false);
				button(edit, "Delete").doClick();
			}
		});
		// initChanges collects the table's marks into the new, changed and deleted lists that the
		// getters below read.
		model.initChanges();
		// Only the length is compared because a Properties' toString order is not fixed; the
		// facility id is then checked by itself.
		assertEquals("[{TOOL_NAME=IMP05, DESCRIPTION=Implanter, FACILITY_ID=3}]".length(),
				Arrays.toString(model.getNewValueData()).length());
		assertEquals("3", model.getNewValueData()[0].getProperty("FACILITY_ID"));
		// Only the changed column DESCRIPTION is sent, keyed by TOOL_NAME.
		assertEquals("[{DESCRIPTION=Etcher}]", Arrays.toString(model.getChangedValueData()));
		assertEquals("[{TOOL_NAME=ETCH01}]", Arrays.toString(model.getChangedKeyList()));
		assertEquals("[{TOOL_NAME=LITHO02}]", Arrays.toString(model.getDeletedKeyList()));

		onEdt(new Runnable() {
			public void run() {
				button(edit, "Save").doClick();
			}
		});
		// After the save, LITHO02 is gone, IMP05 is stored with facility id 3 and ETCH01 keeps its
		// facility.
		assertEquals("[[CMP03, 1], [ETCH01, 1], [IMP05, 3]]",
				Arrays.deepToString(query("SELECT TOOL_NAME, FACILITY_ID FROM ERF_TOOL ORDER BY 1")));
		assertEquals("Etcher", query("SELECT DESCRIPTION FROM ERF_TOOL WHERE TOOL_NAME = 'ETCH01'")[0][0]);
		assertFalse(panel.getEditModel().hasModifiedData());
		// Saving reloads the table, which now holds the three stored rows.
		assertEquals(3, panel.getEditPanel().m_theTable.getRowCount());

		// a copy of a stored row breaks the primary key: the message is shown and the row stays marked
		try (Dialogs dialogs = new Dialogs()) {
			onEdt(new Runnable() {
				public void run() {
					JTable reloaded = panel.getEditPanel().m_theTable;
					reloaded.changeSelection(row(reloaded, 0, "CMP03"), 0, false, false);
					button(panel, "New by Template").doClick();
					button(panel, "Save").doClick();
				}
			});
			// The server's message names the duplicated key CMP03.
			assertTrue(dialogs.messages.get(0), dialogs.messages.get(0).contains("CMP03"));
		}
		assertTrue(panel.getEditModel().hasModifiedData());
		onEdt(new Runnable() {
			public void run() {
				// Reload drops the marked copy, so nothing is left modified.
				button(panel, "Reload").doClick();
			}
		});
		assertFalse(panel.getEditModel().hasModifiedData());

		// a save call that fails on its way keeps the edit marked
		IDBConfigEnv env = replaceServer((proxy, method, args) -> {
			if ("saveTableRows".equals(method.getName())) {
				throw new RemoteException("connection lost");
			}
			return method.invoke(server, args);
		});
		try {
			onEdt(new Runnable() {
				public void run() {
					JTable reloaded = panel.getEditPanel().m_theTable;
					reloaded.setValueAt("unsent", row(reloaded, 0, "CMP03"), 2);
					button(panel, "Save").doClick();
				}
			});
		} finally {
			// Restored in finally so the later tests talk to the real server even when the click
			// throws.
			DBConfigService.getInstance("APPLET").setRMIServer(env);
		}
		assertTrue(panel.getEditModel().hasModifiedData());
		onEdt(new Runnable() {
			// Reload throws away the unsent edit.
			public void run() {
				button(panel, "Reload").doClick();
			}
		});
	}

	@Test
	public void validatorsNeedACommentAndRefuseInserts() throws Exception {
		final PanelEditValidators panel = tab("Validators", PanelEditValidators.class);
		final JTable table = panel.getEditPanel().m_theTable;
		final String[] name = new String[1];
		onEdt(new Runnable() {
			public void run() {
				// The name of the first listed validator picks the row checked in the database
				// below.
				name[0] = String.valueOf(table.getValueAt(0, 0));
				table.setValueAt("checked", 0, 1);
			}
		});
		String where = " FROM ERF_VALIDATOR WHERE VALIDATOR_NAME = '" + name[0] + "'";
		// The two given answers are used in turn for the comment prompts of the two saves.
		try (Dialogs dialogs = new Dialogs("  ", "CR-7")) {
			onEdt(new Runnable() {
				public void run() {
					button(panel, "Save").doClick(); // blank comment: cancelled
				}
			});
			// The cancelled save must leave the description unchanged.
			assertFalse("checked".equals(query("SELECT DESCRIPTION" + where)[0][0]));
			onEdt(new Runnable() {
				public void run() {
					button(panel, "Save").doClick();
				}
			});
		}
		// The stored row carries the new description, the session user set in startClient and the
		// second comment.
		assertEquals("[[checked, tester, CR-7]]", Arrays.deepToString(query("SELECT DESCRIPTION, USERID, CHANGE_COMMENT" + where)));

		try (Dialogs dialogs = new Dialogs()) {
			onEdt(new Runnable() {
				public void run() {
					// New then Save must be refused with the insert message; after Reload, Delete
					// then Save with the delete message.
					button(panel, "New").doClick();
					button(panel, "Save").doClick();
					button(panel, "Reload").doClick();
					JTable reloaded = panel.getEditPanel().m_theTable;
					reloaded.changeSelection(0, 0, false, false);
					button(panel, "Delete").doClick();
					button(panel, "Save").doClick();
				}
			});
			assertEquals(Arrays.asList("ERF validators must not be inserted.", "ERF validators must not be deleted."),
					dialogs.messages);
		}
		// The refused delete leaves the validator row in place.
		assertEquals(1, query("SELECT *" + where).length);
	}

	@Test
	public void userRolesAreTickedFilteredSortedAndSaved() throws Exception {
		final PanelEditUserRoleData panel = tab("User/Role-Association", PanelEditUserRoleData.class);
		final JTabbedPane modules = find(panel, JTabbedPane.class);
		final List<ProgressEvent.Progress> progress = new ArrayList<ProgressEvent.Progress>();
		panel.addProgressListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				progress.add(((ProgressEvent) e).getProgress());
			}
		});
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < modules.getTabCount(); i++) {
			titles.add(modules.getTitleAt(i));
		}
		// One tab per module, plus -ALL-.
		assertEquals(Arrays.asList("GENERAL", "ETCH", "LITHO", "-ALL-"), titles);
		EditPanel general = (EditPanel) modules.getComponentAt(0);
		List<String> headers = new ArrayList<String>();
		for (int c = 0; c < general.m_theTable.getColumnCount(); c++) {
			headers.add(String.valueOf(general.m_theTable.getColumnModel().getColumn(c).getHeaderValue()));
		}
		// One column for the user id, then one per role of the module.
		assertEquals(Arrays.asList("USERID", "READER", "SPECADMIN"), headers);

		onEdt(new Runnable() {
			public void run() {
				JTable table = ((EditPanel) modules.getComponentAt(0)).m_theTable;
				tick(table, row(table, 0, "msmith"), 1); // READER on
				tick(table, row(table, 0, "jdoe"), 1); // READER off
				// An unsaved change marks the module's tab with an asterisk.
				assertEquals("GENERAL*", modules.getTitleAt(0));
				// a new user with one role
				button(panel, "New").doClick();
				int r = table.getRowCount() - 1;
				table.setValueAt("zoe", r, 0);
				tick(table, r, 2);
				IEditModel changes = ((EditPanel) modules.getComponentAt(0)).getEditModel();
				// A ticked role becomes a new USERID and ROLENAME row, an unticked one a deleted
				// key.
				changes.initChanges();
				assertEquals("[zoe SPECADMIN, msmith READER]", roleRows(changes.getNewValueData()));
				assertEquals("[jdoe READER]", roleRows(changes.getDeletedKeyList()));
				button(panel, "Save").doClick();
			}
		});
		// jdoe's READER row is gone while its other role stays; msmith and zoe gain their ticked
		// roles.
		assertEquals("[[jdoe, INFOLITHO], [msmith, MODULELITHO], [msmith, READER], [zoe, SPECADMIN]]",
				Arrays.deepToString(query("SELECT * FROM T_SPEC_USER_ROLE WHERE USERID <> 'admin' ORDER BY 1, 2")));
		// The save sends exactly one START and one STOP to the progress listeners.
		assertEquals(Arrays.asList(ProgressEvent.Progress.START, ProgressEvent.Progress.STOP), progress);
		assertEquals("GENERAL", modules.getTitleAt(0));

		onEdt(new Runnable() {
			public void run() {
				find(panel, JTextField.class).setText("M");
				JTable general = ((EditPanel) modules.getComponentAt(0)).m_theTable;
				// The filter text leaves one row in GENERAL.
				assertEquals(1, general.getRowCount());
				((TableSorterModel) general.getModel()).sortByColumn(0, false);
				find(panel, JTextField.class).setText("");
			}
		});
		// The LITHO module shows the same descending sort on column 0, with zoe first, and its
		// filter holds the cleared text.
		TableSorterModel litho = (TableSorterModel) ((EditPanel) modules.getComponentAt(2)).m_theTable.getModel();
		assertEquals(0, litho.getSortedColumn());
		assertFalse(litho.isAscending());
		assertEquals("zoe", litho.getValueAt(0, 0).toString());
		assertEquals(Arrays.asList(""), ((TableFilterModel) litho.getModel()).getFilter());
	}

	@Test
	public void newUserRowIsSelectedAfterTheFilterWasClearedInAnotherModule() throws Exception {
		final PanelEditUserRoleData panel = tab("User/Role-Association", PanelEditUserRoleData.class);
		final JTabbedPane modules = find(panel, JTabbedPane.class);
		onEdt(new Runnable() {
			public void run() {
				button(panel, "Reload").doClick();
				JTextField filter = find(panel, JTextField.class);
				// The filter is set while one module is shown and cleared after switching to
				// LITHO, before New is clicked there.
				filter.setText("ms");
				modules.setSelectedIndex(modules.indexOfTab("LITHO"));
				filter.setText("");
				button(modules.getSelectedComponent(), "New").doClick();
				JTable litho = ((EditPanel) modules.getSelectedComponent()).m_theTable;
				// The new row must be selected, as the last view row, and be marked CellData.NEW.
				assertEquals(litho.getRowCount() - 1, litho.getSelectedRow());
				assertEquals(CellData.NEW, ((CellData) litho.getValueAt(litho.getSelectedRow(), 0)).isModified());
				button(panel, "Reload").doClick();
			}
		});
	}

	@Test
	public void userRoleEditsStayWhenTheServerRejectsTheSave() throws Exception {
		final PanelEditUserRoleData panel = tab("User/Role-Association", PanelEditUserRoleData.class);
		final JTabbedPane modules = find(panel, JTabbedPane.class);
		try (Dialogs dialogs = new Dialogs()) {
			onEdt(new Runnable() {
				public void run() {
					button(panel, "Reload").doClick();
					modules.setSelectedIndex(0);
					JTable general = ((EditPanel) modules.getComponentAt(0)).m_theTable;
					button(panel, "New").doClick();
					int r = general.getRowCount() - 1;
					// A user name the server refuses, so the save fails with a message about
					// USERID.
					general.setValueAt("a-user-name-longer-than-thirty-characters", r, 0);
					tick(general, r, 1);
					button(panel, "Save").doClick();
				}
			});
			assertTrue(dialogs.messages.toString(), dialogs.messages.get(0).contains("USERID"));
		}
		// The refused save keeps the tab's asterisk and the model's changes.
		assertEquals("GENERAL*", modules.getTitleAt(0));
		assertTrue(((EditPanel) modules.getComponentAt(0)).getEditModel().hasModifiedData());
		onEdt(new Runnable() {
			public void run() {
				button(panel, "Reload").doClick();
			}
		});
	}

	/**
	 * Formats each row as user id and role, e.g. zoe SPECADMIN.
	 */
	private static String roleRows(Properties[] rows) {
		List<String> s = new ArrayList<String>();
		for (Properties p : rows) {
			s.add(p.getProperty("USERID") + " " + p.getProperty("ROLENAME"));
		}
		return s.toString();
	}

	private static void tick(JTable table, int row, int col) {
		// Starts editing without an event, then clicks the checkbox the editor shows, which flips
		// the role.
		table.editCellAt(row, col);
		((JCheckBox) table.getEditorComponent()).doClick();
	}

	@Test
	public void checklistsArePreviewedUploadedAndRemoved() throws Exception {
		final PanelManageCSVChecklistData panel = tab("Checklists", PanelManageCSVChecklistData.class);
		File dir = Files.createTempDirectory("csv").toFile();
		File good = new File(dir, "steps.csv");
		File bad = new File(dir, "broken.csv");
		// Three columns: the header's trailing comma adds an empty third column.
		try (FileWriter w = new FileWriter(good)) {
			w.write("Item,Link,\nSigned,,\n");
		}
		try (FileWriter w = new FileWriter(bad)) {
			// The second line has four columns against a one-column header, which the preview
			// reports.
			w.write("Item\nA,http://a b,c,d\n");
		}
		// The first list holds the files picked from disk, the second the checklists stored on the
		// server.
		final List<JList> lists = findAll(panel, JList.class);
		final JList files = lists.get(0);
		final JList stored = lists.get(1);
		// The file chooser is answered with both files at once.
		try (Dialogs dialogs = new Dialogs(new Object[] {new File[] {good, bad}})) {
			onEdt(new Runnable() {
				public void run() {
					button(panel, "Select files from file system").doClick();
				}
			});
			// waitFor polls until the list holds both picked files.
			waitFor(() -> files.getModel().getSize() == 2);
			onEdt(new Runnable() {
				public void run() {
					files.setSelectedIndex(0);
				}
			});
			String preview = find(panel, javax.swing.JTextPane.class).getText();
			// The preview names the broken file and its column count error.
			assertTrue(preview, preview.contains("broken") && preview.contains("Invalid number of columns: 4, expected 3"));
			onEdt(new Runnable() {
				public void run() {
					button(panel, "Push all files to server").doClick();
				}
			});
			waitFor(() -> dialogs.messages.contains("Successfully uploaded 2 check lists."));
		}
		waitFor(() -> stored.getModel().getSize() == 3);
		// The server keeps the file's text unchanged.
		assertEquals("Item,Link,\nSigned,,\n", server.getChecklistData().get("steps").getRawData());
		onEdt(new Runnable() {
			public void run() {
				stored.setSelectedValue("steps", false);
			}
		});
		String preview = find(panel, javax.swing.JTextPane.class).getText();
		assertTrue(preview, preview.contains("Last update") && preview.contains("Signed"));
		try (Dialogs dialogs = new Dialogs()) {
			onEdt(new Runnable() {
				public void run() {
					button(panel, "Remove check list from server").doClick();
				}
			});
			// Removing the selected list shrinks the stored list back to two.
			waitFor(() -> stored.getModel().getSize() == 2);
		}
		assertFalse(server.getChecklistData().containsKey("steps"));

		// files selected while an upload runs stay pending, and only the sent ones are counted
		final CountDownLatch uploading = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		// The first checklist upload signals uploading and then blocks until release, holding the
		// upload open while more files are picked.
		IDBConfigEnv env = replaceServer((proxy, method, args) -> {
			if ("insertOrUpdateChecklistData".equals(method.getName())) {
				uploading.countDown();
				release.await();
			}
			return method.invoke(server, args);
		});
		// The first chooser answer picks one file, the second, during the upload, picks two more.
		try (Dialogs dialogs = new Dialogs(new File[] {good}, new File[] {bad, good})) {
			onEdt(new Runnable() {
				public void run() {
					button(panel, "Select files from file system").doClick();
				}
			});
			waitFor(() -> files.getModel().getSize() == 1);
			onEdt(new Runnable() {
				public void run() {
					button(panel, "Push all files to server").doClick();
				}
			});
			// Waits until the upload has reached the server before picking more files.
			uploading.await();
			onEdt(new Runnable() {
				public void run() {
					button(panel, "Select files from file system").doClick();
				}
			});
			waitFor(() -> files.getModel().getSize() == 2);
			release.countDown();
			// Only the one file sent before the second pick is counted.
			waitFor(() -> dialogs.messages.contains("Successfully uploaded 1 check lists."));
			// The two files picked during the upload stay in the list, still pending.
			assertEquals(2, files.getModel().getSize());
		} finally {
			DBConfigService.getInstance("APPLET").setRMIServer(env);
		}
		// Removes the checklist uploaded again above, so the stored lists are as before.
		server.removeChecklistData("steps");
	}

	@Test
	public void repairErfFindsAndCorrectsAState() throws Exception {
		final PanelAdmin panel = tab("Repair ERF", PanelAdmin.class);
		final List<JTextField> fields = findAll(panel, JTextField.class);
		final JComboBox<?> states = find(panel, JComboBox.class);
		// The combobox offers five states.
		assertEquals(5, states.getItemCount());
		try (Dialogs dialogs = new Dialogs()) {
			onEdt(new Runnable() {
				public void run() {
					// A spec id without a revision is refused with the missing message.
					fields.get(0).setText("ETCH-0042");
					button(panel, "Find").doClick();
				}
			});
			waitFor(() -> dialogs.messages.size() == 1);
			assertTrue(dialogs.messages.get(0).startsWith("SpecId and or Rev is missing"));
			onEdt(new Runnable() {
				public void run() {
					// A revision that does not exist gives the not found message.
					fields.get(1).setText("99");
					button(panel, "Find").doClick();
				}
			});
			waitFor(() -> dialogs.messages.size() == 2);
			assertEquals("SpecId/Rev not found", dialogs.messages.get(1));
			onEdt(new Runnable() {
				public void run() {
					fields.get(1).setText("03");
					button(panel, "Find").doClick();
				}
			});
			// A found spec shows its current state in the combobox.
			waitFor(() -> "APPROVED".equals(states.getSelectedItem()));
			onEdt(new Runnable() {
				public void run() {
					states.setSelectedItem("RELEASED");
					fields.get(2).setText("repair");
					// Correcting the state needs the new state and a comment.
					button(panel, "Correct State").doClick();
				}
			});
			waitFor(() -> dialogs.messages.size() == 3);
			// The confirmation names the old and the new state.
			assertTrue(dialogs.messages.get(2), dialogs.messages.get(2).contains("Old state: APPROVED\nNew state: RELEASED"));
			waitFor(() -> "RELEASED".equals(server.loadSpec("ETCH-0042", "03").getSpecRevState()));
			// No further message may appear after the confirmation.
			assertEquals(dialogs.messages.toString(), 3, dialogs.messages.size());
		}
	}
}
