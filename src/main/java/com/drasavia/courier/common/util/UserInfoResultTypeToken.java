/*
 * Captures the generic type HttpResult<UserInfo> so Gson keeps its type argument while parsing.
 */
package com.drasavia.courier.common.util;

import com.google.gson.reflect.TypeToken;
import com.drasavia.courier.basicModule.entity.HttpResult;
import com.drasavia.courier.common.entity.UserInfo;

final class UserInfoResultTypeToken extends TypeToken<HttpResult<UserInfo>> {

}
