/*
 * Checks how a CellData tracks its state through edits and undo, including cells created as NEW or
 * DELETED, and how a row of cells reports one state.
 */
package com.jalderia.dbconfig.gui.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CellDataTest {

	@Test
	public void changesMarkAStoredCellAndUndoRestoresIt() {
		CellData cell = new CellData("A", CellData.UNMODIFIED);
		// Setting the text the cell already holds leaves it UNMODIFIED; only a differing text
		// marks it CHANGED.
		cell.changeByLogic("A");
		assertEquals(CellData.UNMODIFIED, cell.isModified());
		cell.changeByLogic("B");
		assertEquals(CellData.CHANGED, cell.isModified());
		assertEquals("A", cell.getOriginString());
		cell.undoByLogic();
		assertEquals("A", cell.getString());
		assertEquals(CellData.UNMODIFIED, cell.isModified());
	}

	@Test
	public void newCellsStayNewAndDeletedCellsIgnoreEdits() {
		CellData fresh = new CellData(CellData.NEW);
		// A cell built from a state alone starts with the INITDATA text.
		assertEquals(CellData.INITDATA, fresh.getString());
		fresh.changeByLogic("X");
		assertEquals(CellData.NEW, fresh.isModified());
		fresh.undoByLogic();
		assertEquals(CellData.NEW, fresh.isModified());

		// A DELETED cell keeps its text through an edit, yet undo returns it to UNMODIFIED.
		CellData deleted = new CellData("A", CellData.DELETED);
		deleted.changeByLogic("B");
		assertEquals("A", deleted.getString());
		deleted.undoByLogic();
		assertEquals(CellData.UNMODIFIED, deleted.isModified());
	}

	@Test
	public void theRowStateIsThatOfItsFirstMarkedCell() {
		// The row's state comes from its second cell, the first that is not UNMODIFIED, so the
		// DELETED third cell is not reached.
		CellData[] row = {new CellData("A", CellData.UNMODIFIED), new CellData("B", CellData.CHANGED),
				new CellData("C", CellData.DELETED)};
		assertEquals(CellData.CHANGED, CellData.isModified(row));
		assertEquals(CellData.UNMODIFIED, CellData.isModified(new CellData[] {row[0]}));
	}
}
