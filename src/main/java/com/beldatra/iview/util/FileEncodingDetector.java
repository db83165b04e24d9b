package com.beldatra.iview.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检测XML文件的字符编码：字节顺序标记（BOM）优先，其次是XML声明中的encoding，都没有时为UTF-8。
 */
public class FileEncodingDetector {

    private static final String DEFAULT_ENCODING = "UTF-8";

    /** The XML declaration must fit in the head read from the file. */
    private static final int HEAD_SIZE = 1024;

    private static final Pattern DECLARED_ENCODING =
        Pattern.compile("^<\\?xml[^>]*?\\sencoding\\s*=\\s*[\"']([A-Za-z][A-Za-z0-9._-]*)[\"']");

    /**
     * 检测文件的字符编码.
     *
     * @param file XML文件
     * @return 字符集名称
     * @throws IOException 读文件失败
     */
    public static String detect(File file) throws IOException {
        byte[] head = new byte[HEAD_SIZE];
        int len = 0;
        try (InputStream in = new FileInputStream(file)) {
            for (int n; len < head.length && (n = in.read(head, len, head.length - len)) > 0;) {
                len += n;
            }
        }

        if (len >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB
            && (head[2] & 0xFF) == 0xBF) {
            return "UTF-8";
        }
        if (len >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
            // The byte order is named, so text encoded with it carries no further mark.
            return "UTF-16BE";
        }
        if (len >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }

        // Read byte by byte: the declaration is ASCII in every ASCII-compatible encoding.
        String text = new String(head, 0, len, StandardCharsets.ISO_8859_1);
        Matcher m = DECLARED_ENCODING.matcher(text);
        return m.find() ? m.group(1) : DEFAULT_ENCODING;
    }
}
