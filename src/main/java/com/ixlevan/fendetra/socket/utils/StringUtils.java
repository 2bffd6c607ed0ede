/*
 * Decodes received bytes into text with a chosen charset.
 */
package com.ixlevan.fendetra.socket.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringUtils {

    /**
     * 按编码把字节转成字符串，charsetName为null时用UTF-8
     */
    public static String byteToString(byte[] dataByte, String charsetName) {
        // An unknown or unsupported name makes Charset.forName throw instead of falling back to
        // UTF-8.
        return new String(dataByte, charsetName == null ? StandardCharsets.UTF_8 : Charset.forName(charsetName));
    }
}
