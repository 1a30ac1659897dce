/*
 * Two regex helpers: one checks whether a pattern occurs anywhere in a string, the other regroups
 * digits 3-4-4 with a separator.
 */
package com.drasavia.mobile.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtil {
    
    /**
     * 判断字符串是否match 正则表达式
     * @param search
     * @param regularExp
     */
    public static boolean containsMatch(String search, String regularExp) {
        // The pattern is compiled on every call, and find() succeeds if any part of search
        // matches, not only the whole string.
        Pattern pattern = Pattern.compile(regularExp);
        Matcher matcher = pattern.matcher(search);
        return matcher.find();
    }
    
    /**
     * 按分隔符格式化数字字符串(3-4-4位分组)
     * @param mixStr
     * @param seperator
     */
    public static String formatWithSeparator(String mixStr, String seperator) {
        // seperator is treated as a regular expression when stripped here, but as plain text when
        // it is put back in below.
        String phoneNumber = mixStr.replaceAll(seperator, "");
        
        String numberFormat = "(\\d{0,3})(\\d{0,4})(\\d{0,4})";
        Pattern pattern = Pattern.compile(numberFormat);
        Matcher matcher = pattern.matcher(phoneNumber);
        // Only the first non-empty match is formatted, and null comes back if there is none.
        // Example: "13812345678" with "-" gives "138-1234-5678", and "12345" gives "123-45".
        while (matcher.find()) {
            if (StringUtil.isEmpty(matcher.group())) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < matcher.groupCount(); ++ index) {
                // Check if match string is empty or not
                if (! StringUtil.isEmpty(matcher.group(index + 1))) {
                    if (index == 0) {
                        sb.append(matcher.group(index + 1));
                    } else {
                        sb.append(seperator + matcher.group(index + 1));
                    }
                }
            }
         return sb.toString();   
        }
        return null;
    }

}
