/*
 * Writes messages to the Android log, splitting long ones. error is the only public method and
 * uses the error level; logChunked cuts the text into pieces of at most 3000 characters, and
 * logWithLevel maps each Level to the matching android.util.Log call.
 */
package com.tencent.tme.security.log;

import android.util.Log;

public class ASLog {
    protected enum Level {
        verbose,
        debug,
        info,
        warn,
        error
    }

    public static void error(String tag, String message) {
        logChunked(tag, message, Level.error);
    }

    // Long messages are split into pieces so each log call stays short
    private static void logChunked(String tag, String message, Level level) {
        final int CHUNK_SIZE = 3000;

        // A message of 7000 characters becomes three calls: 0 to 3000, 3000 to 6000, and the last
        // 1000 from 6000, while one of exactly 3000 goes out whole. message must not be null,
        // since length() is called on it.
        if (message.length() > CHUNK_SIZE) {
            int startIdx = 0;
            while (startIdx < message.length()) {
                int endIdx = startIdx + CHUNK_SIZE;
                if (endIdx < message.length()) {
                    logWithLevel(tag, message.substring(startIdx, endIdx), level);
                } else {
                    logWithLevel(tag, message.substring(startIdx), level);
                }
                startIdx = endIdx;
            }
        } else {
            logWithLevel(tag, message, level);
        }
    }

    private static void logWithLevel(String tag, String message, Level level) {
        switch (level) {
            case verbose:
                Log.v(tag, message);
                break;
            case debug:
                Log.d(tag, message);
                break;
            case info:
                Log.i(tag, message);
                break;
            case warn:
                Log.w(tag, message);
                break;
            case error:
                Log.e(tag, message);
                break;
            default:
                Log.i(tag, message);
                break;
        }
    }
}
