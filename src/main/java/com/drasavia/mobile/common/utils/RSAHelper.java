/*
 * Has no fields or methods and provides no behaviour of its own.
 */
package com.drasavia.mobile.common.utils;

public class RSAHelper {
}
