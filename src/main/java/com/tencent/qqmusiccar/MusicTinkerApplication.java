/*
 * Builds the app's Application object. The constructor reflectively sets the superclass's
 * fakeApplication field to an anonymous CarApplicationLike that forwards base-context attachment
 * and onCreate to a new MusicApplication, so CarApplication's lifecycle calls reach it.
 * getSharedPreferences wraps the platform preferences through MMKVSharePreferencesProxy's static
 * method and falls back to the platform object when the proxy returns null or anything throws.
 * onCreate stores the application context in the static appContext after super.onCreate, which
 * runs MusicApplication's onCreate through the delegate.
 */
package com.tencent.qqmusiccar;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.qqmusiccar.startup.MMKVSharePreferencesProxy;
import com.tencent.qqmusiccar.tinker.CarApplication;
import com.tencent.qqmusiccar.tinker.CarApplicationLike;

import java.lang.reflect.Field;

public class MusicTinkerApplication extends CarApplication {
    public static Context appContext;

    public MusicTinkerApplication() {
        try {
            //反射
            Class superClazz = getClass().getSuperclass();
            // getDeclaredField only searches the exact class given, so the field must be declared
            // on the direct superclass. If that is not the case, NoSuchFieldException is thrown
            // and no delegate is installed.
            Field applicationField = superClazz.getDeclaredField("fakeApplication");
            applicationField.setAccessible(true);
            // This runs in the constructor, before attachBaseContext, so the delegate is in place
            // when CarApplication forwards that call.
            // MusicApplication is an Application here, not a delegate, so the delegate forwards to one.
            final MusicApplication musicApplication = new MusicApplication();
            // CarApplicationLike keeps only this; the other constructor arguments are ignored.
            CarApplicationLike applicationLike = new CarApplicationLike(this, 0, false, 0L, 0L, null) {
                @Override
                public void onBaseContextAttached(Context base) {
                    musicApplication.attachBaseContext(base);
                }

                @Override
                public void onCreate() {
                    musicApplication.onCreate();
                }
            };
            applicationField.set(this, applicationLike);

        } catch (IllegalAccessException e) {
            // On either failure the field stays null, so CarApplication skips the delegate and
            // MusicApplication gets no lifecycle calls.
            Log.e("MusicTinkerApplication", "IllegalAccessException!");
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            Log.e("MusicTinkerApplication", "NoSuchFieldException!");
            e.printStackTrace();
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        SharedPreferences preferences = super.getSharedPreferences(name, mode);
        try {
            // The proxy method is static, so the invoke target is null. It receives the name and
            // the platform preferences.
            SharedPreferences result = (SharedPreferences) MMKVSharePreferencesProxy.class.getMethod("getSharedPreferences", String.class, SharedPreferences.class).invoke(null, name, preferences);
            if (result != null) {
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return preferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned after super.onCreate, so code running inside MusicApplication's
        // onCreate still sees appContext unset.
        appContext = getApplicationContext();
    }
}
