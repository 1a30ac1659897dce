/*
 * Builds a request signature: non-empty parameters are joined as key=value& in sorted key order,
 * the secret is appended, and the MD5 of the whole string is returned.
 */
package com.drasavia.mobile.common.utils;

import com.drasavia.mobile.common.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtils {   
    
    public static String sign(Map<String, String> map, String secondKey) {
        List<String> list = new ArrayList<String>(map.keySet());
        // Example: {b=2, a=1, c=""} with secret K becomes "a=1&b=2&secret=K" before hashing; the
        // empty c is dropped.
        Collections.sort(list);
        StringBuffer sb = new StringBuffer("");
        for (String key : list) {
            String value = map.get(key);
            if (!StringUtil.isEmpty(value)) {
                sb.append(key).append("=").append(value).append("&");
            }
        }
        // the secret is masked in the log output
        int signLength = sb.length();
        sb.append("secret=").append(secondKey);
        Logger.debug("SignUtils", "signStr:   " + sb.substring(0, signLength) + "secret=***");
        return MD5Util.md5(sb.toString());
    }
    
}
