/*
 * Starts the web-GUI host in-process against the shared test server and checks what the plug-in
 * client shows and allows for each set of rights. Each host is configured from the stub properties
 * file with the test registry, a user and a rights string, then started on the event thread.
 * Session state is read from the DBConfigService instance named "DBCF", so it always reflects the
 * host started or changed last.
 */
package com.jalderia.dbconfig.plugin;

import static com.jalderia.dbconfig.gui.Dialogs.find;
import static com.jalderia.dbconfig.gui.Dialogs.findAll;
import static com.jalderia.dbconfig.gui.Dialogs.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalderia.dbconfig.TestServer;
import com.jalderia.dbconfig.bl.DBConfigService;
import com.jalderia.dbconfig.gui.table.EditPanel;
import com.jalderia.dbconfig.serializables.SessionUser;
import com.jalderia.dbconfig.service.ComponentFactory;
import com.jalderia.dbconfig.service.DBConfigDataManager;
import com.jalderia.dbconfig.service.DBConfigRemoteDataManager;
import com.jalderia.fabgui.webgui.exception.FactoryCreationException;
import com.jalderia.fabgui.webgui.gui.update.InitUpdateData;
import com.jalderia.fabgui.webgui.gui.update.LogoutUpdateData;
import com.jalderia.fabgui.webgui.gui.update.ResetUpdateData;
import com.jalderia.host.WebGuiHost;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/** The plug-in client's jobs, as the web-GUI host stand-in loads it. */
public class PlugInJobsTest {

