package com.tencent.qqmusiccar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.tencent.qqmusiccar.app.activity.AppStarterActivity;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

// Starts an activity as the host (the device) does, for the tests that start the program.
final class Host {

    private static Application servicesBound;
    private static ActivityController<? extends Activity> launcher;
    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> left = new ArrayList<>();
    // The exceptions that nothing caught, any of which ends the app on a device.
    static final List<Throwable> uncaught = new CopyOnWriteArrayList<>();

    static {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    }

    private Host() {
    }

    // A device creates the service an app binds and hands its binder to the connection; Robolectric
    // calls back with no binder, so the host hands over the player service's own, once per program.
    private static void bindPlayerService() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesBound == app) return;
        servicesBound = app;
        Intent intent = new Intent().setClass(app, QQPlayerServiceNew.class);
        IBinder binder = Robolectric.buildService(QQPlayerServiceNew.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        bindPlayerService();
        // granted when the app is installed: the normal permissions that the manifest asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // An activity that finishes in onCreate is not started or resumed, as on a device.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
            shown.add(controller);
        }
        if (type == AppStarterActivity.class) launcher = controller;
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    // The user leaves the app for another one (the Home key): the app's activities shown are paused and stopped.
    static void leaveApp() {
        for (ActivityController<? extends Activity> controller : shown) controller.pause().stop();
        left.addAll(shown);
        shown.clear();
        ShadowLooper.idleMainLooper();
    }

    // The user comes back to the app: the activities left are started and resumed again.
    static void returnToApp() {
        for (ActivityController<? extends Activity> controller : left) controller.restart().resume();
        shown.addAll(left);
        left.clear();
        ShadowLooper.idleMainLooper();
    }

    // The launcher runs as a single task: an intent for it that the device hands on while it runs
    // reaches the running one.
    static void deliverToLauncher(Intent intent) {
        launcher.newIntent(intent);
        ShadowLooper.idleMainLooper();
    }
}
