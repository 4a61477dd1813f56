package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback a client hands to IQPlayService with each renderer action. QPlayService answers
 * every action synchronously and calls nothing on it, so the interface carries no method: it only
 * travels across the process boundary.
 */
public interface IQPlayActionCallback extends IInterface {

    abstract class Stub extends Binder implements IQPlayActionCallback {
        private static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.qqmusicdlna.IQPlayActionCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IQPlayActionCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IQPlayActionCallback) {
                return (IQPlayActionCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IQPlayActionCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
