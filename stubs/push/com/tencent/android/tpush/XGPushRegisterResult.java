/*
 * Stand-in for the push service's SDK (com.tencent.android.tpush): the outcome of registering this device.
 */
package com.tencent.android.tpush;

/**
 * Empty here; the real result holds the device token.
 */
public class XGPushRegisterResult {
}
