package com.beldatra.lmt.util;

/**
 * The console trace that every logger of the client ends in: a text goes out as a line, a
 * throwable as its stack trace.
 */
public final class DebugTracer {

    private DebugTracer() {
    }

    public static void trace(String message) {
        System.out.println(message);
    }

    public static void trace(Throwable throwable) {
        throwable.printStackTrace(System.out);
    }
}
