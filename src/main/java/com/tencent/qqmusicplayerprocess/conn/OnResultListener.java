/*
 * Carries a request's callbacks between processes over Binder. A caller holding an IBinder gets a
 * listener from Stub.asInterface, and each call on that listener becomes one transaction. The
 * listener's own Stub subclass decodes that transaction in onTransact and dispatches it to its
 * handleState or onResult. Proxy and Stub share only the descriptor, the two transaction codes and
 * the order of fields in the parcel, so a change on one side must be made on the other. The only
 * state is the proxy's remote binder.
 */
package com.tencent.qqmusicplayerprocess.conn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of one request sent through the connection service: handleState reports the
 * progress states of ConnectionListener, onResult the end of the request with its response (null
 * when there is none). Stub is the receiving side; Stub.asInterface gives a proxy for a listener
 * of another process.
 */
public interface OnResultListener extends IInterface {
    void handleState(int state) throws RemoteException;

    /**
     * arg1, arg2 and arg3 cross as three ints in this order, followed by the response behind a
     * presence flag. LocalTask, for example, passes CONN_OK, 200, CONN_ERROR_NONE and its
     * response, or CONN_LOCAL_ERROR, CONN_RESPCODE_INIT, CONN_ERROR_IO and null when the file
     * cannot be read.
     */
    void onResult(int arg1, int arg2, int arg3, ResponseMsg responseMsg) throws RemoteException;

    abstract class Stub extends Binder implements OnResultListener {
        private static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.conn.OnResultListener";
        /**
         * Codes count from FIRST_CALL_TRANSACTION in the order of the methods, so handleState is 1
         * and onResult is 2; both sides must agree on them.
         */
        static final int TRANSACTION_handleState = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under the descriptor, so that queryLocalInterface in
            // asInterface finds it and callers in the same process get this object rather than a
            // Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // A query for the descriptor carries no interface token, so it is answered before
                // any enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_handleState:
                    // Reads the token the proxy wrote first and throws SecurityException when it
                    // differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    handleState(data.readInt());
                    break;
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    // A leading 0 stands for a null response and any other value for a ResponseMsg
                    // that follows, matching the flag Proxy.onResult writes.
                    ResponseMsg responseMsg = data.readInt() != 0 ? ResponseMsg.CREATOR.createFromParcel(data) : null;
                    onResult(arg1, arg2, arg3, responseMsg);
                    break;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // reply is null for one-way transactions. Otherwise the exception header written here
            // is what the proxy's readException consumes.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }

        /**
         * The local listener when the binder lives in this process, otherwise a proxy that makes
         * each call a transaction; null for a null binder.
         */
        public static OnResultListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OnResultListener) {
                return (OnResultListener) local;
            }
            return new Proxy(binder);
        }

        /**
         * A listener of another process, called with the transactions OnResultListener.Stub reads.
         */
        private static class Proxy implements OnResultListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void handleState(int state) throws RemoteException {
                // Both parcels come from the system pool and are recycled in the finally block,
                // also when transact or readException throws. Because transact gets flags 0, the
                // call blocks until the listener's process has handled it.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    remote.transact(TRANSACTION_handleState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(int arg1, int arg2, int arg3, ResponseMsg responseMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg1);
                    data.writeInt(arg2);
                    data.writeInt(arg3);
                    // The int 1 or 0 tells the stub whether to rebuild a ResponseMsg with
                    // ResponseMsg.CREATOR.
                    if (responseMsg != null) {
                        data.writeInt(1);
                        responseMsg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
