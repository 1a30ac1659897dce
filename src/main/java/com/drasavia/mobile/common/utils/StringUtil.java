package com.drasavia.mobile.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtil {

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /** An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. */
    public static boolean isMobileNumber(String str) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail.
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    public static boolean isPhoneNumber(String str) {
        return isMobileNumber(str);
    }

    /** True when the text holds a character outside the Basic Multilingual Plane or a symbol in the emoji blocks. */
    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Each half of a surrogate pair trips the check, so a supplementary character is
            // caught at its first half.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }

    public static String streamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // The stream is closed here on success; the caller need not close it.
        in.close();
        // Bytes are read as UTF-8 whatever their source.
        return out.toString("UTF-8");
    }
}
