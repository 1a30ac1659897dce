package com.drasavia.courier.basicModule.util;

import com.drasavia.mobile.common.utils.StringUtil;

/**
 * Checks of the phone and password fields.
 */
public class Validator {

    public static boolean isPhoneNumber(String phone) {
        return StringUtil.isMobileNumber(phone);
    }

    /** 6 to 20 visible ASCII characters: letters, digits and symbols, no spaces. */
    public static boolean isValidPassword(String password) {
        // matches needs the whole string to fit, so a space, a non-ASCII character or a 21st
        // character fails.
        return password != null && password.matches("[\\x21-\\x7e]{6,20}");
    }
}
