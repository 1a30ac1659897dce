/*
 * Stand-in for the push service's SDK (com.tencent.android.tpush): a notification the user tapped.
 */
package com.tencent.android.tpush;

/**
 * Empty here; the real result holds the tapped notification's title and content.
 */
public class XGPushClickedResult {
}
