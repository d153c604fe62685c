/*
 * Parses a small XML table configuration with TransferSerializableXML and checks the table item it
 * yields. The checks cover the title, the split primary key, both where clauses, and one column of
 * each kind: string, combobox and boolean list. For attributes the XML leaves out, the test
 * expects the default values.
 */
package com.jalderia.dbconfig.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalderia.dbconfig.serializables.SerConfigColumnBool;
import com.jalderia.dbconfig.serializables.SerConfigColumnCombobox;
import com.jalderia.dbconfig.serializables.SerConfigColumnString;
import com.jalderia.dbconfig.serializables.SerConfigTableItem;
import com.jalderia.dbconfig.serializables.SerConfigTablesObject;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TransferSerializableXMLTest {

	@Test
	public void readsColumnsOfEachKindWithTheirDefaults() throws Exception {
		String xml = "<TableEditBasicData xmlns='http://amd.com/schemas/DBConfig.xsd'>"
				+ "<TableConfig TableName='T' PrimaryKey='A,B' Title='Tee'>"
				+ "<Column><String ColName='S'/></Column>"
				+ "<Column Editable='false'><Combobox ColName='C' ComboTable='X' ComboTableSelectColumn='N'"
				+ " ComboPossibleValuesRequest='ORDER BY N'/></Column>"
				+ "<Column><Boollist BoolSelectValuesCol='R' BoolSelectValuesDelimiter=','"
				+ " BoolPossibleValuesRequest='SELECT R FROM Y'/></Column>"
				+ "<WhereClauseRestrictedUser>A='1'</WhereClauseRestrictedUser>"
				+ "</TableConfig></TableEditBasicData>";
		// The parser takes bytes, so the string is encoded as UTF-8 first.
		SerConfigTablesObject config = new TransferSerializableXML().setContentFromXML(xml.getBytes(StandardCharsets.UTF_8));

		SerConfigTableItem table = config.getTables().get(0);
		assertEquals("Tee", table.getTitle());
		// PrimaryKey 'A,B' is expected to give two entries, one for each comma-separated name.
		assertEquals(2, table.getPrimaryKeyArr().length);
		// Only the restricted-user clause appears in the XML, so the plain where clause is
		// expected to stay null.
		assertNull(table.getWhereClause());
		assertEquals("A='1'", table.getRestrictedUserWhereClause());
		SerConfigColumnString string = (SerConfigColumnString) table.getColumns().get(0);
		// This column has no Editable attribute, so editable is expected to default to true.
		assertTrue(string.isEditable());
		SerConfigColumnCombobox combo = (SerConfigColumnCombobox) table.getColumns().get(1);
		assertFalse(combo.isEditable());
		// WithID is absent and is expected to read as false; the second column is expected at
		// position 1.
		assertFalse(combo.isWithID());
		assertEquals(1, combo.getPosition());
		// RotateTitle is optional
		SerConfigColumnBool bool = (SerConfigColumnBool) table.getColumns().get(2);
		assertFalse(bool.isRotateTitle());
		assertEquals("R", bool.getBoolSelectValuesCol());
	}
}
