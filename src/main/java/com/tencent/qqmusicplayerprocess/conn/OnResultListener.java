package com.tencent.qqmusicplayerprocess.conn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of one request sent through the connection service: handleState reports the
 * progress states of ConnectionListener, onResult the end of the request with its response (null
 * when there is none). Only the receiving side (Stub) is here.
 */
public interface OnResultListener extends IInterface {
    void handleState(int state) throws RemoteException;

    void onResult(int arg1, int arg2, int arg3, ResponseMsg responseMsg) throws RemoteException;

    abstract class Stub extends Binder implements OnResultListener {
        private static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.conn.OnResultListener";
        static final int TRANSACTION_handleState = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_handleState:
                    data.enforceInterface(DESCRIPTOR);
                    handleState(data.readInt());
                    break;
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    ResponseMsg responseMsg = data.readInt() != 0 ? ResponseMsg.CREATOR.createFromParcel(data) : null;
                    onResult(arg1, arg2, arg3, responseMsg);
                    break;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
