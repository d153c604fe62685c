/* Web-GUI host stand-in: does the part of the maker's web-GUI framework that loads this plug-in's client (and
 * no more). It hands the GUI.Param.DBCF.* parameters to the Initializer, creates the logo and main windows and
 * the window action through the ComponentFactory, gives them the plug-in interface (user and rights, data,
 * a logger service that prints, the plug-in's local service), shows them in one frame, sends InitUpdateData,
 * and sends LogoutUpdateData and LoginUpdateData from its Session menu. */
package com.jalderia.host;

import com.jalderia.dbconfig.service.ComponentFactory;
import com.jalderia.dbconfig.service.DBConfigDataManager;
import com.jalderia.dbconfig.service.Initializer;
import com.jalderia.fabgui.webgui.gui.action.WindowAction;
import com.jalderia.fabgui.webgui.gui.update.InitUpdateData;
import com.jalderia.fabgui.webgui.gui.update.LoginUpdateData;
import com.jalderia.fabgui.webgui.gui.update.LogoutUpdateData;
import com.jalderia.fabgui.webgui.plugin.UIAction;
import com.jalderia.fabgui.webgui.plugin.UIComponent;
import com.jalderia.fabgui.webgui.plugin.UIException;
import com.jalderia.fabgui.webgui.plugin.UIPlugInInterface;
import com.jalderia.fabgui.webgui.plugin.UISecurityManager;
import com.jalderia.fabgui.webgui.plugin.UIServiceManager;
import com.jalderia.fabgui.webgui.plugin.UIUpdateData;
import com.jalderia.fabgui.webgui.plugin.UIWindow;
import com.jalderia.fabgui.webgui.service.AbstractLocalService;
import com.jalderia.fabgui.webgui.service.LocalService;
import com.jalderia.fabgui.webgui.service.LogDataInterface;

import java.awt.BorderLayout;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class WebGuiHost implements UIPlugInInterface, UISecurityManager, UIServiceManager {

    private final Properties settings;
    private boolean login = true;
    private final Map<String, LocalService> services = new HashMap<>();
    /** What the logger service printed and which services were grabbed. */
    public final List<String> logLines = new ArrayList<>();
    public final List<String> grabbed = new ArrayList<>();
    public UIWindow logoWindow;
    public UIWindow mainWindow;
    public UIAction windowAction;

    public WebGuiHost(Properties settings) {
        this.settings = settings;
        services.put("GUI.Service.LoggerService", new LogDataInterface() {
            public void log(String theLine) {
                System.out.println("[LoggerService] " + theLine);
                logLines.add(theLine);
            }

            public String getServiceName() {
                return "GUI.Service.LoggerService";
            }
        });
        DBConfigDataManager dbconfig = new DBConfigDataManager("DBCF");
        services.put(dbconfig.getServiceName(), dbconfig);
    }

    /** Usage: WebGuiHost [settings file] [key=value ...], default stubs/src/main/resources/webgui.properties */
    public static void main(String[] args) throws Exception {
        final WebGuiHost host = new WebGuiHost(loadSettings(args, "stubs/src/main/resources/webgui.properties"));
        SwingUtilities.invokeAndWait(() -> {
            try {
                host.start();
                host.showFrame();
            } catch (UIException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The settings file (the first argument unless it is key=value, else the default), then the key=value arguments. */
    static Properties loadSettings(String[] args, String defaultFile) throws IOException {
        Properties settings = new Properties();
        boolean file = args.length > 0 && !args[0].contains("=");
        try (InputStream in = new FileInputStream(file ? args[0] : defaultFile)) {
            settings.load(in);
        }
        for (String arg : Arrays.asList(args).subList(file ? 1 : 0, args.length)) {
            settings.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        return settings;
    }

    /** Initializes the plug-in, creates its windows and action, and sends InitUpdateData. */
    public void start() throws UIException {
        Hashtable<String, String> params = new Hashtable<>();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith("GUI.Param.")) {
                params.put(key, settings.getProperty(key));
            }
        }
        Initializer.initialize("DBCF", params);
        logoWindow = (UIWindow) ComponentFactory.createUIComponent("DBCF.Window.LogoDBConfigWindow");
        mainWindow = (UIWindow) ComponentFactory.createUIComponent("DBCF.Window.MainDBConfigWindow");
        windowAction = ComponentFactory.createUIAction("DBCF.Action.DBConfigWindowAction(DBCF.Window.MainDBConfigWindow,Main)");
        logoWindow.setUIPlugIn(this);
        mainWindow.setUIPlugIn(this);
        windowAction.setUIPlugIn(this);
        send(new InitUpdateData());
    }

    /** Passes an update to the windows and the local services. */
    public void send(UIUpdateData theEvent) throws UIException {
        for (UIWindow w : Arrays.asList(logoWindow, mainWindow)) {
            w.updateData(theEvent);
            w.revalidate();
            w.repaint();
        }
        for (LocalService s : services.values()) {
            if (s instanceof AbstractLocalService) {
                ((AbstractLocalService) s).update(theEvent);
            }
        }
    }

    public void logIn() throws UIException {
        login = true;
        send(new LoginUpdateData());
    }

    private void showFrame() {
        JFrame frame = new JFrame("Web GUI - " + settings.getProperty("user"));
        JMenuBar bar = new JMenuBar();
        JMenu session = new JMenu("Session");
        JMenuItem logout = new JMenuItem("Logout");
        logout.addActionListener(e -> run(() -> send(new LogoutUpdateData())));
        JMenuItem loginItem = new JMenuItem("Login");
        loginItem.addActionListener(e -> run(this::logIn));
        session.add(logout);
        session.add(loginItem);
        JMenu windows = new JMenu("Window");
        JMenuItem open = new JMenuItem("DBConfig");
        open.setEnabled(((WindowAction) windowAction).isEnabled());
        open.addActionListener(e -> windowAction.execute(open));
        windows.add(open);
        bar.add(session);
        bar.add(windows);
        frame.setJMenuBar(bar);
        frame.getContentPane().add(logoWindow, BorderLayout.NORTH);
        frame.getContentPane().add(mainWindow, BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(900, 650);
        frame.setVisible(true);
    }

    private interface HostStep {
        void run() throws UIException;
    }

    private static void run(HostStep step) {
        try {
            step.run();
        } catch (UIException e) {
            e.printStackTrace();
        }
    }

    // UIPlugInInterface
    public UISecurityManager getSecurityManager() {
        return this;
    }

    public UIServiceManager getServiceManager() {
        return this;
    }

    public Object getData(String theKey) {
        return "WS.Key.Facility".equals(theKey) ? settings.getProperty("facility") : settings.getProperty(theKey);
    }

    public boolean isLogin() {
        return login;
    }

    public void logout() {
        login = false;
    }

    // UISecurityManager
    public String getUser() {
        return settings.getProperty("user");
    }

    public boolean hasRight(String theRight) {
        return Arrays.asList(settings.getProperty("rights", "").split(",")).contains(theRight);
    }

    // UIServiceManager
    public LocalService getLocalService(String theName) {
        return services.get(theName);
    }

    public void grabService(UIComponent theComponent, String theName) {
        grabbed.add(theName);
    }
}
