/*
 * Reports a PAGE_VIEW event with page id "pi", referrer "rf" and an optional duration "du";
 * BackgroundEvent reuses these fields.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PageViewEvent extends BaseEvent {

    Long duration;
    String pageId;
    String referrer;

    public boolean fillEventFields(JSONObject jsonobject) throws JSONException {
        Util.jsonPut(jsonobject, "pi", pageId);
        Util.jsonPut(jsonobject, "rf", referrer);
        // A null duration leaves "du" out.
        if (duration != null)
            jsonobject.put("du", duration);
        return true;
    }

    public EventType getEventType() {
        return EventType.PAGE_VIEW;
    }

    /**
     * The first string becomes the referrer and the second the page id.
     */
    public PageViewEvent(Context context, String s, String s1, int i, Long long1, StatSpecifyReportedInfo reportedInfo) {
        super(context, i, reportedInfo);
        duration = null;
        referrer = s;
        pageId = s1;
        duration = long1;
    }
}
