/*
 * Sends verbose, debug, info, warning and error messages to android.util.Log under one fixed tag.
 * Each level has three overloads: message only, throwable only, and both. The first two pass null
 * for the missing argument to the third, which makes the Log call.
 */
package net.garrafen.integralplanner.utils;

import android.util.Log;

public class CLog {

    /**
     * Every level uses this tag, so all entries can be filtered together.
     */
    private static String TAG = "Integral_Planner";

    public static void v(String message) {
        v(message, null);
    }

    public static void v(Throwable e) {
        v(null, e);
    }

    public static void v(String message, Throwable e) {
        Log.v(TAG, message, e);
    }

    public static void d(String message) {
        d(message, null);
    }

    public static void d(Throwable e) {
        d(null, e);
    }

    public static void d(String message, Throwable e) {
        Log.d(TAG, message, e);
    }

    public static void i(String message) {
        i(message, null);
    }

    public static void i(Throwable e) {
        i(null, e);
    }

    public static void i(String message, Throwable e) {
        Log.i(TAG, message, e);
    }

    public static void w(String message) {
        w(message, null);
    }

    public static void w(Throwable e) {
        w(null, e);
    }

    public static void w(String message, Throwable e) {
        Log.w(TAG, message, e);
    }

    public static void e(String message) {
        e(message, null);
    }

    public static void e(Throwable e) {
        e(null, e);
    }

    public static void e(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
