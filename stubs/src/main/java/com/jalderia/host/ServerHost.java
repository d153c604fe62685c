/* Server host stand-in: does the servlet container's part for DBConfigPlugInServlet (and no more). It reads
 * the servlet's init-params from a properties file, points JNDI (simple-jndi) at stubs/src/main/resources/jndi,
 * creates the RMI registry, binds the spec-system server replacement at the ErfsaService URL, registers the
 * DB service named by DBService, runs init(ServletConfig), prints what the plug-in published and calls
 * destroy() on shutdown. */
package com.jalderia.host;

import com.jalderia.dbconfig.plugin.DBConfigPlugInServlet;
import com.jalderia.fabgui.dbservice.service.DataSourceDBService;
import com.jalderia.fabgui.gsc.GSCollection;
import com.jalderia.specsys.server.SpecSysServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.sql.DataSource;

public class ServerHost {

    /** Usage: ServerHost [init-params file], default stubs/src/main/resources/server.properties */
    public static void main(String[] args) throws Exception {
        Properties initParams = new Properties();
        try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/src/main/resources/server.properties")) {
            initParams.load(in);
        }
        final DBConfigPlugInServlet servlet = start(initParams);
        System.out.println("classes:    " + Arrays.toString(servlet.getClasses()));
        System.out.println("services:   " + Arrays.toString(servlet.getServices()));
        System.out.println("parameters: " + Arrays.toString(servlet.getParameters()));
        System.out.println("DBConfig server is up at " + initParams.getProperty("DBConfigRegistry"));
        Runtime.getRuntime().addShutdownHook(new Thread(servlet::destroy));
    }

    public static DBConfigPlugInServlet start(final Properties initParams) throws Exception {
        System.getProperties().putIfAbsent("java.naming.factory.initial", "org.osjava.sj.SimpleJndiContextFactory");
        System.getProperties().putIfAbsent("org.osjava.sj.root", "stubs/src/main/resources/jndi");
        System.getProperties().putIfAbsent("org.osjava.sj.delimiter", "/");
        System.getProperties().putIfAbsent("org.osjava.sj.space", "java:");

        String registry = initParams.getProperty("DBConfigRegistry");
        LocateRegistry.createRegistry(URI.create(registry).getPort());
        String erfsa = initParams.getProperty("ErfsaService");
        if (erfsa != null && !erfsa.isEmpty()) {
            try (InputStream data = ServerHost.class.getResourceAsStream("/specsys/specrevs.properties")) {
                Naming.rebind(erfsa, new SpecSysServer(data));
            }
        }
        DataSource ds = (DataSource) new InitialContext().lookup("java:/jdbc/iqsysEmsDS");
        GSCollection.addService(initParams.getProperty("DBService", ""), new DataSourceDBService(ds));

        DBConfigPlugInServlet servlet = new DBConfigPlugInServlet();
        servlet.init(config(initParams));
        return servlet;
    }

    /** The servlet's configuration: its init-params are the given properties. */
    public static ServletConfig config(final Properties initParams) {
        return new ServletConfig() {
            public String getServletName() {
                return "DBConfig";
            }

            public ServletContext getServletContext() {
                return null;
            }

            public String getInitParameter(String name) {
                return initParams.getProperty(name);
            }

            public Enumeration<String> getInitParameterNames() {
                return Collections.enumeration(initParams.stringPropertyNames());
            }
        };
    }
}
