package com.tencent.qqmusic.innovation.network.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.network.response.CommonResponse;

/**
 * Receives the result of one request of the network layer.
 */
public interface OnResultListener extends IInterface {

    void onSuccess(CommonResponse response) throws RemoteException;

    void onError(int errorCode, String errorMessage) throws RemoteException;

    /**
     * Binder-backed base for listeners, so a listener can be handed across processes. A result
     * the subclass does not override is dropped.
     */
    abstract class Stub extends Binder implements OnResultListener {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onSuccess(CommonResponse response) throws RemoteException {
        }

        @Override
        public void onError(int errorCode, String errorMessage) throws RemoteException {
        }
    }
}
