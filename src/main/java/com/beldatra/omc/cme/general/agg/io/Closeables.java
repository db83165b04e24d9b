package com.beldatra.omc.cme.general.agg.io;

import java.io.Closeable;

public final class Closeables {

    private Closeables() {
    }

    /**
     * Closes the closeable without throwing any IOException. A null closeable is ignored, and a
     * close failure is only logged.
     *
     * @param closeable the closeable to close, may be null
     */
    public static void closeQuietly(Closeable closeable) {
        com.google.common.io.Closeables.closeQuietly(closeable);
    }

}
