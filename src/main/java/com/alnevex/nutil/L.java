/*
 * Static wrappers over android.util.Log at debug and error level. The Object overloads choose
 * their form by whether the argument is a Throwable, while the String overloads take the caller's
 * own tag.
 */
package com.alnevex.nutil;

import android.util.Log;

/**
 * Log shorthand of the library: a message alone goes under the tag "nutil"; a Throwable is logged
 * with its stack trace.
 */
public class L {
    private static final String TAG = "nutil";

    public static void d(Object msg) {
        if (msg instanceof Throwable) {
            // valueOf keeps a Throwable that has no message loggable, as the text "null".
            Log.d(TAG, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(TAG, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
