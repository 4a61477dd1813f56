/*
 * Defines the one-way callback through which the IQQMusicApi service returns the result of
 * executeAsync. The caller passes a Stub subclass, and the service side receives it as a Proxy.
 * Calling onReturn on that Proxy sends the response Bundle back to the caller's Stub. As in
 * IQQMusicApi, asInterface chooses the local object or a Proxy, onTransact unpacks what
 * Proxy.onReturn packs, and a static default implementation can take calls whose transact returns
 * false. Each method first checks its own bit in SwordSwitches.switches7 and uses SwordProxy's
 * result when that reports isSupported.
 */
package com.tencent.qqmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Implemented by the calling app and handed to IQQMusicApi.executeAsync; onReturn carries the
 * result Bundle back to the caller.
 */
public interface IQQMusicApiCallback extends IInterface {
    /**
     * 执行完毕后回调结果
     * @param response 返回值
     * @throws RemoteException 通信异常
     */
    void onReturn(Bundle response) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IQQMusicApiCallback {
        /**
         * Differs from IQQMusicApi's token, so enforceInterface refuses IQQMusicApi transactions
         * sent to a callback binder.
         */
        private static final String DESCRIPTOR = "com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Lets asInterface find this object again when the callback is used inside the
            // caller's own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback interface,
         * generating a proxy if needed.
         */
        public static IQQMusicApiCallback asInterface(IBinder obj) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1098] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(obj, null, 75992);
                if (proxyResult.isSupported) {
                    return (IQQMusicApiCallback) proxyResult.result;
                }
            }
            // A null binder gives null, which is what the IQQMusicApi Stub receives when
            // executeAsync was called with no callback.
            if ((obj == null)) {
                return null;
            }
            // When the service and the caller share a process, onReturn runs directly on the
            // caller's object; otherwise a Proxy carries it across.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IQQMusicApiCallback))) {
                return ((IQQMusicApiCallback) iin);
            }
            return new Proxy(obj);
        }


        @Override
        public IBinder asBinder() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1099] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75993);
                if (proxyResult.isSupported) {
                    return (IBinder) proxyResult.result;
                }
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1099] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                        new Object[]{code, data, reply, flags},
                        this,
                        75994);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            // Only onReturn and the descriptor query are handled here.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onReturn: {
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0;
                    // Uses the same flag convention as IQQMusicApi: 0 means a null response, and
                    // any other value means a Bundle follows.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // No reply is written, because the Proxy sends onReturn one-way.
                    this.onReturn(_arg0);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Used on the service side to reach the caller's callback through mRemote.
         */
        private static class Proxy implements IQQMusicApiCallback {
            /**
             * Kept apart from IQQMusicApi's fallback and shared by every callback Proxy.
             */
            public static IQQMusicApiCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1098] >> 4 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75989);
                    if (proxyResult.isSupported) {
                        return (IBinder) proxyResult.result;
                    }
                }
                // Handing back the remote binder lets the callback be passed on again as a binder.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1098] >> 5 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75990);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return DESCRIPTOR;
            }

            /**
             * 执行完毕后回调结果
             */
            @Override
            public void onReturn(android.os.Bundle response) throws RemoteException {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1098] >> 6 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(response, this, 75991);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // Only a data Parcel is needed because the call is one-way. onReturn returns
                // without waiting for the caller's code to run, and exceptions thrown there do not
                // come back here.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((response != null)) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onReturn, data, null, IBinder.FLAG_ONEWAY);
                    // When no default implementation is set, a false transact drops the response
                    // without an error.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReturn(response);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Follows the same rule as IQQMusicApi.Stub.setDefaultImpl: once a fallback is set, any
         * second call throws, and a null impl with none set returns false.
         */
        public static boolean setDefaultImpl(IQQMusicApiCallback impl) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1099] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(impl, null, 75996);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if ((impl != null)) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns the installed fallback, or null when none was set.
         */
        public static IQQMusicApiCallback getDefaultImpl() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1099] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 75997);
                if (proxyResult.isSupported) {
                    return (IQQMusicApiCallback) proxyResult.result;
                }
            }
            return Proxy.sDefaultImpl;
        }

        /**
         * The only code that runs onReturn; any other code goes to Binder's own handling in
         * onTransact.
         */
        static final int TRANSACTION_onReturn = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    /**
     * No-op callback: onReturn ignores the response and asBinder gives null, unless SwordProxy
     * takes the call. An instance can be passed to Stub.setDefaultImpl to serve as the fallback.
     */
    class Default implements IQQMusicApiCallback {
        @Override
        public IBinder asBinder() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1097] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75982);
                if (proxyResult.isSupported) {
                    return (IBinder) proxyResult.result;
                }
            }
            return null;
        }

        /**
         * 执行完毕后回调结果
         */
        @Override
        public void onReturn(Bundle response) throws RemoteException {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1097] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(response, this, 75981);
                if (proxyResult.isSupported) {
                    return;
                }
            }
        }
    }
}
