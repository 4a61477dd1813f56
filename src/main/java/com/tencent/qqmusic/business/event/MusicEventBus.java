package com.tencent.qqmusic.business.event;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main process's message bus: a registered subscriber gets each posted MusicMessageEvent on
 * the main thread through its public onEventMainThread(MusicMessageEvent) method, until it
 * unregisters.
 */
public final class MusicEventBus {
    private static final String TAG = "MusicEventBus";
    private static final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MusicEventBus() {
    }

    public static void register(Object subscriber) {
        if (subscriber != null) {
            subscribers.addIfAbsent(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public static void post(final MusicMessageEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object subscriber : subscribers) {
                    deliver(subscriber, event);
                }
            }
        });
    }

    private static void deliver(Object subscriber, MusicMessageEvent event) {
        Method method;
        try {
            method = subscriber.getClass().getMethod("onEventMainThread", MusicMessageEvent.class);
        } catch (NoSuchMethodException e) {
            return;
        }
        try {
            method.invoke(subscriber, event);
        } catch (Exception e) {
            MLog.e(TAG, "deliver " + event.getType() + " to " + subscriber, e);
        }
    }
}
