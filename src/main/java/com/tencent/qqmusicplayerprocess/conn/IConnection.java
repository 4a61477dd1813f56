package com.tencent.qqmusicplayerprocess.conn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the connection service as its clients see it: sendRequest queues a request
 * with a strategy and returns the index the service gave it; the result comes to the listener.
 * Only the client side (Stub.asInterface and its proxy) is here.
 */
public interface IConnection extends IInterface {
    int sendRequest(RequestMsg requestMsg, int strategy, OnResultListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IConnection {
        private static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.conn.IConnection";
        static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IConnection asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IConnection) {
                return (IConnection) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IConnection {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int sendRequest(RequestMsg requestMsg, int strategy, OnResultListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (requestMsg != null) {
                        data.writeInt(1);
                        requestMsg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(strategy);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_sendRequest, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
