/*
 * Reports a game user as an MTA_GAME_USER event, sending the world name "wod", account "gid" and
 * level "lev" from a StatGameUser captured at construction.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatGameUser;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUserEvent extends BaseEvent{

    private StatGameUser user = null;

    public boolean fillEventFields(JSONObject jsonobject)
        throws JSONException
    {
        // Returning false here makes fillCommonFields report failure after the common fields were
        // written.
        if(user == null)
            return false;
        Util.jsonPut(jsonobject, "wod", user.getWorldName());
        Util.jsonPut(jsonobject, "gid", user.getAccount());
        Util.jsonPut(jsonobject, "lev", user.getLevel());
        return true;
    }

    public EventType getEventType()
    {
        return EventType.MTA_GAME_USER;
    }

    public GameUserEvent(Context context, int i, StatGameUser statgameuser, StatSpecifyReportedInfo reportedInfo)
    {
        super(context, i, reportedInfo);
        // Keeps the result of clone() rather than the caller's object.
        user = statgameuser.clone();
    }
}
