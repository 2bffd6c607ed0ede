/*
 * Renders bytes as uppercase hex text, two digits per byte.
 */
package com.ixlevan.fendetra.socket.utils;

public class ByteUtils {

    /**
     * 字节转hex字符串，如 {0x1B, 0x40} 得 "1B40"
     */
    public static String hexToStr(byte[] dataByte) {
        StringBuilder builder = new StringBuilder(dataByte.length * 2);
        for (byte b : dataByte) {
            // Masking with 0xFF keeps a negative byte such as 0xBC from printing as FFFFFFBC.
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
