/*
 * Helpers for Swing dialogs: a fixed dialog size and a binding that makes the Escape key run an
 * action. The Escape stroke is mapped in the dialog root pane's focused-window input map to a
 * private action-map key. That key's action calls the given listener. enableEscToClosing passes in
 * the listener from Windows.closingAction.
 */
package com.beldatra.omc.cme.general.agg.swing;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public final class Dialogs {

    private Dialogs() {
    }

    public enum UnifiedDialogSize {
        W820H620(new Dimension(820, 620));

        private Dimension dim;

        private UnifiedDialogSize(Dimension size) {
            dim = size;
        }

        /**
         * Returns a copy, so a caller can change the result without altering the dimension shared
         * by the enum constant.
         */
        public Dimension getDimension() {
            return new Dimension(dim);
        }

        public int getWidth() {
            return dim.width;
        }

        public int getHeight() {
            return dim.height;
        }

        public String toString() {
            // For example, W820H620 gives "820x620".
            return MessageFormat.format("{0}x{1}", dim.width, dim.height);
        }
    }

    private static final KeyStroke KEYSTROKE_ESC = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

    /**
     * ActionMap key
     */
    private static enum DialogActionMapKey {
        ACTION_ESC;
    }

    public static void enableEscToClosing(final JDialog dialog) {
        enableEscToAction(dialog, Windows.closingAction(dialog));
    }

    public static void enableEscToAction(final JDialog dialog, final ActionListener escAction) {
        JRootPane rootPane = dialog.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever component in the dialog has focus.
        // The enum key links this input-map entry to the action-map entry below, and a repeated
        // call replaces both entries.
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KEYSTROKE_ESC, DialogActionMapKey.ACTION_ESC);
        rootPane.getActionMap().put(DialogActionMapKey.ACTION_ESC, new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                // A null escAction is allowed: Escape stays bound but does nothing.
                if (null != escAction) {
                    escAction.actionPerformed(evt);
                }
            }
        });
    }

}
