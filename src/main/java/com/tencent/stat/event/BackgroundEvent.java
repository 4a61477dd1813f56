/*
 * Builds the BACKGROUND form of a page-view event, carrying a running count "bc" that persists
 * across processes under "back_ev_index", followed by the inherited page-view fields.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.StatPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundEvent extends PageViewEvent {

    private static int backgroundIndex = 0;

    private int eventIndex;

    public boolean fillEventFields(JSONObject jsonobject)
        throws JSONException
    {
        jsonobject.put("bc", eventIndex);
        return super.fillEventFields(jsonobject);
    }

    public EventType getEventType()
    {
        return EventType.BACKGROUND;
    }

    public BackgroundEvent(Context context, int i, Long long1, StatSpecifyReportedInfo reportedInfo)
    {
        // Referrer and page id are passed as null, so duration is the only page-view value this
        // event sets.
        super(context, null, null, i, long1, reportedInfo);
        // restart the persisted counter before it can overflow
        if(backgroundIndex == 0 && (backgroundIndex = StatPreferences.getInt(context, "back_ev_index", 0)) > 2147383647)
            backgroundIndex = 0;
        
        // The stored count is read only while the static counter is still 0, normally for the
        // first event in a process; values past 100000 below Integer.MAX_VALUE restart at 0.
        // Example: stored 41 makes this event 42.
        int index = ++backgroundIndex;
        eventIndex = index;
        // Saving after every increment lets the next process continue from 42 instead of 1.
        StatPreferences.putInt(context, "back_ev_index", index);
    }
}
