package com.tencent.qqmusicplayerprocess.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the result of one network request. Kotlin callers may pass a lambda; callers that need
 * a binder-backed listener extend {@link Stub}.
 */
public interface OnResultListener {

    void onResult(CommonResponse response) throws RemoteException;

    /**
     * Binder-backed base for listeners, so a listener can be handed across processes.
     */
    abstract class Stub extends Binder implements OnResultListener, IInterface {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
