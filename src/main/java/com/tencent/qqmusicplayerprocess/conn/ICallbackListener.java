/*
 * Defines a binder callback with two calls, handleState and onResult, plus the Stub and Proxy2
 * pair that carries them between processes. asInterface returns the local object when the binder
 * lives in this process, and otherwise wraps it in Proxy2. Proxy2 writes the interface token and
 * arguments into a Parcel and transacts code 1 or 2. onTransact checks the token, reads the
 * arguments in the same order, calls the implementation and writes no-exception to the reply.
 * Codes and argument order must match on both ends.
 */
package com.tencent.qqmusicplayerprocess.conn;

import android.os.RemoteException;

public interface ICallbackListener extends android.os.IInterface {

    void handleState(int istate) throws android.os.RemoteException;
    void onResult(int type,int opt, int errCode, ResponseMsg resp) throws android.os.RemoteException;

    public static abstract class CallbackListenerStub extends android.os.Binder implements ICallbackListener {

        /**
         * Registers this object under the descriptor, so queryLocalInterface finds it for callers
         * in the same process.
         */
        public CallbackListenerStub() {
            this.attachInterface(this,
                    "com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
        }

        public static ICallbackListener asInterface(final android.os.IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            final android.os.IInterface iin = obj.queryLocalInterface("com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
            if (((iin != null) && (iin instanceof ICallbackListener))) {
                return ((ICallbackListener) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class Proxy2 implements ICallbackListener {
            private android.os.IBinder remote;

            Proxy2(final android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void handleState(int istate) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
                    _data.writeInt(istate);
                    // Flags 0 makes a blocking two-way call; readException rethrows any exception
                    // the other side wrote into the reply.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResult(int type, int status, int errCode, ResponseMsg msg) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
                    _data.writeInt(type);
                    _data.writeInt(status);
                    _data.writeInt(errCode);
                    // A leading 1 or 0 marks whether a ResponseMsg follows, letting null cross the
                    // binder; onTransact reads the same flag before using CREATOR.
                    if(null != msg) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(final int code, final android.os.Parcel data,
                                  final android.os.Parcel reply, final int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with the interface name.
                    reply.writeString("com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
                    int istate = data.readInt();
                    this.handleState(istate);
                    reply.writeNoException();
                    return true;
                }
                case 2:
                    data.enforceInterface("com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
                    int type = data.readInt();
                    int opt = data.readInt();
                    int errCode = data.readInt();
                    ResponseMsg msg  = null;
                    if(data.readInt() != 0) {
                        msg  = ResponseMsg.CREATOR.createFromParcel(data);
                    }
                    this.onResult(type,opt,errCode, msg);
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }
}
