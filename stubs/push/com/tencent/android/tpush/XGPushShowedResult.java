/*
 * Stand-in for the push service's SDK (com.tencent.android.tpush): a notification the service showed.
 */
package com.tencent.android.tpush;

/**
 * Empty here; the real result holds the shown notification's content.
 */
public class XGPushShowedResult {
}