	private static WebGuiHost host(String user, String rights) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream("stubs/src/main/resources/webgui.properties")) {
			settings.load(in);
		}
		// The registry from TestServer replaces the one in the file, so the client reaches the
		// server started for the tests.
		settings.setProperty("GUI.Param.DBCF.Registry", TestServer.registry());
		settings.setProperty("user", user);
		settings.setProperty("rights", rights);
		final WebGuiHost host = new WebGuiHost(settings);
		// The host must start on the event thread; a Runnable cannot throw checked exceptions, so
		// any failure is rethrown unchecked and invokeAndWait passes it on to the test.
		onEdt(() -> {
			try {
				host.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// This empty task runs only after the tasks queued during start, so the logo window is
		// complete once host returns.
		onEdt(() -> {
			// the logo window adds its content later on the event thread
		});
		return host;
	}

	private static SessionUser sessionUser() {
		return DBConfigService.getInstance("DBCF").getSessionUser();
	}

	/**
	 * True when any label under the component, at any depth, contains the text; labels without
	 * text are skipped.
	 */
	private static boolean shows(java.awt.Component c, String text) {
		for (JLabel l : findAll(c, JLabel.class)) {
			if (l.getText() != null && l.getText().contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void rightsOfTheHostDecideWhatTheWindowShows() throws Exception {
		WebGuiHost admin = host("admin", "DBCF_ADMIN");
		// An admin gets five tabs, the logo window shows the server title, the second host log
		// line reports the login, and the host lists the one service it grabbed.
		assertEquals(5, find(admin.mainWindow, JTabbedPane.class).getTabCount());
		assertTrue(sessionUser().isAdmin());
		assertTrue(shows(admin.logoWindow, "DBConfig GUI (local)"));
		assertTrue(admin.logLines.get(1).startsWith("  DBCF - admin has logged in."));
		assertEquals("[DBCF.Service.DBConfig]", admin.grabbed.toString());

		WebGuiHost user = host("jdoe", "DBCF_USER");
		assertTrue(sessionUser().isUser());
		assertFalse(sessionUser().isAdmin());
		assertEquals(5, find(user.mainWindow, JTabbedPane.class).getTabCount());

		// Without any right the user is not registered, no tabs are built, and the window shows
		// only a label telling that admin rights are needed.
		WebGuiHost none = host("guest", "");
		assertFalse(sessionUser().isRegisteredUser());
		assertNull(find(none.mainWindow, JTabbedPane.class));
		assertTrue(shows(none.mainWindow, "it is nessecary to have Admin rights"));
	}

	@Test
	public void aUserCannotAddOrDeleteAndSeesOnlyOwnRows() throws Exception {
		WebGuiHost user = host("jdoe", "DBCF_USER");
		JTabbedPane tabs = find(user.mainWindow, JTabbedPane.class);
		EditPanel tools = find(tabs.getComponentAt(0), EditPanel.class);
		// The tools tab shows no rows to this user.
		assertEquals(0, tools.m_theTable.getRowCount());
		for (AbstractButton b : findAll(tools, AbstractButton.class)) {
			// Only the buttons that create or delete rows are disabled for a plain user; every
			// other button stays enabled, and the button text names any that fails.
			boolean adminOnly = b.getText().startsWith("New") || b.getText().equals("Delete");
			assertEquals(b.getText(), !adminOnly, b.isEnabled());
		}
		// The roles tab holds just the user's own row.
		EditPanel roles = find(tabs.getComponentAt(2), EditPanel.class);
		assertEquals(1, roles.m_theTable.getRowCount());
		assertEquals("jdoe", roles.m_theTable.getValueAt(0, 0).toString());
	}

	@Test
	public void logoutClearsAndLoginShowsAgain() throws Exception {
		final WebGuiHost admin = host("admin", "DBCF_ADMIN");
		onEdt(() -> {
			try {
				// The logout is sent on the event thread, where the host's GUI work runs.
				admin.send(new LogoutUpdateData());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertFalse(admin.isLogin());
		assertNull(sessionUser());
		assertNull(find(admin.mainWindow, JTabbedPane.class));
		// The fifth host log line reports the logout.
		assertTrue(admin.logLines.get(4).startsWith("  DBCF - admin has logged out."));
		onEdt(() -> {
			try {
				// Logging in again rebuilds the tabs and restores the admin session.
				admin.logIn();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertTrue(sessionUser().isAdmin());
		assertEquals(5, find(admin.mainWindow, JTabbedPane.class).getTabCount());
	}

	@Test
	public void factoryRefusesUnknownSelectorsAndTheWindowActionStaysOff() throws Exception {
		try {
			// An unknown window selector must throw, not return a component.
			ComponentFactory.createUIComponent("DBCF.Window.NoSuchWindow");
			fail("unknown window created");
		} catch (FactoryCreationException expected) {
		}
		try {
			ComponentFactory.createUIAction("DBCF.Action.NoSuchAction");
			fail("unknown action created");
		} catch (FactoryCreationException expected) {
		}
		final List<LoggingEvent> warnings = new ArrayList<LoggingEvent>();
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				// Only WARN events are collected, from the window action's logger alone.
				if (event.getLevel() == Level.WARN) {
					warnings.add(event);
				}
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		Logger logger = Logger.getLogger(DBConfigWindowAction.class);
		logger.addAppender(appender);
		try {
			DBConfigWindowAction action = (DBConfigWindowAction) host("admin", "DBCF_ADMIN").windowAction;
			// The appender is removed in finally so a failing check leaves no appender on the
			// shared logger.
			assertFalse(action.isEnabled());
		} finally {
			logger.removeAppender(appender);
		}
		// The first warning logged while the host was built and the action was asked is expected
		// to come from isEnabled.
		assertTrue(warnings.get(0).getRenderedMessage().startsWith("isEnabled - not yet implemented"));
	}

	@Test
	public void bothServiceManagersAnswerTheServiceName() throws Exception {
		DBConfigDataManager local = new DBConfigDataManager("DBCF");
		assertEquals("DBCF.Service.DBConfig", local.getServiceName());
		// The remote manager, built with a null second argument, names the same service as the
		// local one.
		assertEquals("DBCF.Service.DBConfig", new DBConfigRemoteDataManager("DBCF", null)._getServiceName());
		// Init and reset updates on the local manager must complete without throwing.
		local.update(new InitUpdateData());
		local.update(new ResetUpdateData());
	}
}
