/*
 * Checks how the Delete key edits the first hex group of a MACAddressTextField, both at the end of
 * the group and in its middle.
 */
package com.beldatra.iview.templates.textfield;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.beldatra.omc.cme.general.app.xmltool.AppletFixture;

/**
 * Keys typed into the hex fields of a MAC address.
 */
public class MACAddressTextFieldTest {

    /**
     * Puts the caret at the given index, sends a single DELETE key press straight to the field
     * without a real keyboard, and returns the field's text afterwards.
     */
    private static String delete(JFormattedTextField field, int caret) {
        field.setCaretPosition(caret);
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        return field.getText();
    }

    @Test
    public void deleteRemovesTheCharacterAtTheCaretAndNothingAtTheEnd() throws Exception {
        // All Swing work runs on the event thread, and the frame is shown and packed so the field
        // is laid out before keys reach it.
        SwingUtilities.invokeAndWait(() -> {
            MACAddressTextField mac = new MACAddressTextField("00e0-fc12-3a4c");
            JFrame frame = new JFrame();
            frame.add(mac);
            frame.pack();
            frame.setVisible(true);
            JFormattedTextField first = AppletFixture.findAll(mac, JFormattedTextField.class).get(0);
            // The first group reads "00E0", upper-cased from the given text; with the caret at 4,
            // past its last character, Delete changes nothing.
            assertEquals("00E0", delete(first, 4));
            // With the caret at 2, the "E" is removed and the group keeps four places by ending in
            // a space.
            assertEquals("000 ", delete(first, 2));
            frame.dispose();
        });
    }
}
