package com.tencent.qqmusic.xquic.net;

/**
 * Decides when a {@link NetworkChangeNotifierAutoDetect} listens for system network events.
 * The detector calls {@link #init} once after it is built and {@link #destroy} when it is torn down;
 * a policy turns listening on and off through {@link #register} and {@link #unregister}.
 */
public abstract class RegistrationPolicy {
    private NetworkChangeNotifierAutoDetect mNotifier;

    protected final void register() {
        if (mNotifier != null) {
            mNotifier.register();
        }
    }

    protected final void unregister() {
        if (mNotifier != null) {
            mNotifier.unregister();
        }
    }

    protected void init(NetworkChangeNotifierAutoDetect notifier) {
        mNotifier = notifier;
    }

    protected abstract void destroy();
}
