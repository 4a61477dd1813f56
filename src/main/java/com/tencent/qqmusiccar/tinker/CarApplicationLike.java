/*
 * Lifecycle delegate whose hooks are empty, so behaviour comes from subclasses overriding them.
 */
package com.tencent.qqmusiccar.tinker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

public class CarApplicationLike {

    private Application application;

    public CarApplicationLike() {
    }

    /**
     * Only app is stored; the flag, time and intent arguments are ignored.
     */
    public CarApplicationLike(Application app, int tinkerFlags,
                              boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                              long applicationStartMillisTime, Intent tinkerResultIntent) {

        this.application = app;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Called by Application#attachBaseContext
     */
    public void onBaseContextAttached(Context base) {}

    /**
     * Called by Application#onCreate
     */
    public void onCreate() {}

    /**
     * Ignores its argument and needs an instance built with the Application constructor, because
     * the no-arg one leaves application null.
     */
    public Resources getResources(Resources fakeSuperResources) {
        return application.getResources();
    }
}
