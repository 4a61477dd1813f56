/*
 * Defines a Binder interface for reading and changing keyed values across processes. Stub unpacks
 * incoming calls on the serving side, and Proxy packs the same calls on the calling side. Each
 * operation is identified by one of the OP_CODE constants. For each code, the Proxy method and the
 * matching onTransact branch must write and read the same fields in the same order, starting with
 * the DESCRIPTOR interface token. asInterface chooses between the local Stub and a new Proxy for a
 * given binder. Each method, though not the constructors, first tests a bit in
 * SwordSwitches.switches7; when SwordProxy reports the call as supported, the proxy's result is
 * returned in place of the method body.
 */
package com.tencent.qqmusic.splib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IpcTransactor extends IpcTransfer.Server, IpcTransfer.Client, IInterface {
    /**
     * Transaction codes shared by Proxy and Stub.onTransact, so a code must mean the same call on
     * both sides. A code with no case in onTransact falls through to Binder's own handling.
     */
    int OP_CODE_TRANSACT = 1;
    int OP_CODE_READ = 2;
    int OP_CODE_READ_ALL = 3;
    int OP_CODE_CONTAINS = 4;

    int OP_CODE_REMOTE_VALUE_CHANGED = 5;
    int OP_CODE_CLIENT_CONNECTION_CHANGED = 6;
    int OP_CODE_FLUSH = 7;

    /**
     * Interface token that every Proxy call writes first and that each onTransact branch checks
     * with enforceInterface. Both processes must therefore see this interface under the same name.
     */
    String DESCRIPTOR = IpcTransactor.class.getName();

    /**
     * Server-side base class: a subclass supplies transact, read, readAll, contains,
     * onRemoteValueChanged, onClientConnection and flush, and onTransact dispatches incoming codes
     * to them.
     */
    abstract class Stub extends Binder implements IpcTransactor {

        private static final String TAG = Logger.tag("IpcTransactor.Stub");

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface
            // returns it directly when the caller shares its process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself when the binder is local. Otherwise
         * it returns a new Proxy that sends each call as a binder transaction.
         */
        static IpcTransactor asInterface(IBinder binder) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1155] >> 7 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyOneArg(binder, null, 76448);
                if (proxy.isSupported) {
                    return (IpcTransactor) proxy.result;
                }
            }
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IpcTransactor) {
                return (IpcTransactor) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean isAlive() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1156] >> 5 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 76454);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            // Counts as alive only if the binder reports itself alive and also answers a ping.
            return isBinderAlive() && pingBinder();
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1157] & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyMoreArgs(
                        new Object[]{code, data, reply, flags}, this, 76457);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            // Each branch reads arguments in exactly the order the matching Proxy method wrote
            // them. It writes writeNoException before any result, because Proxy calls
            // readException before reading anything else.
            try {
                switch (code) {
                    // INTERFACE_TRANSACTION is the framework's descriptor query and carries no
                    // interface token, so this branch makes no enforceInterface check.
                    case INTERFACE_TRANSACTION -> {
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    case OP_CODE_TRANSACT -> {
                        data.enforceInterface(DESCRIPTOR);
                        var key = data.readString();
                        // The flag travels as an int: 1 means true, and any other value means
                        // false.
                        var ignorePendingValue = data.readInt() == 1;
                        // The result of transact is not written to the reply. It is returned as
                        // onTransact's boolean, which Proxy.transact receives as the return value
                        // of remote.transact.
                        var transaction = Transaction.CREATOR.createFromParcel(data);
                        var result = this.transact(key, transaction, ignorePendingValue);
                        reply.writeNoException();
                        return result;
                    }
                    case OP_CODE_READ -> {
                        data.enforceInterface(DESCRIPTOR);
                        var key = data.readString();
                        var valueKey = data.readString();
                        var valueType = data.readInt();
                        // The caller's default is unpacked with the same type code before the
                        // call, so read receives it as a value of that type, or null when the
                        // caller sent none.
                        var defaultValue = ParcelUtil.read(data, valueType);
                        var result = this.read(key, valueKey, valueType, defaultValue);
                        reply.writeNoException();
                        // The type code is echoed ahead of the value, so Proxy.read can reject a
                        // reply of a different type before unpacking it.
                        reply.writeInt(valueType);
                        ParcelUtil.write(reply, result, valueType);
                        return true;
                    }
                    case OP_CODE_READ_ALL -> {
                        data.enforceInterface(DESCRIPTOR);
                        var key = data.readString();
                        var result = this.readAll(key);
                        reply.writeNoException();
                        reply.writeMap(result);
                        return true;
                    }
                    case OP_CODE_CONTAINS -> {
                        data.enforceInterface(DESCRIPTOR);
                        var key = data.readString();
                        var valueKey = data.readString();
                        var result = this.contains(key, valueKey);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    }
                    case OP_CODE_REMOTE_VALUE_CHANGED -> {
                        data.enforceInterface(DESCRIPTOR);
                        var key = data.readString();
                        // Proxy sends these units through ParcelUtil.writeOpUnitNoData, so each
                        // unit built here has a null data field.
                        var opUnits = new ArrayList<OpUnit>();
                        data.readTypedList(opUnits, OpUnit.CREATOR);
                        this.onRemoteValueChanged(key, opUnits);
                        reply.writeNoException();
                        return true;
                    }
                    case OP_CODE_CLIENT_CONNECTION_CHANGED -> {
                        Logger.i(TAG, "[onTransact] OP_CODE_CLIENT_CONNECTION_CHANGED");
                        data.enforceInterface(DESCRIPTOR);
                        // The client binder arrives as a one-element array. readBinderArray fills
                        // an array of the same length, so this size must stay 1 to match
                        // Proxy.onClientConnection.
                        var clientArray = new IBinder[1];
                        data.readBinderArray(clientArray);
                        var event = data.readInt();
                        this.onClientConnection(clientArray[0], event);
                        reply.writeNoException();
                        return true;
                    }
                    case OP_CODE_FLUSH -> {
                        data.enforceInterface(DESCRIPTOR);
                        this.flush();
                        reply.writeNoException();
                        return true;
                    }
                    default -> {
                        // Other codes go to Binder's default handling, which answers the
                        // framework's built-in codes and reports the rest as unhandled.
                        return super.onTransact(code, data, reply, flags);
                    }
                }
            } catch (RemoteException re) {
                Logger.e(TAG, "[onTransact] exception!", re);
                throw re;
            }
        }

        @NonNull
        @Override
        public IBinder asBinder() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1156] >> 3 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 76452);
                if (proxy.isSupported) {
                    return (IBinder) proxy.result;
                }
            }
            return this;
        }
    }

    class Proxy implements IpcTransactor {

        private static final String TAG = Logger.tag("IpcTransactor.Proxy");

        /**
         * Binder of the remote Stub; every call goes through it, and asBinder hands it back.
         */
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @NonNull
        @Override
        public IBinder asBinder() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1131] >> 4 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 76253);
                if (proxy.isSupported) {
                    return (IBinder) proxy.result;
                }
            }
            return this.remote;
        }

        @Override
        public boolean contains(@NonNull String key, @NonNull String valueKey)
                throws RemoteException {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1130] >> 3 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyMoreArgs(
                        new Object[]{key, valueKey}, this, 76244);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            // Both parcels come from Parcel.obtain and are recycled in finally, so they are
            // released even when transact or readException throws.
            var _data = Parcel.obtain();
            var _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeString(valueKey);
                this.remote.transact(OP_CODE_CONTAINS, _data, _reply, 0);
                // readException rethrows any exception the Stub wrote to the reply. On success it
                // consumes the no-exception marker, so the next int is the result.
                _reply.readException();
                // The Stub writes 1 for true and 0 for false.
                return _reply.readInt() == 1;
            } finally {
                _data.recycle();
                _reply.recycle();
            }
        }

        @Override
        public boolean transact(@NonNull String key, @NonNull Transaction transaction,
                                boolean ignorePendingValue) throws RemoteException {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1129] >> 4 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyMoreArgs(
                        new Object[]{key, transaction, ignorePendingValue}, this, 76237);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            var _data = Parcel.obtain();
            var _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeInt(ignorePendingValue ? 1 : 0);
                // Written after the key and the flag, which is the order the Stub reads them in.
                transaction.writeToParcel(_data, 0);
                // The outcome is the transaction's boolean rather than a reply field; see the
                // OP_CODE_TRANSACT branch of Stub.onTransact.
                var result = this.remote.transact(OP_CODE_TRANSACT, _data, _reply, 0);
                _reply.readException();
                return result;
            } finally {
                _data.recycle();
                _reply.recycle();
            }
        }

        @Nullable
        @Override
        public Object read(@NonNull String key, @NonNull String valueKey, int valueType,
                           @Nullable Object defaultValue) throws RemoteException {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1129] >> 6 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyMoreArgs(
                        new Object[]{key, valueKey, valueType, defaultValue}, this, 76239);
                if (proxy.isSupported) {
                    return proxy.result;
                }
            }
            var _data = Parcel.obtain();
            var _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                _data.writeString(valueKey);
                _data.writeInt(valueType);
                // The default value is sent as well, packed with the type code written just before
                // it, so the Stub can pass it on to read.
                ParcelUtil.write(_data, defaultValue, valueType);
                this.remote.transact(OP_CODE_READ, _data, _reply, 0);
                _reply.readException();
                var returnValueType = _reply.readInt();
                // Example: asking for type 5 while the reply carries type 1 throws here, before
                // the value is unpacked with the wrong layout.
                if (returnValueType != valueType) {
                    throw new IllegalArgumentException(
                            "valueType mismatch! expect: " + valueType + ", actual: "
                                    + returnValueType);
                }
                return ParcelUtil.read(_reply, returnValueType);
            } finally {
                _data.recycle();
                _reply.recycle();
            }
        }

        @Override
        public @NonNull Map<String, ?> readAll(@NonNull String key) throws RemoteException {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1130] & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyOneArg(key, this, 76241);
                if (proxy.isSupported) {
                    return (Map<String, ?>) proxy.result;
                }
            }
            var _data = Parcel.obtain();
            var _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                this.remote.transact(OP_CODE_READ_ALL, _data, _reply, 0);
                _reply.readException();
                // Unpacks the map that the Stub wrote with writeMap, resolving values with
                // HashMap's class loader.
                return _reply.readHashMap(HashMap.class.getClassLoader());
            } finally {
                _data.recycle();
                _reply.recycle();
            }
        }

        /**
         * Listeners have no parcel form in this class. Unless the switch proxy takes the call,
         * registering only logs an error, and the listener is not stored.
         */
        @Override
        public void registerListener(@NonNull IKeyValueFile.Listener listener) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1131] & 1) > 0
                    && SwordProxy.proxyOneArg(listener, this, 76249).isSupported) {
                return;
            }
            Logger.e(TAG, "[registerListener] proxy does not support this operation!");
        }

        /**
         * Same as registerListener: without proxy support, only an error is logged.
         */
        @Override
        public void unregisterListener(@NonNull IKeyValueFile.Listener listener) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1131] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(listener, this, 76250).isSupported) {
                return;
            }
            Logger.e(TAG, "[unregisterListener] proxy does not support this operation!");
        }

        @Override
        public void onRemoteValueChanged(@NonNull String key, @NonNull List<OpUnit> opUnits)
                throws RemoteException {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1129] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{key, opUnits}, this, 76235).isSupported) {
                return;
            }
            var _data = Parcel.obtain();
            var _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(key);
                // Units are written without their values, so the receiving side gets each
                // operation, key, type and timestamp with null data.
                ParcelUtil.writeOpUnitNoData(_data, opUnits);
                this.remote.transact(OP_CODE_REMOTE_VALUE_CHANGED, _data, _reply, 0);
                _reply.readException();
            } finally {
                _data.recycle();
                _reply.recycle();
            }
        }

        @Override
        public void onClientConnection(@NonNull IBinder client, int event) throws RemoteException {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1131] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{client, event}, this, 76251).isSupported) {
                return;
            }
            var _data = Parcel.obtain();
            var _reply = Parcel.obtain();
            try {
                Logger.i(TAG, "[onClientConnection] enter. client: %s, event: %d", client, event);
                _data.writeInterfaceToken(DESCRIPTOR);
                // Wrapped in a one-element array to match readBinderArray in the Stub.
                _data.writeBinderArray(new IBinder[]{client});
                _data.writeInt(event);
                this.remote.transact(OP_CODE_CLIENT_CONNECTION_CHANGED, _data, _reply, 0);
                _reply.readException();
            } finally {
                _data.recycle();
                _reply.recycle();
            }
        }

        @Override
        public void flush() throws RemoteException {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1130] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 76247).isSupported) {
                return;
            }
            var _data = Parcel.obtain();
            var _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                // Carries only the interface token; the Stub runs flush and writes no result
                // besides the exception marker.
                this.remote.transact(OP_CODE_FLUSH, _data, _reply, 0);
                _reply.readException();
            } finally {
                _data.recycle();
                _reply.recycle();
            }
        }

        @Override
        public boolean isAlive() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[1130] >> 5 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 76246);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            // Checks the remote binder, which gives false once its process has died or when it
            // does not answer a ping.
            return this.remote.isBinderAlive() && this.remote.pingBinder();
        }
    }
}
