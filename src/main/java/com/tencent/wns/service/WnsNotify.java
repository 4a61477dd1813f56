/*
 * Delivers events to registered client Messengers and push data to the app's own broadcast
 * receivers. setMessenger adds non-null Messengers to a shared list. The sendEvent overloads
 * default missing arguments to 0 and null, then post one Message to each registered Messenger
 * while holding the list's lock. sendPush and sendReborn broadcast a PUSH_ACTION Intent that is
 * limited to the app's package.
 */
package com.tencent.wns.service;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;

import com.tencent.base.Global;
import com.tencent.wns.data.PushData;

import java.io.Serializable;
import java.util.ArrayList;

public class WnsNotify
{
    /**
     * Built once at class load from the package name, as in "wns.push.to.a.b".
     */
    public static final String PUSH_ACTION = String.format("wns.push.to.%s", Global.getPackageName());

    /**
     * Entries are only ever added, and duplicates are kept, so a Messenger registered twice
     * receives every event twice.
     */
    private static ArrayList<Messenger> CLIENT_MESSENGER = new ArrayList<Messenger>();

    public static final boolean sendEvent(int which)
    {
        return sendEvent(which, 0);
    }

    public static final boolean sendEvent(int which, int arg)
    {
        return sendEvent(which, arg, null);
    }

    public static final boolean sendEvent(int which, int arg, Object extra)
    {
        return sendEvent(which, arg, extra, null);

    }

    /**
     * Returns true if at least one send succeeded, and false when the list is empty. setMessenger
     * blocks while the sends run.
     */
    public static boolean sendEvent(int which, int arg, Object extra, String extra2)
    {
        boolean success = false;

		synchronized (CLIENT_MESSENGER)
		{
			for (Messenger m : CLIENT_MESSENGER)
			{
				if (sendEventImpl(m, which, arg, extra, extra2))
				{
					success = true;
				}
			}
		}
		return success;
	}

	/**
	 * Order matters here: String is tested before Serializable, so strings go in through
	 * putString. An Integer goes to arg2, and Long and other Serializable values go into the
	 * bundle under "event.extra". Any other type is dropped. A failed send returns false.
	 */
	private static boolean sendEventImpl(Messenger messenger, int what, int arg, Object extra, String extra2)
	{
		if (messenger != null)
		{
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg;
			if (extra != null)
			{
				if (extra instanceof String)
				{
					msg.getData().putString("event.extra", (String) extra);
				}
				else if (extra instanceof Integer)
				{
					msg.arg2 = (Integer) extra;
				}
				else if (extra instanceof Long)
				{
					msg.getData().putLong("event.extra", (Long) extra);
				}
				else if (extra instanceof Serializable)
				{
					msg.getData().putSerializable("event.extra", (Serializable) extra);
				}
			}
			if (extra2 != null)
			{
				msg.getData().putString("event.extra2", extra2);
			}
			try
			{
				messenger.send(msg);
				return true;
			}
			catch (Exception e)
			{
				return false;
			}
		}
		return false;
	}

    public static void sendPush(PushData push)
    {
        Intent intent = new Intent(PUSH_ACTION);
        intent.setPackage(Global.getContext().getPackageName());
        PushData.toIntent(intent, push);
        // Only receivers holding the permission "<package>.WNS_PUSH_BROADCAST" receive the
        // broadcast.
        Global.sendBroadcast(intent,Global.getContext().getPackageName() + ".WNS_PUSH_BROADCAST");
    }

    public static void sendReborn()
    {
        Intent intent = new Intent(PUSH_ACTION);
        intent.setPackage(Global.getContext().getPackageName());
        // Sets push.type to 2 and carries no PushData.
        intent.putExtra("push.type", 2);
        Global.sendBroadcast(intent,Global.getContext().getPackageName() + ".WNS_PUSH_BROADCAST");
    }

    public static void sendPush(PushData[] pushs)
    {
        Intent intent = new Intent(PUSH_ACTION);
        intent.setPackage(Global.getContext().getPackageName());
        PushData.toIntent(intent, pushs);
        Global.sendBroadcast(intent,Global.getContext().getPackageName() + ".WNS_PUSH_BROADCAST");
    }

    static void setMessenger(Messenger messenger)
    {
        if (messenger != null)
        {
            synchronized (CLIENT_MESSENGER)
            {
                CLIENT_MESSENGER.add(messenger);
            }
        }
    }
}
