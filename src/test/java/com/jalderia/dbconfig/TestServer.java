package com.jalderia.dbconfig;

import com.jalderia.dbconfig.plugin.DBConfigPlugInServlet;
import com.jalderia.dbconfig.rmi.DBConfigRmiServerInterface;
import com.jalderia.host.ServerHost;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.util.Properties;

import org.h2.tools.RunScript;

/**
 * The server as the README starts it (ServerHost with the shipped init-params), once per test run,
 * on a fresh database in a temporary folder and a free registry port.
 */
public final class TestServer {
	private static DBConfigPlugInServlet servlet;
	private static Properties initParams;

	private TestServer() {
	}

	public static synchronized DBConfigPlugInServlet servlet() throws Exception {
		if (servlet == null) {
			System.setProperty("java.rmi.server.hostname", "localhost");
			Path dir = Files.createTempDirectory("dbconfig");
			String url = "jdbc:h2:" + dir.resolve("db") + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
			RunScript.execute(url, "sa", "", "src/main/resources/dbconfig/schema.sql", StandardCharsets.UTF_8, false);
			try (Writer w = new FileWriter(dir.resolve("jdbc.properties").toFile())) {
				w.write("iqsysEmsDS/type=javax.sql.DataSource\niqsysEmsDS/driver=org.h2.Driver\n"
						+ "iqsysEmsDS/user=sa\niqsysEmsDS/password=\niqsysEmsDS/url=" + url + "\n");
			}
			System.setProperty("org.osjava.sj.root", dir.toString());
			int port;
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			initParams = new Properties();
			try (InputStream in = new FileInputStream("stubs/src/main/resources/server.properties")) {
				initParams.load(in);
			}
			initParams.setProperty("DBConfigRegistry", "rmi://localhost:" + port + "/DBConfig");
			initParams.setProperty("ErfsaService", "rmi://localhost:" + port + "/ErfsaService");
			servlet = ServerHost.start(initParams);
		}
		return servlet;
	}

	public static String registry() throws Exception {
		servlet();
		return initParams.getProperty("DBConfigRegistry");
	}

	/** A copy of the init-params the server was started with. */
	public static Properties initParams() throws Exception {
		servlet();
		return (Properties) initParams.clone();
	}

	/** The server as a remote caller sees it. */
	public static DBConfigRmiServerInterface remote() throws Exception {
		return (DBConfigRmiServerInterface) Naming.lookup(registry());
	}
}
