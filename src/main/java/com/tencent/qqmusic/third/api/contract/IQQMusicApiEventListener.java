/*
 * Defines a binder contract that carries a named event and an optional Bundle from one process to
 * another. A receiver subclasses Stub and implements onEvent. A sender wraps the binder it
 * received with asInterface and calls onEvent on the result. Across processes that result is a
 * Proxy, which writes the interface token, the event name, a presence flag and the Bundle into a
 * Parcel and sends it one-way. Stub.onTransact reads those values back in the same order before
 * calling onEvent, so the two sides must keep that field order identical.
 */
package com.tencent.qqmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way listener through which the player delivers the events a caller registered for with
 * registerEventListener, across processes.
 */
public interface IQQMusicApiEventListener extends IInterface {
    /**
     * 事件回调
     * @param event 事件名
     * @param extra 事件参数
     * @throws RemoteException 通信异常
     */
    void onEvent(String event, Bundle extra) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IQQMusicApiEventListener {
        /**
         * Proxy writes this as the interface token, onTransact checks it with enforceInterface,
         * and asInterface uses it to find a same-process object, so both sides must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener";

        /**
         * Code both sides agree on for onEvent; FIRST_CALL_TRANSACTION is the lowest code open to
         * user calls.
         */
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly, skipping the Proxy for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The listener behind the binder: the local object itself, or a proxy that marshals the
         * calls to the other process; null for a null binder.
         */
        public static IQQMusicApiEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IQQMusicApiEventListener) {
                return (IQQMusicApiEventListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's query for this interface's descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String event = data.readString();
                    Bundle extra;
                    // This is the presence flag Proxy writes ahead of the Bundle: 0 stands for
                    // null, and any other value means a Bundle follows.
                    if (data.readInt() != 0) {
                        extra = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extra = null;
                    }
                    this.onEvent(event, extra);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IQQMusicApiEventListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onEvent(String event, Bundle extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(event);
                    if (extra != null) {
                        data.writeInt(1);
                        extra.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is
                    // passed and an exception thrown by the remote onEvent does not reach this
                    // caller.
                    mRemote.transact(TRANSACTION_onEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel comes from a pool through obtain and goes back in finally, also
                    // when transact throws.
                    data.recycle();
                }
            }
        }
    }
}
