package com.tencent.qqmusicplayerprocess.servicenew;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registry of the player process's managers, each kept in a numbered slot (for example 6 for the
 * DLNA manager, 13 for the session manager). A manager puts itself in its slot with
 * {@link #setInstance(ManagerRegistry, int)}; {@link #programmeStart(Context)} starts the
 * registered managers once the process is up, and a manager registered later is started as it
 * registers.
 */
public class ManagerRegistry {

    private static final Map<Integer, ManagerRegistry> sInstances = new TreeMap<>();
    private static Context sContext;

    /**
     * The manager in the slot, or null while none has registered there.
     */
    public static ManagerRegistry getInstance(int index) {
        synchronized (sInstances) {
            return sInstances.get(index);
        }
    }

    public static void setInstance(ManagerRegistry instance, int index) {
        Context context;
        synchronized (sInstances) {
            if (sInstances.get(index) == instance) {
                return;
            }
            sInstances.put(index, instance);
            context = sContext;
        }
        if (context != null && instance != null) {
            instance.programStart(context);
        }
    }

    /**
     * Starts every registered manager with the context of the process.
     */
    public static void programmeStart(Context context) {
        List<ManagerRegistry> managers;
        synchronized (sInstances) {
            sContext = context;
            managers = new ArrayList<>(sInstances.values());
        }
        for (ManagerRegistry manager : managers) {
            manager.programStart(context);
        }
    }

    /**
     * Stops every registered manager.
     */
    public static void programmeExit() {
        List<ManagerRegistry> managers;
        synchronized (sInstances) {
            sContext = null;
            managers = new ArrayList<>(sInstances.values());
        }
        for (ManagerRegistry manager : managers) {
            manager.programExit();
        }
    }

    /**
     * Called when the process starts, or at registration when it has already started.
     */
    public void programStart(Context context) {
    }

    public void programExit() {
    }
}
