/*
 * Defines a two-method result callback carried over Android Binder: onSuccess with a boolean
 * array, or onFailure with a code and a message. Stub runs on the receiving side and turns
 * incoming transactions into calls on its own implementation. Proxy runs on the calling side and
 * packs each call into a Parcel sent to the remote binder, and Default does nothing. asInterface
 * joins the two sides, handing back the local object when caller and Stub share a process and a
 * Proxy otherwise. Proxy and Stub must agree on DESCRIPTOR, the transaction codes and the order of
 * parcel fields.
 */
package com.tencent.qqmusiccar.business.listener;

import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IFavResultListener extends android.os.IInterface {

    void onSuccess(boolean[] result) throws RemoteException;

    void onFailure(int resultCode, String msg) throws RemoteException;

    abstract class Stub extends android.os.Binder implements com.tencent.qqmusiccar.business.listener.IFavResultListener {
        /**
         * Interface token: Proxy writes it first in every call and onTransact checks it with
         * enforceInterface, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.tencent.qqmusiccar.business.listener.IFavResultListener";

        /**
         * Codes start at 1, which is FIRST_CALL_TRANSACTION in Binder, so both fall inside the
         * range where onTransact enforces the token. The values must stay equal on the sending and
         * receiving sides.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onFailure = 2;

        /**
         * attachInterface registers this object under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface return it directly within the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local implementation when the binder belongs to this
         * process, and otherwise a new Proxy wrapping it. Each non-local call creates a fresh
         * Proxy.
         */
        public static com.tencent.qqmusiccar.business.listener.IFavResultListener asInterface(android.os.IBinder obj) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[862] >> 6 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyOneArg(obj, null, 40503);
                if (result.isSupported) {
                    return (com.tencent.qqmusiccar.business.listener.IFavResultListener) result.result;
                }
            }
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.tencent.qqmusiccar.business.listener.IFavResultListener))) {
                return ((com.tencent.qqmusiccar.business.listener.IFavResultListener) iin);
            }
            return new Stub.Proxy(obj);
        }

        /**
         * Reads arguments in the same order Proxy writes them: a boolean array for onSuccess, and
         * an int then a string for onFailure. writeNoException is written after each call so that
         * Proxy's readException returns normally. Unknown codes go to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[863] & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyMoreArgs(new Object[]{code, data, reply, flags},
                                this, 40505);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers the standard descriptor query, whose code lies outside the enforced call
                // range and so is not token-checked.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    boolean[] _arg0;
                    // createBooleanArray returns null when the sender wrote a null array, so
                    // onSuccess may receive null.
                    _arg0 = data.createBooleanArray();
                    this.onSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onFailure(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public android.os.IBinder asBinder() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[862] >> 7 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyOneArg(null, this, 40504);
                if (result.isSupported) {
                    return (android.os.IBinder) result.result;
                }
            }
            // Stub is itself the Binder, so it returns this.
            return this;
        }

        private static class Proxy implements com.tencent.qqmusiccar.business.listener.IFavResultListener {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[861] >> 7 & 1) > 0) {//方法调用替换
                    SwordProxyResult result = SwordProxy
                            .proxyOneArg(null, this, 40496);
                    if (result.isSupported) {
                        return (android.os.IBinder) result.result;
                    }
                }
                return remote;
            }

            /**
             * Writes the token and then the array. readException rethrows any exception the remote
             * side recorded in the reply, and the finally block returns both parcels to the pool
             * whether or not transact throws.
             */
            @Override
            public void onSuccess(boolean[] result) throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[862] >> 1 & 1) > 0) {//方法调用替换
                    SwordProxyResult proxyResult = SwordProxy
                            .proxyOneArg(result, this, 40498);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                android.os.Parcel _data;
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeBooleanArray(result);
                    remote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same sequence as onSuccess, writing resultCode before msg to match the read order in
             * onTransact.
             */
            @Override
            public void onFailure(int resultCode, String msg) throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[862] >> 2 & 1) > 0) {//方法调用替换
                    SwordProxyResult proxyResult = SwordProxy
                            .proxyMoreArgs(new Object[]{resultCode, msg},
                                    this, 40499);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                android.os.Parcel _data;
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resultCode);
                    _data.writeString(msg);
                    remote.transact(TRANSACTION_onFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
    /**
     * Its callbacks do nothing past the proxy check, and asBinder returns null because no Binder
     * backs this implementation.
     */
    class Default implements com.tencent.qqmusiccar.business.listener.IFavResultListener {

        @Override
        public android.os.IBinder asBinder() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[862] >> 5 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyOneArg(null, this, 40502);
                if (result.isSupported) {
                    return (android.os.IBinder) result.result;
                }
            }
            return null;
        }

        @Override
        public void onSuccess(boolean[] result) throws android.os.RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[862] >> 3 & 1) > 0) {//方法调用替换
                SwordProxyResult proxyResult = SwordProxy
                        .proxyOneArg(result, this, 40500);
                if (proxyResult.isSupported) {
                    return;
                }
            }
        }


        @Override
        public void onFailure(int resultCode, String msg) throws android.os.RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[862] >> 4 & 1) > 0) {//方法调用替换
                SwordProxyResult proxyResult = SwordProxy
                        .proxyMoreArgs(new Object[]{resultCode, msg},
                                this, 40501);
                if (proxyResult.isSupported) {
                    return;
                }
            }
        }

    }

}
