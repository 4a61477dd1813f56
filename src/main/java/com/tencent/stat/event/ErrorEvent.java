/*
 * Reports an ERROR event holding a text "er", an error type "ea" and, for some types, a thread.
 * The text is either the printed stack trace of a Throwable or a caller-supplied string, truncated
 * to a maximum length. For types 2 and 3, fillEventFields also passes the stored thread to
 * EmptySubmodel.encode.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.EmptySubmodel;
import com.tencent.stat.common.Util;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorEvent extends BaseEvent {

    private int errorType;
    private String stackTrace;
    private Thread thread;

    /**
     * A null throwable leaves errorType at 0 and stackTrace null, so "ea" is sent as 0 regardless
     * of the requested type.
     */
    private void recordError(int type, Throwable throwable) {
        if (throwable != null) {
            errorType = type;
            StringWriter stringwriter = new StringWriter();
            PrintWriter printwriter = new PrintWriter(stringwriter);
            throwable.printStackTrace(printwriter);
            printwriter.flush();
            printwriter.close();
            stackTrace = stringwriter.toString();
        }
        return;
    }

    public boolean fillEventFields(JSONObject jsonobject) throws JSONException {
        Util.jsonPut(jsonobject, "er", stackTrace);
        jsonobject.put("ea", errorType);
        // Only types 2 and 3 pass the thread on; the constructor without a thread leaves it null.
        if (errorType == 2 || errorType == 3) {
            (new EmptySubmodel(context)).encode(jsonobject, thread);
        }
        return true;
    }

    public EventType getEventType() {
        return EventType.ERROR;
    }

    /**
     * Replaces the seconds-based capture time from BaseEvent, and the new value is sent as "ts".
     */
    public void setTimestamp(long l) {
        timestamp = l;
    }

    public ErrorEvent(Context context, int i, int j, Throwable throwable, Thread thread1, StatSpecifyReportedInfo reportedInfo) {
        super(context, i, reportedInfo);
        thread = null;
        recordError(j, throwable);
        thread = thread1;
    }

    /**
     * Leaves the thread null, so types 2 and 3 encode with a null thread.
     */
    public ErrorEvent(Context context, int sessionid, int errorType, Throwable throwable, StatSpecifyReportedInfo reportedInfo) {
        super(context, sessionid, reportedInfo);
        thread = null;
        recordError(errorType, throwable);
    }

    /**
     * Unlike the Throwable constructors, errorType is stored even when errorInfo is null.
     */
    public ErrorEvent(Context context, int sessionId, String errorInfo, int errorType, int maxLen, Thread thread1, StatSpecifyReportedInfo reportedInfo) {
        super(context, sessionId, reportedInfo);
        thread = null;
        if (errorInfo != null) {
            // A zero or negative maxLen falls back to the configured limit.
            if(maxLen <= 0)
                maxLen = StatConfig.getMaxErrorLength();

            // Example: a 5000-character text with limit 1000 keeps its first 1000 characters.
            if (errorInfo.length() <= maxLen)
                stackTrace = errorInfo;
            else
                stackTrace = errorInfo.substring(0, maxLen);
        }
        thread = thread1;
        this.errorType = errorType;
    }
}
