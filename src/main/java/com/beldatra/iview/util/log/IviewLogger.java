/*
 * Sends every logging call to DebugTracer through a single enum constant, so all levels share one
 * output and cannot be told apart. The debug, info, warn and error overloads each forward to the
 * trace overload with the same parameters. Patterns are not formatted: the trace overloads join
 * the pattern and the arguments' string forms.
 */
package com.beldatra.iview.util.log;

import com.beldatra.lmt.util.DebugTracer;

public enum IviewLogger {
    SINGLE;
    /**
     * Every caller gets the same instance; the class and key arguments are not used.
     */
    public static IviewLogger getLogger(Class<?> c, String k){
        return SINGLE;
    }
    public void trace(String s){
        DebugTracer.trace(s);
    }
    /**
     * Example: trace("count=", 3) traces "count=3", with nothing in the pattern substituted.
     */
    public void trace(String pattern, Object msg){
        DebugTracer.trace(pattern + msg);
    }
    public void trace(String pattern, Object msg, Object msg2){
        DebugTracer.trace(pattern + msg + msg2);
    }
    public void trace(String pattern, Object[] msgs){
        DebugTracer.trace(pattern + msgs);
    }
    public void trace(String msg, Throwable throwable){
        DebugTracer.trace(throwable);
    }
    
    /**
     * The level name has no effect on what is traced; only the parameters matter.
     */
    public void debug(String s){
        trace(s);
    }
    public void debug(String pattern, Object msg){
        trace(pattern, msg);
    }
    public void debug(String pattern, Object msg, Object msg2){
        trace(pattern, msg, msg2);
    }
    public void debug(String pattern, Object[] msgs){
        trace(pattern, msgs);
    }
    public void debug(String msg, Throwable throwable){
        trace(msg, throwable);
    }
    
    public void info(String s){
        trace(s);
    }
    public void info(String pattern, Object msg){
        trace(pattern, msg);
    }
    public void info(String pattern, Object msg, Object msg2){
        trace(pattern, msg, msg2);
    }
    public void info(String pattern, Object[] msgs){
        trace(pattern, msgs);
    }
    public void info(String msg, Throwable throwable){
        trace(msg, throwable);
    }
    
    public void warn(String s){
        trace(s);
    }
    public void warn(String pattern, Object msg){
        trace(pattern, msg);
    }
    public void warn(String pattern, Object[] msgs){
        trace(pattern, msgs);
    }
    public void warn(String pattern, Object msg, Object msg2){
        trace(pattern, msg, msg2);
    }
    public void warn(String msg, Throwable throwable){
        trace(msg, throwable);
    }
    
    public void error(String s){
        trace(s);
    }
    public void error(String pattern, Object msg){
        trace(pattern, msg);
    }
    public void error(String pattern, Object msg, Object msg2){
        trace(pattern, msg, msg2);
    }
    public void error(String pattern, Object[] msgs){
        trace(pattern, msgs);
    }
    public void error(String msg, Throwable throwable){
        trace(msg, throwable);
    }
    
}
