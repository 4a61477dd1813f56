/*
 * Receives results from the OPPO push SDK and acts only on registration. A non-empty token is
 * forwarded to PushNotify with the same constant 4 that OppoReceivePushActivity passes along with
 * push payloads. Every other result callback has an empty body.
 */
package com.tencent.component.thirdpartypush.oppo;

import android.text.TextUtils;

import com.tencent.component.thirdpartypush.PushNotify;
import com.tencent.component.thirdpartypush.utils.LogUtils;

import oppocallback.PushCallback;

import opporesult.SubscribeResult;

import java.util.List;

public class OppoPushCallback implements PushCallback
{
    private final String TAG = "OppoPushCallback";

    @Override
    public void onGetAliases(int i, List<SubscribeResult> list)
    {

    }

    @Override
    public void onGetNotificationStatus(int i, int i1)
    {

    }

    @Override
    public void onGetPushStatus(int i, int i1)
    {

    }

    @Override
    public void onGetTags(int i, List<SubscribeResult> list)
    {

    }

    @Override
    public void onGetUserAccounts(int i, List<SubscribeResult> list)
    {

    }

    @Override
    public void onRegister(int i, String s)
    {
        LogUtils.d(TAG, "onRegister >>> code=" + i + ", token=" + s);
        // A null or empty token is logged and dropped, so PushNotify never gets a blank token. The
        // result code i is only logged and does not gate forwarding, so a non-empty token is sent
        // whatever code arrives with it.
        if (TextUtils.isEmpty(s)) {
            LogUtils.w(TAG, "token is empty");
            return;
        }
        PushNotify.sendRegisterToken(s, 4);
    }

    @Override
    public void onSetAliases(int i, List<SubscribeResult> list)
    {

    }

    @Override
    public void onSetPushTime(int i, String s)
    {

    }

    @Override
    public void onSetTags(int i, List<SubscribeResult> list)
    {

    }

    @Override
    public void onSetUserAccounts(int i, List<SubscribeResult> list)
    {

    }

    @Override
    public void onUnRegister(int i)
    {

    }

    @Override
    public void onUnsetAliases(int i, List<SubscribeResult> list)
    {

    }

    @Override
    public void onUnsetTags(int i, List<SubscribeResult> list)
    {

    }

    @Override
    public void onUnsetUserAccounts(int i, List<SubscribeResult> list)
    {

    }
}
