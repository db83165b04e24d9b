package com.beldatra.omc.cme.general.agg.swing;

import javax.swing.SwingUtilities;

/**
 * Utility methods for running work on the event dispatch thread.
 */
public final class EventDispatchThreads {
    //
    // constructors
    //

    private EventDispatchThreads() {
        // nothing here...
    }

    //
    // public static methods
    //

    /**
     * Runs {@code runnable} at once when called on the event dispatch thread; from any other
     * thread it is queued there and this returns without waiting.
     */
    public static void run(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        }
        else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
