/*
 * Checks that ProblemTableLocator moves a table's selection to the given row and column even when
 * another cell is already selected.
 */
package com.beldatra.omc.cme.general.face.dialog;

import static org.junit.Assert.assertTrue;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Jumping from a reported problem to its table cell.
 */
public class ProblemTableLocatorTest {

    @Test
    public void locatingSelectsTheProblemCellAfterAnEarlierSelection() {
        JTable table = new JTable(3, 3);
        table.setCellSelectionEnabled(true);
        // Selecting 0,0 first makes the test show that the locator replaces an existing selection.
        table.changeSelection(0, 0, false, false);

        new ProblemTableLocator(table, 2, 1).locateProblem();

        assertTrue(table.isCellSelected(2, 1));
    }
}
