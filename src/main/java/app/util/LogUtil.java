/*
 * Level-gated wrapper over android.util.Log: each method logs only when level is at least its
 * threshold. For example, level 3 (LEVEL_INFO) lets info, warn and error through but drops debug
 * and verbose.
 */
package app.util;

import android.util.Log;

public class LogUtil {

	public static final int LEVEL_OFF = 0;

	public static final int LEVEL_ERROR = 1;

	public static final int LEVEL_WARN = 2;

	public static final int LEVEL_INFO = 3;

	public static final int LEVEL_DEBUG = 4;

	public static final int LEVEL_VERBOSE = 5;

	public static String TAG = "LogUtil";

	public static void debug(String tag, String msg) {
		if (level >= LEVEL_DEBUG)
			Log.d(tag, msg);
	}

	public static void warn(Throwable e) {
		if (level >= LEVEL_WARN) {
			Log.w(TAG, "", e);
		}
	}

	public static void info(String tag, String msg) {
		if (level >= LEVEL_INFO)
			Log.i(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		if (level >= LEVEL_VERBOSE)
			Log.v(tag, msg);
	}

	public static void warn(String tag, String msg) {
		if (level >= LEVEL_WARN)
			Log.w(tag, msg);
	}

	public static void error(Throwable e) {
		if (level >= LEVEL_ERROR)
			Log.e(TAG, "", e);
	}

	/**
	 * A null msg drops the whole entry, throwable included.
	 */
	public static void warn(String msg, Throwable e) {
		if (level >= LEVEL_WARN && msg != null)
			Log.w(TAG, msg, e);
	}

	public static void error(String msg, Throwable e) {
		if (level >= LEVEL_ERROR && msg != null)
			Log.e(TAG, msg, e);
	}

	public static void error(String tag, String msg) {
		if (level >= LEVEL_ERROR)
			Log.e(tag, msg);
	}

	/**
	 * Starts at 0, LEVEL_OFF, so nothing is logged until a caller raises it.
	 */
	public static int level;
}
