/*
 * Defines a Binder IPC contract with four calls: a blocking command that returns a Bundle, a
 * one-way command whose answer comes back later through an IQQMusicApiCallback, and adding or
 * removing an IQQMusicApiEventListener for a list of event names. A client turns a service's
 * IBinder into this interface with Stub.asInterface. Across processes it gets a Proxy, which
 * writes each call into a Parcel and calls transact. On the serving side, Stub.onTransact reads
 * the same layout back and calls the subclass's methods. Both sides must agree on the descriptor
 * token and the TRANSACTION_ codes. Every method first checks a bit in SwordSwitches.switches7;
 * when that bit is set and SwordProxy reports isSupported, the method returns SwordProxy's result
 * instead of running its own body.
 */
package com.tencent.qqmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Each operation is named by a command string with Bundle arguments, so this interface fixes only
 * how calls travel; what a given command does is decided by the serving implementation.
 */
public interface IQQMusicApi extends IInterface {
    /**
     * 同步接口
     * @param args 参数
     * @throws RemoteException 通信异常
     * @return 同步返回
     */
    Bundle execute(String command, Bundle args) throws RemoteException;

    /**
     * 异步接口
     * @param args 参数
     * @param cb 异步回调接口，乐库会异步调用该接口告知结果
     * @throws RemoteException 通信异常
     */
    void executeAsync(String command, Bundle args, IQQMusicApiCallback cb) throws RemoteException;

    /**
     * 注册事件监听器
     * @param eventNames 需要监听的事件ID
     * @param listener 事件监听器
     * @throws RemoteException 通信异常
     * @return 同步返回
     */
    Bundle registerEventListener(java.util.List<String> eventNames, IQQMusicApiEventListener listener) throws RemoteException;

