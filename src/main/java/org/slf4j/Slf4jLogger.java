/*
 * Implements the SLF4J Logger by sending every message, whatever its level, to DebugTracer.trace,
 * so the level is not kept. The debug, info, warn and error overloads each forward their arguments
 * unchanged to the matching trace overload. Those overloads build a single string by plain
 * concatenation, so "{}" placeholders are never filled in.
 */
package org.slf4j;

import com.beldatra.lmt.util.DebugTracer;
import java.util.Arrays;

public class Slf4jLogger implements Logger {

    @Override
    public void trace(String s) {
        DebugTracer.trace(s);
    }

    @Override
    public void trace(String s, Object o) {
        // For example, trace("id=", 7) sends "id=7", and trace("id={}", 7) sends "id={}7".
        DebugTracer.trace(s + o);
    }

    @Override
    public void trace(String s, Object o, Object o1) {
        DebugTracer.trace(s + o + o1);
    }

    @Override
    public void trace(String s, Object[] objects) {
        // Arrays.toString adds the brackets, so "n" with {1, 2} sends "n[1, 2]", and a null array
        // appends "null".
        DebugTracer.trace(s + Arrays.toString(objects));
    }

    @Override
    public void trace(String s, Throwable throwable) {
        // The message and the throwable go out as two separate trace calls, message first.
        DebugTracer.trace(s);
        DebugTracer.trace(throwable);
    }

    @Override
    public void debug(String s) {
        // From here on, each level forwards to trace with the same arguments, so all levels
        // produce identical output.
        this.trace(s);
    }

    @Override
    public void debug(String s, Object o) {
        this.trace(s, o);
    }

    @Override
    public void debug(String s, Object o, Object o1) {
        this.trace(s, o, o1);
    }

    @Override
    public void debug(String s, Object[] objects) {
        this.trace(s, objects);
    }

    @Override
    public void debug(String s, Throwable throwable) {
        this.trace(s, throwable);
    }

    @Override
    public void info(String s) {
        this.trace(s);
    }

    @Override
    public void info(String s, Object o) {
        this.trace(s, o);
    }

    @Override
    public void info(String s, Object o, Object o1) {
        this.trace(s, o, o1);
    }

    @Override
    public void info(String s, Object[] objects) {
        this.trace(s, objects);
    }

    @Override
    public void info(String s, Throwable throwable) {
        this.trace(s, throwable);
    }

    @Override
    public void warn(String s) {
        this.trace(s);
    }

    @Override
    public void warn(String s, Object o) {
        this.trace(s, o);
    }

    @Override
    public void warn(String s, Object[] objects) {
        this.trace(s, objects);
    }

    @Override
    public void warn(String s, Object o, Object o1) {
        this.trace(s, o, o1);
    }

    @Override
    public void warn(String s, Throwable throwable) {
        this.trace(s, throwable);
    }

    @Override
    public void error(String s) {
        this.trace(s);
    }

    @Override
    public void error(String s, Object o) {
        this.trace(s, o);
    }

    @Override
    public void error(String s, Object o, Object o1) {
        this.trace(s, o, o1);
    }

    @Override
    public void error(String s, Object[] objects) {
        this.trace(s, objects);
    }

    @Override
    public void error(String s, Throwable throwable) {
        this.trace(s, throwable);
    }
}
