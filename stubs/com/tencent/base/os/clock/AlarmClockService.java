package com.tencent.base.os.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.base.Global;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the WNS SDK's alarm service: AlarmClocks by name, each scheduled as an
 * AlarmManager broadcast that {@link AlarmClockReceiver} hands back to {@link #onAlarm}.
 */
public final class AlarmClockService {

    static final String ACTION = "com.tencent.base.os.clock.ALARM";
    static final String EXTRA_NAME = "alarm_name";

    private static final ConcurrentHashMap<String, AlarmClock> CLOCKS = new ConcurrentHashMap<>();

    private AlarmClockService() {
    }

    public static AlarmClock get(String name) {
        return name == null ? null : CLOCKS.get(name);
    }

    /** Starts the clock (a clock of the same name is replaced); it first fires after its interval. */
    public static void set(AlarmClock clock) {
        if (clock == null) {
            return;
        }
        CLOCKS.put(clock.getName(), clock);
        schedule(clock);
    }

    private static PendingIntent intentOf(Context context, String name) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_NAME, name);
        return PendingIntent.getBroadcast(context, name.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void schedule(AlarmClock clock) {
        Context context = Global.getContext();
        AlarmManager manager = context == null ? null : (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + clock.getInterval(),
                intentOf(context, clock.getName()));
    }

    /** An alarm broadcast arrived for the clock of this name. */
    static void onAlarm(String name) {
        AlarmClock clock = get(name);
        if (clock != null && clock.arrive()) {
            schedule(clock);
        }
    }

    static void remove(AlarmClock clock) {
        CLOCKS.remove(clock.getName(), clock);
        Context context = Global.getContext();
        AlarmManager manager = context == null ? null : (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            manager.cancel(intentOf(context, clock.getName()));
        }
    }
}
