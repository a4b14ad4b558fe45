/*
 * Static error-log entry points that take a message, a code and a tag; each body is empty, so
 * calls do nothing.
 */
package net.garrafen.integralplanner.utils;

/**
 * LOG출력용
 */
public class MyLogger {
	private final static String TAG = "Integral_Planner";

	public static void e(String code, String msg) {
	}

	public static void e(String msg) {
	}

	public static void e(String tag, String code, String msg) {
	}
}
