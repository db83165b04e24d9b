/*
 * Each getLogger call returns a new Slf4jLogger and ignores its argument.
 */
package org.slf4j;

public class LoggerFactory {

    public static Logger getLogger(Class clazz) {
        return new Slf4jLogger();
    }

    public static Logger getLogger(String name) {
        return new Slf4jLogger();
    }
}
