/*
 * Builds the standard Base64 alphabet tables once, when the class loads: encodeTable maps a 6-bit
 * value to its character, and decodeTable maps an ASCII code back to that value.
 */
package com.drasavia.mobile.common.utils;

public final class Base64 {
    private static final byte[] decodeTable = new byte[128];

    private static final char[] encodeTable = new char[64];

    static {
        int i, j;
        // Every code starts as -1, so characters outside the alphabet, such as '=' or whitespace,
        // can be told apart from valid digits.
        for (i = 0; i < 128; ++i) {
            decodeTable[i] = (byte) -1;
        }
        for (i = 'Z'; i >= 'A'; --i) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (i = 'z'; i >= 'a'; --i) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (i = '9'; i >= '0'; --i) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (i = 0; i <= 25; ++i) {
            encodeTable[i] = (char) ('A' + i);
        }

        // j restarts at 0, so index 26 gets 'a' and index 28 gets 'c', matching decodeTable['c'] =
        // 2 + 26 = 28.
        for (i = 26, j = 0; i <= 51; ++i, ++j) {
            encodeTable[i] = (char) ('a' + j);
        }

        for (i = 52, j = 0; i <= 61; ++i, ++j) {
            encodeTable[i] = (char) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }
}
