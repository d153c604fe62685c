/* Applet host stand-in: does the browser's part for AppletDBConfigMain (and no more). It gives the applet its
 * parameters and a codebase on localhost through an AppletStub, and an AppletContext whose showDocument hands
 * the URL to the desktop's browser where there is one and otherwise prints it; it calls init() and start(),
 * shows the applet in a frame, and calls stop() and destroy() when the frame closes. */
package com.jalderia.host;

import com.jalderia.dbconfig.applet.AppletDBConfigMain;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

@SuppressWarnings("deprecation")
public class AppletHost implements AppletStub, AppletContext {

    private final Properties settings;
    public final AppletDBConfigMain applet = new AppletDBConfigMain();
    /** The documents the applet asked the browser to show. */
    public final List<URL> shown = new ArrayList<>();

    public AppletHost(Properties settings) {
        this.settings = settings;
        applet.setStub(this);
    }

    /** Usage: AppletHost [settings file] [key=value ...], default stubs/src/main/resources/applet.properties */
    public static void main(String[] args) throws Exception {
        final AppletHost host = new AppletHost(WebGuiHost.loadSettings(args, "stubs/src/main/resources/applet.properties"));
        SwingUtilities.invokeAndWait(() -> {
            host.start();
            JFrame frame = new JFrame("Applet - " + host.getCodeBase());
            frame.getContentPane().add(host.applet);
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    host.applet.stop();
                    host.applet.destroy();
                    System.exit(0);
                }
            });
            frame.setSize(900, 650);
            frame.setVisible(true);
        });
    }

    public void start() {
        applet.init();
        applet.start();
    }

    // AppletStub
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        try {
            return new URL(settings.getProperty("codebase"));
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getParameter(String name) {
        return settings.getProperty(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    // AppletContext
    public void showDocument(URL url, String target) {
        shown.add(url);
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(url.toURI());
                return;
            }
        } catch (Exception e) {
            System.out.println("No browser: " + e);
        }
        System.out.println("showDocument(" + url + ", " + target + ")");
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.<Applet>singletonList(applet));
    }

    public void showStatus(String status) {
        System.out.println(status);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.<String>emptyList().iterator();
    }
}
