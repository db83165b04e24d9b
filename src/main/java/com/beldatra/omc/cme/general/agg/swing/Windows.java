package com.beldatra.omc.cme.general.agg.swing;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * Utilities for dealing with java.awt.Window-s.
 */
public final class Windows {

    /**
     * Static helpers only, so the class cannot be instantiated.
     */
    private Windows() {
    }

    /**
     * Generates an action listener that works as follows:
     * 
     * <ul>
     * <li>If window is null, nothing happens.
     * <li>If window isn't displayable, nothing happens.
     * <li>Otherwise window is disposed {@link Window#dispose()}, so it can be
     * used to dispose dialogs or frames.
     * </ul>
     * 
     * @param window
     *            nullable window
     * @return action listener to dispose window
     */
    public static ActionListener disposeAction(Window window) {
        return new DisposeAction(window);
    }

    private static class DisposeAction implements ActionListener {
        private Window window;

        public DisposeAction(Window window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            if (null == window) {
                return;
            }
            // A window that is already disposed has no native peer and is skipped, so repeated
            // actions after the first dispose do nothing.
            if (window.isDisplayable()) {
                window.dispose();
            }
        }
    }

    /**
     * Generates an action listener that works as follows:
     * 
     * <ul>
     * <li>If window is null, nothing happens.
     * <li>Otherwise a {@link WindowEvent#WINDOW_CLOSING} event is dispatched to
     * the window, so its window listeners handle the closing.
     * </ul>
     * 
     * @param window
     *            nullable window
     * @return action listener to close window
     */
    public static ActionListener closingAction(Window window) {
        return new ClosingAction(window);
    }

    private static class ClosingAction implements ActionListener {
        private Window window;

        public ClosingAction(Window window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            if (null == window) {
                return;
            }
            // Going through WINDOW_CLOSING runs the window's listeners and, for frames and
            // dialogs, their default close operation, which may hide, dispose or ignore the close.
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        }
    }
}
