/*
 * Defines the receiving side of a Binder callback with five operations: a state code, a Bundle
 * with two longs, a Bundle and byte array filled in by the receiver, and two calls that each carry
 * three ints plus an optional Bundle. The interface itself declares no methods. Stub declares them
 * as abstract methods, and its onTransact decodes each transaction code into a call on one of
 * them. Proxy and Default supply only asBinder. _Parcel holds the helpers that encode an optional
 * Parcelable as a presence int followed by its contents.
 */
package com.tencent.qqmusiccar.business.listener;

import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface ISplitCallbackListener extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements ISplitCallbackListener {
        /**
         * Interface token checked by enforceInterface on every call code, so any sender must write
         * exactly this string first.
         */
        private static final String DESCRIPTOR = "com.tencent.qqmusiccar.business.listener.ISplitCallbackListener";

        /**
         * Codes 1 to 5 fall inside the call range, so every one of them is token-checked; a sender
         * must use the same numbering.
         */
        static final int TRANSACTION_handleState = 1;
        static final int TRANSACTION_onDownloading = 2;
        static final int TRANSACTION_onProcessDownloadingData = 3;
        static final int TRANSACTION_onFinish = 4;
        static final int TRANSACTION_onUnFinish = 5;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface can find it in the
         * same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when it lives in this process, and
         * otherwise a new Proxy.
         */
        public static ISplitCallbackListener asInterface(android.os.IBinder obj) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[861] >> 3 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyOneArg(obj, null, 40492);
                if (result.isSupported) {
                    return (ISplitCallbackListener) result.result;
                }
            }
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISplitCallbackListener))) {
                return ((ISplitCallbackListener) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[861] >> 4 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyOneArg(null, this, 40493);
                if (result.isSupported) {
                    return (android.os.IBinder) result.result;
                }
            }
            return this;
        }

        /**
         * The handleState, onFinish and onUnFinish cases return at once without writing anything
         * to reply. onDownloading and onProcessDownloadingData write a no-exception marker and a
         * result, then break to the final return true. Reads must follow the sender's write order
         * exactly, since Parcel fields carry no names.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[861] >> 5 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyMoreArgs(new Object[]{code, data, reply, flags},
                                this, 40494);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_handleState: {
                    int _arg0;
                    _arg0 = data.readInt();
                    this.handleState(_arg0);
                    return true;
                }
                case TRANSACTION_onDownloading: {
                    android.os.Bundle _arg0;
                    // A leading int says whether a Bundle follows; 0 yields null.
                    _arg0 = _Parcel.readParcelableValue(data,
                            android.os.Bundle.CREATOR);
                    long _arg1;
                    _arg1 = data.readLong();
                    long _arg2;
                    _arg2 = data.readLong();
                    boolean _result = this.onDownloading(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // The boolean result travels as the int 1 or 0.
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                case TRANSACTION_onProcessDownloadingData: {
                    // 输出参数：由实现方填充后写回
                    android.os.Bundle _arg0;
                    // Starts empty, because nothing for it is read from data.
                    _arg0 = new android.os.Bundle();
                    byte[] _arg1;
                    // Only the length is read, not the contents. A negative length gives null;
                    // otherwise a zero-filled array of that size is allocated for the
                    // implementation to fill, so a length of 4096 allocates 4096 zero bytes.
                    int _arg1_length = data.readInt();
                    if (_arg1_length < 0) {
                        _arg1 = null;
                    } else {
                        _arg1 = new byte[_arg1_length];
                    }
                    boolean _result = this.onProcessDownloadingData(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    // The reply order is the result int, then the presence flag plus the Bundle,
                    // then the byte array, which writeByteArray prefixes with its length or -1 for
                    // null. The caller must read in this order.
                    _Parcel.writeParcelableValue(reply, _arg0, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    reply.writeByteArray(_arg1);
                    break;
                }
                case TRANSACTION_onFinish: {
                    int _arg0;
                    // Three ints, then the optional Bundle, read in the same order as the onFinish
                    // parameters.
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    android.os.Bundle _arg3;
                    _arg3 = _Parcel.readParcelableValue(data,
                            android.os.Bundle.CREATOR);
                    this.onFinish(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                case TRANSACTION_onUnFinish: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    android.os.Bundle _arg3;
                    _arg3 = _Parcel.readParcelableValue(data,
                            android.os.Bundle.CREATOR);
                    this.onUnFinish(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Reached only by the two cases that break out of the switch.
            return true;
        }

        public abstract void handleState(int stateCode) throws android.os.RemoteException;

        public abstract boolean onDownloading(android.os.Bundle extraBundle, long curSize, long totalSize) throws android.os.RemoteException;

        public abstract void onFinish(int errorCode, int installRetryCount,
                                      int maxInstallRetryCount, android.os.Bundle extraBundle) throws android.os.RemoteException;

        /**
         * dataChunk arrives zero-filled or null and is sent back after the call, so the changes
         * the implementation makes to it and to extraBundle are what the caller receives.
         */
        public abstract boolean onProcessDownloadingData(android.os.Bundle extraBundle, byte[] dataChunk) throws android.os.RemoteException;

        public abstract void onUnFinish(int errorCode,
                                        int installRetryCount,
                                        int maxInstallRetryCount, android.os.Bundle extraBundle) throws android.os.RemoteException;

        /**
         * Caller-side wrapper that only reports its remote binder and performs no transactions.
         */
        private static class Proxy implements ISplitCallbackListener {

            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[864] >> 5 & 1) > 0) {//方法调用替换
                    SwordProxyResult result = SwordProxy
                            .proxyOneArg(null, this, 40518);
                    if (result.isSupported) {
                        return (android.os.IBinder) result.result;
                    }
                }
                return remote;
            }
        }
    }

    /**
     * asBinder returns null, because no Binder backs this implementation.
     */
    class Default implements ISplitCallbackListener {

        @Override
        public android.os.IBinder asBinder() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[861] >> 2 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyOneArg(null, this, 40491);
                if (result.isSupported) {
                    return (android.os.IBinder) result.result;
                }
            }
            return null;
        }
    }
    /**
     * Being nested in an interface makes it implicitly static. Its private helpers are still
     * reachable from Stub because both sit in the same top-level type.
     */
    class _Parcel {
        /**
         * Reads the int flag written by writeParcelableValue; any nonzero value means the object
         * follows and is built with creator.
         */
        private static <T> T readParcelableValue(android.os.Parcel in, android.os.Parcelable.Creator<T> creator) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[860] >> 3 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyMoreArgs(new Object[]{in, creator},
                                null, 40484);
                if (result.isSupported) {
                    return (T) result.result;
                }
            }
            int flags = in.readInt();
            return ((flags != 0) ? (creator.createFromParcel(in)) : (null));
        }

        /**
         * Writes 1 and then the object, or a single 0 for null, so a null Bundle costs one int.
         * flags are passed through to writeToParcel.
         */
        private static <T extends android.os.Parcelable> void writeParcelableValue(android.os.Parcel out, T value, int flags) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[860] >> 4 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyMoreArgs(new Object[]{out, value, flags},
                                null, 40485);
                if (result.isSupported) {
                    return;
                }
            }
            if ((value != null)) {
                out.writeInt(1);
                value.writeToParcel(out, flags);
            } else out.writeInt(0);
        }

    }
}
