/*
 * Converts between bytes and base64 text with the +/ alphabet. encodeBase64 packs each three bytes
 * into four characters and pads the tail with '='. decodeBase64 walks four-character groups back
 * into bytes written to the caller's stream, using decodeSextet to turn each character into its
 * six-bit value.
 */
package com.chuanglan.alivedetected;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64Codec {

    /**
     * The base64 alphabet
     */
    public final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * decode a base64 encoded sextet
     *
     * @param c char to be decode
     */
    public static int decodeSextet(char c) {
        if (c >= 'A' && c <= 'Z')
            return (c - 'A');
        if (c >= 'a' && c <= 'z')
            return (c - 'a' + 26);
        if (c >= '0' && c <= '9')
            return (c - '0' + 52);
        switch (c) {
        case '+':
            return 62;
        case '/':
            return 63;
        // '=' yields 0 so a padded group still sums cleanly; decodeBase64 stops before writing the
        // bytes that padding stands for.
        case '=':
            return 0;
        }

        // Any character outside the alphabet ends here, including a space inside a group, and
        // decodeBase64 lets the exception propagate.
        throw new RuntimeException("unexpected code: " + c);
    }

    /**
     * base64 encode
     *
     * @return base64 encode data.
     */
    public static String encodeBase64(byte[] bytes) {
        int limit = bytes.length;
        StringBuilder base64Data = new StringBuilder(bytes.length * 3 / 2);
        int counter = 0;
        int i = 0;
        // The loop takes only full three-byte groups, so i ends on the 0, 1 or 2 leftover bytes.
        // For example, 5 bytes give one pass and exit with i=3, leaving two bytes for the tail.
        for (i = 0; i <= limit - 3; i += 3) {
            // Masking with 0xff stops negative bytes from sign-extending, so j holds exactly 24
            // bits, split below into four 6-bit indices.
            int j = ((bytes[i] & 0xff) << 16) | ((bytes[i + 1] & 0xff) << 8) | ((bytes[i + 2] & 0xff) << 0);
            base64Data.append(ALPHABET[(j >> 18) & 0x3f]);
            base64Data.append(ALPHABET[(j >> 12) & 0x3f]);
            base64Data.append(ALPHABET[(j >> 6) & 0x3f]);
            base64Data.append(ALPHABET[(j >> 0) & 0x3f]);
            // A space follows every 15th group, that is every 60 characters; decodeBase64 skips
            // such spaces between groups.
            if (counter++ >= 14) {
                base64Data.append(" ");
                counter = 0;
            }
        }

        // Two leftover bytes give three characters plus '='; one gives two characters plus '==';
        // empty input returns an empty string.
        if (i == bytes.length - 2) {
            int j = ((bytes[i] & 0xff) << 16) | ((bytes[i + 1] & 0xff) << 8);
            base64Data.append(ALPHABET[(j >> 18) & 0x3f]);
            base64Data.append(ALPHABET[(j >> 12) & 0x3f]);
            base64Data.append(ALPHABET[(j >> 6) & 0x3f]);
            base64Data.append("=");
        } else if (i == bytes.length - 1) {
            int j = ((bytes[i] & 0xff) << 16);
            base64Data.append(ALPHABET[(j >> 18) & 0x3f]);
            base64Data.append(ALPHABET[(j >> 12) & 0x3f]);
            base64Data.append("==");
        }

        return base64Data.toString();
    }

    /**
     * base64 decode
     *
     * @exception IOException
     */
    public static void decodeBase64(String base64Data, ByteArrayOutputStream target) throws IOException {
        int limit = base64Data.length();
        int i = 0;
        while (true) {
            // Skips every character at or below space before a group, including the separators
            // encodeBase64 adds.
            while (i < limit && base64Data.charAt(i) <= ' ') {
                i++;
            }
            if (i == limit)
                return;
            // Four characters must remain from i; a truncated group throws
            // StringIndexOutOfBoundsException.
            int tri = (decodeSextet(base64Data.charAt(i)) << 18) + (decodeSextet(base64Data.charAt(i + 1)) << 12)
                    + (decodeSextet(base64Data.charAt(i + 2)) << 6) + (decodeSextet(base64Data.charAt(i + 3)));
            target.write((tri >> 16) & 255);
            // '=' in the third slot means one real byte, and in the fourth it means two. Decoding
            // stops at the first padded group and ignores any text after it.
            if (base64Data.charAt(i + 2) == '=')
                break;
            target.write((tri >> 8) & 255);
            if (base64Data.charAt(i + 3) == '=')
                break;
            target.write((tri >> 0) & 255);
            i += 4;
        }
    }
}
