/*
 * Calls the server's jobs through the remote interface bound by the test servlet, against the test
 * database. Covers table reads, the transactional save, settings, the CSV checklists, the spec
 * server and the connection handling of the data services. Tests share one server and database, so
 * a test that changes a setting sets it back, and saved rows stay for the tests after it.
 */
package com.jalderia.dbconfig.rmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalderia.dbconfig.TestServer;
import com.jalderia.dbconfig.database.DBConfigConnectionPool;
import com.jalderia.dbconfig.database.DBConfigDataService;
import com.jalderia.dbconfig.plugin.DBConfigPlugInServlet;
import com.jalderia.dbconfig.serializables.CSVData;
import com.jalderia.dbconfig.serializables.SerConfigColumnBool;
import com.jalderia.dbconfig.serializables.SerConfigColumnCombobox;
import com.jalderia.dbconfig.serializables.SerConfigTableItem;
import com.jalderia.fabgui.dbservice.service.DataSourceDBService;
import com.jalderia.fabgui.gsc.GSCollection;
import com.jalderia.fabgui.webgui.servlet.ParamEntry;
import com.jalderia.host.ServerHost;
import com.jalderia.specsys.entities.SpecApprovalHistory;
import com.jalderia.specsys.entities.SpecRevState;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.rmi.ConnectException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;

import org.h2.jdbcx.JdbcConnectionPool;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server's jobs as a remote caller uses them, through the servlet-bound RMI server. */
public class ServerJobsTest {

	private static DBConfigRmiServerInterface server;

	@BeforeClass
	public static void connect() throws Exception {
		// One remote reference, fetched once, serves every test in the class.
		server = TestServer.remote();
	}

