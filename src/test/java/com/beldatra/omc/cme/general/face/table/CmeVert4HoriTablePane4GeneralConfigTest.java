/*
 * Checks that a freshly built general-configuration pane shows a CmeVerticalTable backed by
 * CmeVert4HoriTableModel4GeneralConfig and has no horizontal table attached yet.
 */
package com.beldatra.omc.cme.general.face.table;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The vertical table of the general configuration.
 */
public class CmeVert4HoriTablePane4GeneralConfigTest {

    @BeforeClass
    public static void chineseMessages() {
        // Sets the JVM-wide default locale once, before any pane in this class is built.
        Locale.setDefault(Locale.CHINA);
    }

    @Test
    public void thePaneShowsItsVerticalTableBeforeAHorizontalTableIsAttached() {
        CmeVert4HoriTablePane4GeneralConfig pane = new CmeVert4HoriTablePane4GeneralConfig();
        // The exact class is compared, so a subclass of the model would fail, and the cast throws
        // if the viewport holds any other component.
        assertSame(CmeVert4HoriTableModel4GeneralConfig.class, ((CmeVerticalTable) pane.getViewport().getView()).getModel().getClass());
        assertNull(pane.getHorizontalTable());
    }
}
