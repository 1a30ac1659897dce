/*
 * Raw Gson type token subclass with no type argument and no members.
 */
package com.drasavia.courier.common.util;

import com.google.gson.reflect.TypeToken;

final class JsonTypeToken extends TypeToken {

}
