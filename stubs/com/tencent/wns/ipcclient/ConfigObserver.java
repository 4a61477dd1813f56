// Stand-in for the WNS SDK (com.tencent.wns): an observer of the service host's events; each event message
// that the host hands its observers goes to onMessage.
package com.tencent.wns.ipcclient;

import android.os.Message;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class ConfigObserver implements Observer {
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Message) {
            onMessage((Message) data);
        }
    }

    public abstract void onConfigUpdate(Map<String, Map<String, Object>> delta);

    public abstract void onNotify();

    public abstract void onStateChanged(int state);

    public abstract void onValueChanged(int key, int value);

    public abstract void onLongValueChanged(int key, long value);

    public abstract void onStringValueChanged(int key, String value);

    public abstract void onSessionChanged(int key, String clientSessionId, String svrSessionId);

    public abstract void onTimestamp(long time);

    public abstract void onAccountState(long key, int value);

    public abstract void onAccountEvent(long key, int dataSource, String url);

    public abstract void onMessage(Message msg);

    public abstract void onKeyValue(String key, int value);
}
