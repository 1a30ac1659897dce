/*
 * Turns JSON into the type held by a Gson type token, logging both the input text and the result.
 */
package com.drasavia.courier.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drasavia.mobile.common.log.Logger;

public class JsonUtil {
    public static <T> T parse(String json, TypeToken<T> targetType) {
        Logger.log("JsonUtil", "parseResult " + json);
        // getType keeps generic arguments, for example the UserInfo in HttpResult<UserInfo>.
        T t = new Gson().fromJson(json, targetType.getType());
        Logger.log("JsonUtil", "parseResult object = " + t);
        return t;
    }
}
