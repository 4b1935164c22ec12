/*
 * Writes msg to the Android log at info level under tag.
 */
package com.qiyukf.basesdk.a;

import android.util.Log;

/**
 * SDK 日志
 *
 */
public class a {

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }
}
