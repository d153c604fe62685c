/*
 * Runs the configuration GUI, either as an applet in a browser page or standalone inside a JFrame
 * through main. init first reads the parameters, from applet parameters or from system properties,
 * and looks up the RMI server. It then registers itself with the "APPLET" DBConfigService as both
 * the RMI and the help environment, loads the table configuration from the server into that
 * service's ConfigMgr, and installs an admin session user. Only after that does it build the
 * PanelDBConfig. start and stop are forwarded to the panel. Help, file display and clipboard
 * copying resolve paths against the host of the code base.
 */
package com.jalderia.dbconfig.applet;

import com.jalderia.dbconfig.DBCFConstants;
import com.jalderia.dbconfig.bl.ConfigMgr;
import com.jalderia.dbconfig.bl.DBConfigService;
import com.jalderia.dbconfig.bl.IDBConfigEnv;
import com.jalderia.dbconfig.bl.IDBConfigEnvHelp;
import com.jalderia.dbconfig.gui.PanelDBConfig;
import com.jalderia.dbconfig.rmi.DBConfigRmiServerInterface;
import com.jalderia.dbconfig.serializables.SerConfigTablesObject;
import com.jalderia.dbconfig.serializables.SessionUser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppletDBConfigMain extends JApplet implements IDBConfigEnv, IDBConfigEnvHelp, ClipboardOwner {

    private static final long serialVersionUID = 1L;

    /**
     * Only main sets this to true, and that switches getParameter over to system properties.
     */
    private boolean isStandalone = false;
    private DBConfigRmiServerInterface m_DBConfigServer = null;
    private String m_sDBConfigRegistry;

    private PanelDBConfig m_panelDBConfig;
    private Logger logger = LoggerFactory.getLogger(AppletDBConfigMain.class);

    private String getParameter(String key, String def) {

        // In standalone mode the value comes from System.getProperty with the default. Otherwise
        // the applet parameter is used, and def is returned when it is null; for example, with no
        // Title parameter the title becomes MY_TITLE.
        return isStandalone ? System.getProperty(key, def) : (getParameter(key) != null ? getParameter(key) : def);
    }

    @Override
    public void start() {

        logger.info("start");
        // The panel is null until init has run jbInit.
        if (m_panelDBConfig != null) {
            m_panelDBConfig.start();
        }
    }

    //Initialize the applet
    @Override
    public void init() {

        logger.info("init " + DBCFConstants.DBCONF_VERSION);
        // Parameters, the RMI lookup and the service registration run before jbInit, so the config
        // manager and the session user are filled in before the panel is created.
        initParameter();
        jbInit();
        try {
            // The final call to evoke the Plaf's layout pass
            validate();
        } catch (Exception e) {
            logger.error("init", e);
            // display the error message in a mesage dialog
            JOptionPane.showMessageDialog(this, e.getMessage(),
                    "Error While Running Applet",
                    JOptionPane.PLAIN_MESSAGE);
        }
    }

    //Component initialization
    private void jbInit() {

        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(DBCFConstants.DBCONF_APPLETCOLOR_BG);
        m_panelDBConfig = new PanelDBConfig("APPLET");
        m_panelDBConfig.init("amdv.jpg");
        getContentPane().add(m_panelDBConfig, BorderLayout.CENTER);
    }

    private void initParameter() {

        logger.info("initParameter");

        // Empty defaults stay in place if reading the parameters throws partway through.
        String sTablesEditBasicData = "";
        String sHelpFile = "";
        String sTitle = "";
        String sessionUser = "";
        try {
            sHelpFile = getParameter(DBCFConstants.INIT_HELPFILE, "");
            sTablesEditBasicData = getParameter("TablesEditBasicData", "");
            sTitle = getParameter(DBCFConstants.INIT_TITLE, DBCFConstants.MY_TITLE);
            m_sDBConfigRegistry = getParameter("DBConfigRegistry", "");
            sessionUser = getParameter("SessionUser", "");

        } catch (NumberFormatException nfe) {
            logger.error("Problem in reading " + DBCFConstants.INIT_LOGLEVEL, nfe);
        } catch (Exception permissionExp) {
            logger.error("Problem in asserting permissions", permissionExp);
            permissionExp.printStackTrace();
        }

        // Must follow the parameter reads because the lookup uses m_sDBConfigRegistry.
        initRMIConnection();

        // The first getInstance call with "APPLET" creates the shared instance that every later
        // call here reuses.
        ConfigMgr cmgr = DBConfigService.getInstance("APPLET").getConfigManager();

        cmgr.setHelpFile(sHelpFile);
        cmgr.setTablesEditBasicData(sTablesEditBasicData);
        try {
            // Goes through the service to this applet's getServerInterface, so it returns the stub
            // found by initRMIConnection.
            SerConfigTablesObject ct = DBConfigService.getInstance("APPLET").getServerInterface().getConfigTables();
            // Replaces the empty default table configuration held by ConfigMgr.
            cmgr.setTableConfiguration(ct);
        } catch (RemoteException ex) {
            logger.error("Problem in reading table configuration", ex);
        }
        SessionUser su = new SessionUser(sessionUser, "FAB30");
        su.setAsAdmin();
        // setSessionUser also builds a new PermissionMgr for this user.
        DBConfigService.getInstance("APPLET").setSessionUser(su);
        logger.info("~~~~~~~~~~ call cmgr.setTitle(sTitle);");
        cmgr.setTitle(sTitle);
    }

    private void initRMIConnection() {

        logger.info("initRMIConnection");
        try {
            logger.debug("DBConfigRegistry=" + m_sDBConfigRegistry);
            // If the lookup throws, the exception is only logged, m_DBConfigServer stays null and
            // the two service registrations below are skipped.
            m_DBConfigServer = (DBConfigRmiServerInterface) Naming.lookup(m_sDBConfigRegistry);

            // Registers this object as both environments so that service users can reach the RMI
            // stub, logout, help and clipboard through the applet.
            DBConfigService.getInstance("APPLET").setRMIServer(this);
            DBConfigService.getInstance("APPLET").setHelpServer(this);

            logger.info("Successfully Located the server.");
        } catch (Exception ex) {
            logger.error("initRMIConnection", ex);
        }
    }
    //Construct the applet

    public AppletDBConfigMain() {

        logger.info("AppletDBConfigMain");

        try {
            // The look and feel is set in the constructor, before any component is created; a
            // failure is only logged and the default look stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            logger.error("AppletDBConfigMain :", ex);
        }
    }

    //Main method
    public static void main(String[] args) {

        //
        //  Construct the applet
        //
        AppletDBConfigMain applet = new AppletDBConfigMain();

        // Has to be set before init so that getParameter reads the system properties written
        // below.
        applet.isStandalone = true;
        //
        //  Create Frame
        //
        JFrame frame = new JFrame();
        frame.setTitle("DBConfig");
        frame.getContentPane().add(applet, BorderLayout.CENTER);

        // Expected arguments: args[0] registry name, args[1] log level, args[2] session user;
        // fewer than three throw ArrayIndexOutOfBoundsException.
        System.setProperty(DBCFConstants.INIT_LOGLEVEL, args[1]);
        System.setProperty(DBCFConstants.INIT_HELPFILE, "");
        System.setProperty("DBConfigRegistry", args[0]);
        System.setProperty("SessionUser", args[2]);

        // No applet container runs here, so init and start are called by hand before the frame is
        // shown.
        applet.init();
        applet.start();
        frame.setSize(800, 600);

        //Center the window
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 800 x 600 frame; on a 1920 x 1080 screen it is placed at (560, 240).
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    @Override
    public DBConfigRmiServerInterface getServerInterface() {
        return m_DBConfigServer;
    }

    @Override
    public void logout() {
        // Stopping and then starting again resets the panel; the session user held by
        // DBConfigService is left as it is.
        m_panelDBConfig.stop();
        m_panelDBConfig.start();
    }

    @Override
    public boolean isExternalAuthentificationProvided() {
        return false;
    }

    @Override
    public void stop() {
        logger.info("stop");
        // Stopping goes through logout, which restarts the panel after stopping it.
        logout();
    }

    @Override
    public void destroy() {
        logger.info("destroy");
    }

    @Override
    public void help() {

        logger.info("help");
        try {

            URL url = getCodeBase();
            logger.debug("codebase = " + url);

            // Keeps the protocol, host and port of the code base and uses the configured help file
            // as the path. For example, a code base on port 8080 with help file /doc/help.html
            // gives that path on the same host and port.
            URL urlhelp = new URL(url.getProtocol(), url.getHost(),
                    url.getPort(), DBConfigService.getInstance("APPLET").getConfigManager().getHelpFile());
            logger.debug("urlhelp = " + urlhelp);

            // "_blank" asks the browser to open the document in a new window.
            getAppletContext().showDocument(urlhelp, "_blank");
        } catch (MalformedURLException e) {
            logger.error("help", e);
        }
    }

    @Override
    public void showFile(String s) {
        showFile(s, false);
    }

    /**
     * When bIsComplete is true, s must be a full URL; otherwise s is treated as a path on the code
     * base host.
     */
    public void showFile(String s, boolean bIsComplete) {

        logger.info("showFile s = " + s + ", bIsComplete=" + bIsComplete);
        try {

            URL codebase = getCodeBase();
            logger.debug("codebase = " + codebase);
            URL url;
            if (bIsComplete) {
                url = new URL(s);
            } else {
                url = new URL(codebase.getProtocol(), codebase.getHost(), codebase.getPort(), s);
            }
            logger.debug("url = " + url);

            getAppletContext().showDocument(url, "_blank");
        } catch (MalformedURLException e) {
            logger.error("help", e);
        }
    }

    @Override
    public boolean copyToClipboard(Transferable t) {

        try {
            Clipboard clipboard = this.getToolkit().getSystemClipboard();
            // This applet is passed as the clipboard owner; its lostOwnership does nothing.
            clipboard.setContents(t, this);
            return true;
        } catch (AccessControlException ace) {
            JOptionPane.showMessageDialog(this, "Due to a security problem DBConfig doesnt has access to your clipboard. Please install the java-policy-files.", "Clipboard Error", JOptionPane.PLAIN_MESSAGE);
            logger.error("copyToClipboard", ace);
            return false;
        }
    }

    @Override
    public boolean copyToClipboard(List<String> v) {

        URL url = getCodeBase();

        logger.debug("codebase = " + url);

        // Collects one resolved URL per line; an empty list copies an empty string.
        StringBuffer s = new StringBuffer();

        try {

            for (String elem : v) {

                // Each entry becomes a path on the code base host. Because only the protocol, host
                // and port of the previous URL are reused, every entry resolves against the same
                // host.
                url = new URL(url.getProtocol(), url.getHost(), url.getPort(), elem);
                s.append(url.toString() + "\n");

            }

        } catch (MalformedURLException e) {

            logger.error("copyToClipboard", e);
            // One malformed entry stops the whole copy, and nothing is placed on the clipboard.
            return false;
        }

        return this.copyToClipboard(new StringSelection(s.toString()));
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // nothing to do
    }
}