    /**
     * 销毁事件监听器
     * @param eventNames 需要取消监听的事件ID
     * @param listener 事件监听器
     * @throws RemoteException 通信异常
     * @return 同步返回
     */
    Bundle unregisterEventListener(java.util.List<String> eventNames, IQQMusicApiEventListener listener) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IQQMusicApi {
        /**
         * Written as the interface token at the start of every request and checked by
         * enforceInterface when it arrives, so a Parcel meant for another interface is refused. It
         * is also the key that queryLocalInterface looks up.
         */
        private static final String DESCRIPTOR = "com.tencent.qqmusic.third.api.contract.IQQMusicApi";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR lets asInterface, in the same process, get
            // this very object back from queryLocalInterface and call it directly, without
            // parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tencent.qqmusic.third.api.contract.IQQMusicApi interface,
         * generating a proxy if needed.
         */
        public static IQQMusicApi asInterface(IBinder obj) {
            // Bit 0 of switches7[1096] sends this call to SwordProxy first, and SwordProxy's
            // result is used only when it reports isSupported; otherwise the normal lookup below
            // runs. The same pattern, each time with its own byte, bit and id, opens every method
            // in both files.
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1096] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(obj, null, 75969);
                if (proxyResult.isSupported) {
                    // The cast expects SwordProxy to return an IQQMusicApi or null; any other type
                    // throws ClassCastException here.
                    return (IQQMusicApi) proxyResult.result;
                }
            }
            // A null binder gives null rather than a Proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // In the caller's own process the binder is the Stub itself and is returned as is. A
            // binder from another process has no local interface, so it is wrapped in a new Proxy
            // on each call.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IQQMusicApi))) {
                return ((IQQMusicApi) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            byte[] switches7 = SwordSwitches.switches7;
            // The shift and mask isolate bit 2: for a byte value of 0x04 the test gives 1 and the
            // SwordProxy path is tried, while for 0x03 it gives 0.
            if (switches7 != null && (switches7[1096] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(
                        null, this, 75971);
                if (proxyResult.isSupported) {
                    return (android.os.IBinder) proxyResult.result;
                }
            }
            // A Stub is its own binder, so this object is what writeStrongBinder sends when the
            // service is handed to another process.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1096] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                        new Object[]{code, data, reply, flags},
                        this,
                        75972
                );
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            // Each case reads its arguments in exactly the order the matching Proxy method wrote
            // them. Reading them in another order would misparse every value after the first
            // difference.
            switch (code) {
                // Answers the framework's descriptor query with the token, so a peer can check
                // which interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_execute: {
                    // Stops here when the incoming token is not DESCRIPTOR, before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    android.os.Bundle _arg1;
                    // An int flag comes before the optional Bundle: 0 means null and no Bundle
                    // follows, and any other value means a Bundle follows. For execute("x", null),
                    // the data holds the token, then "x", then 0.
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    android.os.Bundle _result = this.execute(_arg0, _arg1);
                    // Writes the no-exception header that the Proxy's readException consumes
                    // before it reads the result flag.
                    reply.writeNoException();
                    // The result uses the same flag convention as the arguments, and
                    // PARCELABLE_WRITE_RETURN_VALUE marks it as a return value.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_executeAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    android.os.Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    IQQMusicApiCallback _arg2;
                    // The callback arrives as a binder. asInterface turns it into a Proxy pointing
                    // back at the caller, or into null when the caller passed none.
                    _arg2 = IQQMusicApiCallback.Stub.asInterface(data.readStrongBinder());
                    // No reply is written, because the Proxy sends this call one-way with no reply
                    // Parcel; the answer has to go back through the callback instead.
                    this.executeAsync(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_registerEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<java.lang.String> _arg0;
                    // Mirrors the Proxy's writeStringList, so a null list written by the caller
                    // comes back as null rather than as an empty list.
                    _arg0 = data.createStringArrayList();
                    IQQMusicApiEventListener _arg1;
                    _arg1 = IQQMusicApiEventListener.Stub.asInterface(data.readStrongBinder());
                    Bundle _result = this.registerEventListener(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_unregisterEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<java.lang.String> _arg0;
                    _arg0 = data.createStringArrayList();
                    IQQMusicApiEventListener _arg1;
                    _arg1 = IQQMusicApiEventListener.Stub.asInterface(data.readStrongBinder());
                    Bundle _result = this.unregisterEventListener(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    // Codes not listed here fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IQQMusicApi {
            /**
             * Static, so one fallback serves every Proxy. It is set only through
             * Stub.setDefaultImpl and read through Stub.getDefaultImpl.
             */
            public static IQQMusicApi sDefaultImpl;
            /**
             * The remote binder that every transaction goes to. asBinder hands it back, so the
             * proxy can be passed on to other code as a binder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1093] >> 7 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(
                            null, this, 75952);
                    if (proxyResult.isSupported) {
                        return (android.os.IBinder) proxyResult.result;
                    }
                }
                return mRemote;
            }

            /**
             * Returns the same token that each request writes first.
             */
            public String getInterfaceDescriptor() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1094] & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(
                            null, this, 75953);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return DESCRIPTOR;
            }

            /**
             * 同步接口
             */
            @Override
            public android.os.Bundle execute(String command, android.os.Bundle args) throws RemoteException {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1094] >> 1 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                            new Object[]{command, args},
                            this,
                            75954
                    );
                    if (proxyResult.isSupported) {
                        return (Bundle) proxyResult.result;
                    }
                }
                // Both Parcels come from the shared pool and go back to it in the finally block.
                // This happens only after the result Bundle has been read out of the reply.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                android.os.Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(command);
                    if ((args != null)) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make this a blocking call that waits for the reply. When transact
                    // returns false and a default implementation is set, the call goes to that
                    // implementation with the same arguments, and the reply is never read.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_execute, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().execute(command, args);
                    }
                    // Rethrows an exception that the serving side reported in the reply header;
                    // this must happen before the result flag is read.
                    _reply.readException();
                    // A flag of 0 means the service returned null; otherwise a Bundle follows.
                    if ((0 != _reply.readInt())) {
                        _result = android.os.Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * 异步接口
             */
            @Override
            public void executeAsync(String command, android.os.Bundle args, IQQMusicApiCallback cb) throws RemoteException {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1094] >> 3 & 1) > 0) {
                    SwordProxyResult proxyResult1 = SwordProxy.proxyMoreArgs(
                            new Object[]{command, args, cb},
                            this,
                            75956);
                    // When SwordProxy takes the call, nothing is sent to mRemote.
                    if (proxyResult1.isSupported) {
                        return;
                    }
                }

                // Only a data Parcel is needed. FLAG_ONEWAY makes transact send without waiting
                // and with no reply, so this method returns before the service runs executeAsync,
                // and any result has to arrive through cb.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(command);
                    if ((args != null)) {
                        data.writeInt(1);
                        args.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback is sent as a null binder, and the Stub turns it back into
                    // null.
                    data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_executeAsync, data, null, IBinder.FLAG_ONEWAY);
                    // When transact fails and no default implementation is set, the call simply
                    // ends without an error.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().executeAsync(command, args, cb);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            /**
             * 注册事件监听器
             */
            @Override
            public Bundle registerEventListener(java.util.List<java.lang.String> eventNames, IQQMusicApiEventListener listener) throws RemoteException {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1094] >> 4 & 1) > 0) {
                    SwordProxyResult proxyResult1 = SwordProxy.proxyMoreArgs(
                            new Object[]{eventNames, listener},
                            this,
                            75957);
                    if (proxyResult1.isSupported) {
                        return (android.os.Bundle) proxyResult1.result;
                    }
                }
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                android.os.Bundle result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The event names go over as a string list, which onTransact reads back with
                    // createStringArrayList.
                    data.writeStringList(eventNames);
                    data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    // A blocking call like execute; the reply carries the service's Bundle answer,
                    // using the same null flag.
                    boolean status = mRemote.transact(Stub.TRANSACTION_registerEventListener, data, reply, 0);
                    if (!(status)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().registerEventListener(eventNames, listener);
                        }
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        result = android.os.Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * 销毁事件监听器
             */
            @Override
            public Bundle unregisterEventListener(java.util.List<java.lang.String> eventNames, IQQMusicApiEventListener listener) throws RemoteException {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1094] >> 5 & 1) > 0) {
                    SwordProxyResult proxyResult1 = SwordProxy.proxyMoreArgs(
                            new Object[]{eventNames, listener},
                            this,
                            75958);
                    if (proxyResult1.isSupported) {
                        return (android.os.Bundle) proxyResult1.result;
                    }
                }

                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                android.os.Bundle result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same layout as registerEventListener, so only the transaction code
                    // tells the service that this is a removal rather than a registration.
                    data.writeStringList(eventNames);
                    data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    boolean status = mRemote.transact(Stub.TRANSACTION_unregisterEventListener, data, reply, 0);
                    if (!(status)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().unregisterEventListener(eventNames, listener);
                        }
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        result = android.os.Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        /**
         * Installs the process-wide fallback that every Proxy uses when transact returns false.
         * Once a fallback is set, any second call throws, even when impl is null. With none set, a
         * null impl returns false and changes nothing.
         */
        public static boolean setDefaultImpl(IQQMusicApi impl) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1096] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(impl, null, 75976);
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
        public static IQQMusicApi getDefaultImpl() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1097] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 75979);
                if (proxyResult.isSupported) {
                    return (IQQMusicApi) proxyResult.result;
                }
            }
            return Proxy.sDefaultImpl;
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per method. Proxy and onTransact
         * must use the same values; a Proxy and a Stub that disagree on a value would run the
         * wrong method or misread the Parcel.
         */
        static final int TRANSACTION_execute = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_executeAsync = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerEventListener = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterEventListener = (IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /**
     * No-op implementation: asBinder and the three Bundle-returning methods give null, and
     * executeAsync does nothing, unless SwordProxy takes the call. An instance can be passed to
     * Stub.setDefaultImpl to serve as the fallback.
     */
    class Default implements IQQMusicApi {
        @Override
        public IBinder asBinder() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1093] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75950);
                if (proxyResult.isSupported) {
                    return (IBinder) proxyResult.result;
                }
            }
            // With no binder of its own, this object can only be called in-process.
            return null;
        }

        /**
         * 同步接口
         */
        @Override
        public Bundle execute(String command, Bundle args) throws RemoteException {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1093] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                        new Object[]{command, args},
                        this,
                        75946
                );
                if (proxyResult.isSupported) {
                    return (Bundle) proxyResult.result;
                }
            }
            return null;
        }

        /**
         * 异步接口
         */
        @Override
        public void executeAsync(String command, Bundle args, IQQMusicApiCallback cb) throws RemoteException {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1093] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                        new Object[]{command, args, cb},
                        this,
                        75947
                );
                if (proxyResult.isSupported) {
                    return;
                }
            }

        }

        /**
         * 注册事件监听器
         */
        @Override
        public Bundle registerEventListener(List<String> eventNames, IQQMusicApiEventListener listener) throws RemoteException {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1093] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                        new Object[]{eventNames, listener},
                        this,
                        75948
                );
                if (proxyResult.isSupported) {
                    return (Bundle) proxyResult.result;
                }
            }
            return null;
        }

        /**
         * 销毁事件监听器
         */
        @Override
        public Bundle unregisterEventListener(List<String> eventNames, IQQMusicApiEventListener listener) throws RemoteException {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1093] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                        new Object[]{eventNames, listener},
                        this,
                        75949
                );
                if (proxyResult.isSupported) {
                    return (Bundle) proxyResult.result;
                }
            }
            return null;
        }
    }
}
