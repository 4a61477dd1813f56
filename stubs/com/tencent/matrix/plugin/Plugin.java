// Stand-in for the Matrix performance-monitoring SDK: base of its monitoring plugins.
// c() sets a plugin up, f() starts it.
package com.tencent.matrix.plugin;

import android.app.Application;

public abstract class Plugin {
    private Application application;
    private PluginListener listener;
    private boolean started;

    public void c(Application app, PluginListener listener) {
        this.application = app;
        this.listener = listener;
        if (listener != null) {
            listener.a(this);
        }
    }

    public void f() {
        started = true;
        if (listener != null) {
            listener.b(this);
        }
    }

    public Application getApplication() {
        return application;
    }

    public boolean isPluginStarted() {
        return started;
    }
}
