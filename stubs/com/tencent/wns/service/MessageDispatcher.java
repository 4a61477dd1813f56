// Stand-in for the WNS SDK (com.tencent.wns): hands pushed messages to the client; no client listens here, so
// they are logged.
package com.tencent.wns.service;

import android.util.Log;

import com.tencent.wns.client.data.ClientMessage;

public class MessageDispatcher {
    public static void dispatch(ClientMessage[] messages) {
        Log.i("MessageDispatcher", "dispatch " + (messages == null ? 0 : messages.length) + " messages");
    }
}
