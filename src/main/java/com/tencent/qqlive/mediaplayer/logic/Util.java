/*
 * Static helpers for string emptiness, lenient int parsing, external storage checks, reading a
 * file name or line number from the current stack, and logging an exception's stack trace through
 * pi.Log.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

public class Util{
	private static final String TAG = "Util";
	public static boolean isEmpty(String str) {
        return (str == null || str.length() <= 0);
    }
	
	public static int optInt(String string, int defalut) {
        // Null or empty input returns the default without parsing. Text that doesn't parse, such
        // as "12a", is logged and also gives the default, while "42" gives 42.
        int retVal = defalut;
        try {
            if (!isEmpty(string)) {
                retVal = Integer.parseInt(string);
            }
        } catch (NumberFormatException e) {
           e(TAG, e);
        }

        return retVal;
    }
	
    /**
     * check if request SDCARD dir is permitted.
     * 
     * @return true if sdcard mounted and writable,else return false.
     */
    public static boolean isExtStorageAvailable() {
        String state = Environment.getExternalStorageState();

        // Check media is ready
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return false;
        }

        // check is writable
        if (!Environment.getExternalStorageDirectory().canWrite()) {
            return false;
        }

        return true;
    }


    /**
     * 返回调用该函数所在的行号
     */
    static public int LINE_NO() {
        // Reads the line number of a fixed frame of the current thread's stack trace.
        return Thread.currentThread().getStackTrace()[2].getLineNumber();
    }

    /**
     * 返回调用该函数所在的文件名
     */
    static public String FILE_NAME() {
        return Thread.currentThread().getStackTrace()[2].getFileName();
    }

    public static int e(String tag, Throwable tr) {
    	return e(tag, tr, "");
    }
    
    public static int e(String tag, Throwable tr, String extra) {
    	// The message is extra plus a newline when extra is non-empty, followed by the stack trace
    	// when tr is non-null. With both empty, an empty message is still logged, and the method
    	// always returns 0.
    	String msg = "";
    	if (!TextUtils.isEmpty(extra)) {
    	    msg = extra + "\n";
    	}
    	if (tr != null) {
    		msg += Log.getStackTraceString(tr);
    	}
    	pi.Log.printTag(null, 0, 10, tag, msg);
        return 0;
    }
    
}