	private static Properties props(String... keyValues) {
		Properties p = new Properties();
		// Reads the arguments as key, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			p.setProperty(keyValues[i], keyValues[i + 1]);
		}
		return p;
	}

	@Test
	public void startPublishesClassesServicesAndParameters() throws Exception {
		DBConfigPlugInServlet servlet = TestServer.servlet();
		// The servlet publishes the component factory as its first class and one service,
		// reachable locally and remotely under the same name.
		assertEquals("DBCF.Class.ComponentFactory", servlet.getClasses()[0].getKey());
		assertEquals("DBCF.Service.DBConfig", servlet.getServices()[0].getLocalService().getServiceName());
		assertEquals("DBCF.Service.DBConfig", servlet.getServices()[0].getRemoteService()._getServiceName());
		StringBuilder params = new StringBuilder();
		for (ParamEntry p : servlet.getParameters()) {
			params.append(p).append('\n');
		}
		// Parameters are printed one per line, so the trailing newline proves a value ends there;
		// the table list is only checked by its start.
		assertTrue(params.toString().contains("DBCF.Registry=" + TestServer.registry() + "\n"));
		assertTrue(params.toString().contains("DBCF.TABLESEDITBASICDATA=ERF_TOOL,ERF_VALIDATOR,"));
		assertTrue(params.toString().contains("DBCF.CheckRight=DBCF_ADMIN\n"));
	}

	@Test
	public void initFailsWhenTheServerCannotBeBound() throws Exception {
		Properties params = TestServer.initParams();
		// The socket only yields a free port number and is closed before init, so the RMI URL
		// names a port where no registry listens.
		try (ServerSocket noRegistry = new ServerSocket(0)) {
			params.setProperty("DBConfigRegistry", "rmi://localhost:" + noRegistry.getLocalPort() + "/DBConfig");
		}
		DBConfigPlugInServlet servlet = new DBConfigPlugInServlet();
		try {
			servlet.init(ServerHost.config(params));
			fail("init succeeded without a registry");
		} catch (ServletException e) {
			// init wraps the refused connection as the cause of a ServletException.
			assertTrue(e.getCause() instanceof ConnectException);
		}
		// destroy is still called after the failed init.
		servlet.destroy();
	}

	@Test
	public void readsTableData() throws Exception {
		// The header lookup finds the table by a lower-case name.
		assertArrayEquals(new String[] {"TOOL_NAME", "FACILITY_ID", "DESCRIPTION"}, server.getTableHeader("erf_tool"));
		assertArrayEquals(new String[] {"TOOL_NAME"}, server.getTablePrimaryKey("ERF_TOOL"));
		// This form takes the table, the clause after FROM and the column list; the other form
		// takes whole SQL.
		String[][] byCols = server.getTableData("ERF_FACILITY", "WHERE FACILITY_ID < 3 ORDER BY FACILITY_ID", "FACILITY_ID, FACILITY_NAME");
		assertEquals("[[1, FAB30], [2, FAB36]]", Arrays.deepToString(byCols));
		assertEquals("[[FAB30]]", Arrays.deepToString(server.getTableData("SELECT FACILITY_NAME FROM ERF_FACILITY WHERE FACILITY_ID = 1")));
		// A failing query returns null instead of throwing.
		assertNull(server.getTableData("SELECT * FROM NO_SUCH_TABLE"));
		// The value range includes an empty entry; its order is not fixed, so it is sorted before
		// comparing.
		assertEquals("[, 1, 2, 3]", Arrays.toString(sorted(server.getColValueRange("ERF_FACILITY", "FACILITY_ID", false))));
		// With true, the value list ends with an empty entry after the sorted names.
		assertEquals("[FAB1, FAB30, FAB36, ]", Arrays.toString(server.getAllColValues("ERF_FACILITY", "FACILITY_NAME", true)));
		assertEquals("[FAB1, FAB30, FAB36, ]", Arrays.toString(server.getAssociatedColValues("ERF_FACILITY", "FACILITY_NAME", "FACILITY_NAME")));
		assertEquals(Arrays.asList("FAB1", "FAB30", "FAB36"), server.getFacilityListSorted());
	}

	/**
	 * Sorts in place and returns the same array, so it can be used inline.
	 */
	private static String[] sorted(String[] values) {
		Arrays.sort(values);
		return values;
	}

	@Test
	public void transposeJoinsTheRolesOfAUser() throws Exception {
		// transpose2 gathers the matching ROLENAME values of each USERID into one comma-joined
		// cell; doubled quotes escape the quotes of the LIKE pattern inside the SQL string.
		String[][] rows = server.getTableData("SELECT USERID, transpose2('USERID', USERID, 'ROLENAME', 'T_SPEC_USER_ROLE', "
				+ "'USERID IS NOT NULL AND ROLENAME LIKE ''%ETCH%''') FROM T_SPEC_USER_ROLE WHERE USERID = 'admin' GROUP BY USERID");
		assertEquals("[[admin, FSTETCH,MODULEETCH]]", Arrays.deepToString(rows));
	}

	@Test
	public void savesDeletesInsertsAndUpdatesInOneTransaction() throws Exception {
		// The arrays are rows to delete, rows to insert, keys of rows to update, and the new
		// values for those keys; an empty result string means the save succeeded.
		String ok = server.saveTableRows("ERF_VALIDATOR",
				new Properties[] {props("VALIDATOR_NAME", "QUALITY")},
				new Properties[] {props("VALIDATOR_NAME", "SAFETY", "DESCRIPTION", "Safety's check", "ACTIVE", "Y")},
				new Properties[] {props("VALIDATOR_NAME", "SPEC_OWNER")},
				new Properties[] {props("DESCRIPTION", "Owner", "USERID", "tester", "CHANGE_COMMENT", "CR-1")});
		assertEquals("", ok);
		// QUALITY is deleted, SAFETY inserted and SPEC_OWNER kept, now with the new description,
		// user and comment.
		assertEquals("[[PROCESS_ENG], [SAFETY], [SPEC_OWNER]]", Arrays.deepToString(
				server.getTableData("SELECT VALIDATOR_NAME FROM ERF_VALIDATOR ORDER BY VALIDATOR_NAME")));
		assertEquals("[[Owner, tester, CR-1]]", Arrays.deepToString(server.getTableData(
				"SELECT DESCRIPTION, USERID, CHANGE_COMMENT FROM ERF_VALIDATOR WHERE VALIDATOR_NAME = 'SPEC_OWNER'")));
		// The apostrophe in the inserted value is stored as given.
		assertEquals("[[Safety's check]]", Arrays.deepToString(server.getTableData(
				"SELECT DESCRIPTION FROM ERF_VALIDATOR WHERE VALIDATOR_NAME = 'SAFETY'")));

		// the duplicate insert fails after the delete ran: the message comes back and nothing is kept
		String error = server.saveTableRows("ERF_VALIDATOR",
				new Properties[] {props("VALIDATOR_NAME", "PROCESS_ENG")},
				new Properties[] {props("VALIDATOR_NAME", "SAFETY")}, new Properties[0], new Properties[0]);
		// The error text names the duplicate key.
		assertTrue(error, error.contains("SAFETY"));
		// PROCESS_ENG is still there, so the delete that ran before the failing insert was rolled
		// back with it.
		assertEquals(1, server.getTableData("SELECT * FROM ERF_VALIDATOR WHERE VALIDATOR_NAME = 'PROCESS_ENG'").length);
	}

	@Test
	public void answersInfoAndSettings() throws Exception {
		assertTrue(server.getInfo().contains("* Title: DBConfig GUI (local)"));
		assertEquals(2, server.rmiaudit().length);
		assertFalse(server.test(true));
		assertEquals("SPECADMIN|READER", server.getGeneralRoles());
		String right = server.getCheckRight();
		server.setCheckRight("OTHER_RIGHT");
		assertEquals("OTHER_RIGHT", server.getCheckRight());
		// The check right is set back, since every test shares the same server.
		server.setCheckRight(right);

		List<SerConfigTableItem> tables = server.getConfigTables().getTables();
		// The server holds five config tables; the third is the roles table, whose first column is
		// a rotated bool list grouped by USERID.
		assertEquals(5, tables.size());
		assertTrue(tables.get(0).getColumns().get(0) instanceof SerConfigColumnCombobox);
		SerConfigColumnBool roles = (SerConfigColumnBool) tables.get(2).getColumns().get(0);
		assertEquals("ROLENAME", roles.getBoolSelectValuesCol());
		assertTrue(roles.isRotateTitle());
		assertEquals("USERID", tables.get(2).getGroupClause());
	}

	@Test
	public void validatesStoresListsAndRemovesChecklists() throws Exception {
		byte[] good = "Item,Link,\nReviewed,http://localhost/r,\n".getBytes(StandardCharsets.UTF_8);
		// A valid CSV yields an empty validation list, and row 1 is the first data row below the
		// header.
		CSVData parsed = server.parseCSVData(good);
		assertEquals(Collections.emptyList(), parsed.getValidationResult());
		assertEquals("Reviewed", parsed.getTableData()[1][0]);

		server.insertOrUpdateChecklistData(Collections.singletonMap("audit", parsed));
		Map<String, CSVData> stored = server.getChecklistData();
		// The stored checklist keeps the raw bytes and gets a last-update time; the "release"
		// checklist is already in the database.
		assertEquals(parsed.getRawData(), stored.get("audit").getRawData());
		assertNotNull(stored.get("audit").getLastUpdate());
		assertTrue(stored.containsKey("release"));

		CSVData changed = server.parseCSVData("Item,Link,\nSigned,,\n".getBytes(StandardCharsets.UTF_8));
		// Storing under an existing name replaces its data.
		server.insertOrUpdateChecklistData(Collections.singletonMap("audit", changed));
		assertEquals("Signed", server.getChecklistData().get("audit").getTableData()[1][0]);

		server.removeChecklistData("audit");
		assertFalse(server.getChecklistData().containsKey("audit"));
	}

	@Test
	public void reportsEachCsvRuleThatFails() throws Exception {
		// The header has one cell and the data row four, so several rules fail at once; every
		// failure is reported, in a fixed order, instead of stopping at the first.
		List<String> result = server.parseCSVData("Item\nA,http://a b,c,d\n".getBytes(StandardCharsets.UTF_8))
				.getValidationResult();
		assertEquals(Arrays.asList(
				"Row 1 has 1 column(s), expected 4",
				"The URL 'http://a b' should not contain whitespaces",
				"Invalid number of columns: 4, expected 3",
				"There should be 2 header cells, but 1 counted"), result);
		assertTrue(server.parseCSVData(new byte[] {(byte) 0xC3}).getValidationResult().contains("Invalid character encoding"));
		// Empty input is reported as having no header.
		assertTrue(server.parseCSVData(new byte[0]).getValidationResult().contains("No header available"));
	}

	@Test
	public void readsAndChangesSpecStatesThroughTheSpecServer() throws Exception {
		List<SpecRevState> states = server.getSpecrevStates();
		assertEquals("DRAFT", states.get(0).getName());
		// loadSpec returns null for an unknown spec rather than throwing.
		assertEquals("DRAFT", server.loadSpec("SPEC-2002", "01").getSpecRevState());
		assertNull(server.loadSpec("SPEC-9999", "01"));

		SpecApprovalHistory entry = new SpecApprovalHistory();
		entry.setSpecId("SPEC-2002");
		entry.setSpecRev("01");
		entry.setSpecrevstateId(3L);
		entry.setUserId("admin");
		entry.setComment("repair");
		// Moving the spec to state 3 returns the history entry with its comment and a change date,
		// and the spec then loads as APPROVED.
		SpecApprovalHistory kept = server.updateSpecState("SPEC-2002", "01", 3, entry);
		assertEquals("repair", kept.getComment());
		assertNotNull(kept.getChangeDate());
		assertEquals("APPROVED", server.loadSpec("SPEC-2002", "01").getSpecRevState());
		try {
			server.updateSpecState("SPEC-9999", "01", 3, entry);
			fail("unknown spec accepted");
		} catch (Exception e) {
			// An update of an unknown spec throws, with "not found" in the message.
			assertTrue(e.getMessage().contains("not found"));
		}
	}

	@Test
	public void dataServiceHandsOutConnectionsOfTheNamedService() throws Exception {
		DBConfigDataService service = new DBConfigDataService();
		service.setDBService("ERF1");
		// The service hands out a connection of the named service, here the test database with
		// three facilities.
		Connection con = service.dequeueConnection(1);
		try (ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM ERF_FACILITY")) {
			rs.next();
			assertEquals(3, rs.getInt(1));
		}
		// Returning the connection with false closes it.
		service.queueConnection(con, false);
		assertTrue(con.isClosed());

		service.setDBService("NO_SUCH_SERVICE");
		// For a service name that is not registered, no connection is handed out.
		assertNull(service.dequeueConnection(1));

		JdbcConnectionPool pool = JdbcConnectionPool.create("jdbc:h2:mem:pooled", "sa", "");
		GSCollection.addService("POOLED", new DataSourceDBService(pool));
		service.setDBService("POOLED");
		// Choosing a service does not take a connection from its pool.
		assertEquals(0, pool.getActiveConnections());
		pool.dispose();
	}

	@Test
	public void connectionIsClosedAlsoWhenItsCommitFails() throws Exception {
		final List<String> calls = new ArrayList<String>();
		// A Connection proxy that records each method called, fails on commit and returns null for
		// every other call.
		Connection con = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class},
				(proxy, method, args) -> {
					calls.add(method.getName());
					if ("commit".equals(method.getName())) {
						throw new SQLException("commit failed");
					}
					return null;
				});
		try {
			// With true the pool commits before closing the connection.
			new DBConfigConnectionPool().queueConnection(con, true);
			fail("commit failure not reported");
		} catch (SQLException e) {
			assertEquals("commit failed", e.getMessage());
		}
		// close runs even though commit failed, and no other method is called.
		assertEquals(Arrays.asList("commit", "close"), calls);
	}
}
