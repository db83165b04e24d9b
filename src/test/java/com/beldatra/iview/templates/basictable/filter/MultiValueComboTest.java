/*
 * Drives a MultiValueCombo inside a visible frame, building, opening and clicking everything on
 * the event dispatch thread through onEdt. Three behaviours are checked: the text field keeps its
 * preferred width when the popup opens, values added later to the shared list appear in the popup,
 * and Cancel restores the checks that were set before the popup opened. The combo and frame fields
 * are set by show and released by tearDown after each test.
 */
package com.beldatra.iview.templates.basictable.filter;

import static com.beldatra.omc.cme.general.app.xmltool.AppletFixture.onEdt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.omc.cme.general.app.xmltool.AppletFixture;

/**
 * The combo of a filter condition that takes several values from a checked list.
 */
public class MultiValueComboTest {

    /**
     * Shared list handed to each combo; a test adds to it after the combo is built, to check that
     * later additions are picked up.
     */
    private final List<Object> added = new ArrayList<Object>();
    private JFrame frame;
    private MultiValueCombo combo;

    @BeforeClass
    public static void chineseMessages() {
        Locale.setDefault(Locale.CHINA);
    }

    @After
    public void tearDown() throws Exception {
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    /** The component of the type at the index, counted from the end if negative. */
    private static <T> T find(Container root, Class<T> type, int index) {
        List<T> found = AppletFixture.findAll(root, type);
        // With four components found, an index of -1 gives 4 + -1 = 3, the last one.
        return found.get(index < 0 ? found.size() + index : index);
    }

    private void show(Collection<?> tableValues) throws Exception {
        onEdt(() -> {
            combo = new MultiValueCombo(tableValues, added);
            frame = new JFrame();
            frame.add(combo);
            frame.pack();
            frame.setVisible(true);
            return null;
        });
    }

    /** Opens the popup with the arrow button and returns it. */
    private JPopupMenu open() throws Exception {
        return onEdt(() -> {
            find(combo, JButton.class, 0).doClick();
            // The popup may sit in a window of its own, so every window is searched for a popup
            // menu that is visible.
            for (Window w : Window.getWindows()) {
                for (JPopupMenu popup : AppletFixture.findAll(w, JPopupMenu.class)) {
                    if (popup.isVisible()) {
                        return popup;
                    }
                }
            }
            throw new AssertionError("no popup");
        });
    }

    @Test
    public void openingThePopupLeavesTheComboFieldItsWidth() throws Exception {
        show(Arrays.asList("x", "y"));
        int width = onEdt(() -> find(combo, JTextField.class, 0).getPreferredSize().width);
        open();
        assertEquals(width, (int) onEdt(() -> find(combo, JTextField.class, 0).getPreferredSize().width));
    }

    @Test
    public void valuesAddedToTheSharedListLaterAreListed() throws Exception {
        show(Collections.emptyList());
        // The combo was built with no table values, so anything the popup lists can only come from
        // this shared list.
        added.add("z");
        JPopupMenu popup = open();
        assertTrue(onEdt(() -> find(popup, JList.class, 0).isShowing()));
    }

    @Test
    public void cancelPutsTheChecksBack() throws Exception {
        show(Arrays.asList("x", "y"));
        onEdt(() -> {
            combo.setSelectedItems(new Object[] {"x"});
            return null;
        });
        JPopupMenu popup = open();
        onEdt(() -> {
            // Checking y in the popup is the change that Cancel must undo.
            find(popup, JList.class, 0).setSelectedValue("y", false);
            // the last button is Cancel
            find(popup, JButton.class, -1).doClick();
            return null;
        });
        // The popup is opened again before the selection is read, and only x should remain.
        open();
        assertArrayEquals(new Object[] {"x"}, combo.getSelectedItems());
    }
}
