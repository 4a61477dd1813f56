/*
 * Reports an account as an ADDITION event: the StatAccount given to the constructor is kept, and
 * after BaseEvent writes the common fields, its account goes out as "qq" and its account info as
 * "acc".
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatAccount;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountEvent extends BaseEvent {

    private StatAccount account = null;

    /**
     * If no account was passed, this call throws, and fillCommonFields catches the error and
     * returns false.
     */
    public boolean fillEventFields(JSONObject jsonobject)
        throws JSONException
    {
        Util.jsonPut(jsonobject, "qq", account.getAccount());
        jsonobject.put("acc", account.getAccountInfo());
        return true;
    }

    public EventType getEventType()
    {
        return EventType.ADDITION;
    }

    public AccountEvent(Context context, int i, StatAccount statAccount, StatSpecifyReportedInfo reportedInfo)
    {
        super(context, i, reportedInfo);
        account = statAccount;
    }
}
