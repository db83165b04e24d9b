/*
 * Returns the JVM's default charset, which can differ between machines and launch settings.
 */
package com.beldatra.omc.cme.general.agg.io;

import java.nio.charset.Charset;

/**
 * 编码相关工具类。
 */
public class Encodings {

    /**
     * 返回当前JVM默认编码格式。
     * @return JVM默认编码
     */
    public static Charset getSystemDefaultEncoding() {
        return Charset.defaultCharset();
    }

}
