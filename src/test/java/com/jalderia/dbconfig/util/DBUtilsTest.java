/*
 * Checks that DBUtils.closeQuietly closes a result set and a statement opened on an in-memory H2
 * connection, and that it accepts null.
 */
package com.jalderia.dbconfig.util;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class DBUtilsTest {

	@Test
	public void closesQuietlyAndIgnoresNull() throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:h2:mem:dbutils")) {
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT 1");
			DBUtils.closeQuietly(rs);
			DBUtils.closeQuietly(stmt);
			assertTrue(rs.isClosed());
			assertTrue(stmt.isClosed());
			// No assertion follows, so the test passes as long as this call throws nothing.
			DBUtils.closeQuietly(null);
		}
	}
}
