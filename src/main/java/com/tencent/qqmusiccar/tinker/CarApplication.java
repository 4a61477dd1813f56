/*
 * Application base that forwards attachBaseContext and onCreate to an optional CarApplicationLike
 * delegate, each after the platform's own handling; with no delegate it acts as a plain
 * Application.
 */
package com.tencent.qqmusiccar.tinker;

import android.app.Application;
import android.content.Context;

public class CarApplication extends Application {

    /**
     * Must be set before attachBaseContext; MusicTinkerApplication sets it reflectively in its
     * constructor.
     */
    protected CarApplicationLike fakeApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (fakeApplication != null) {
            fakeApplication.onBaseContextAttached(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (fakeApplication != null) {
            fakeApplication.onCreate();
        }
    }
}
