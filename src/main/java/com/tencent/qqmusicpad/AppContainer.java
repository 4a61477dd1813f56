package com.tencent.qqmusicpad;

import android.content.Context;
import android.os.IInterface;

import java.util.HashMap;
import java.util.Map;

import feature.MainFeatureManager;
import navigation.OnlineNavigator;

/**
 * The main process's managers, each kept in a numbered slot (for example 15 for downloads, 33 for
 * upgrades, 51 for the display configuration). A manager's programStart puts it in its slot with
 * {@link #setInstance(Object, int)}; {@link #getInstance(int)} gives what the slot holds, or null
 * while nothing has registered there.
 */
public class AppContainer {

    /** Slot of the online navigator, which the container registers itself at start. */
    private static final int SLOT_ONLINE_NAVIGATOR = 62;

    /** Slot of the main feature manager, which the container also registers at start. */
    private static final int SLOT_MAIN_FEATURE = 64;

    /** The main process's interface handed to the player service when it connects. */
    public static IInterface mMainProcessInterface;

    private static final Map<Integer, Object> sInstances = new HashMap<>();
    private static Context sContext;

    public static Object getInstance(int index) {
        synchronized (sInstances) {
            return sInstances.get(index);
        }
    }

    public static void setInstance(Object instance, int index) {
        synchronized (sInstances) {
            sInstances.put(index, instance);
        }
    }

    /** Called first at application start: keeps the context the managers are made with. */
    public static void programmeStart(Context context) {
        synchronized (sInstances) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        setInstance(new OnlineNavigator(sContext), SLOT_ONLINE_NAVIGATOR);
        setInstance(new MainFeatureManager(), SLOT_MAIN_FEATURE);
        setInstance(new com.tencent.image.ImageLoader(), com.tencent.image.ImageLoader.SLOT);
    }

    public static Context getContext() {
        synchronized (sInstances) {
            return sContext;
        }
    }
}
