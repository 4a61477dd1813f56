/*
 * Adapts one Android SharedPreferences file, opened through the config's system loader, to the
 * key-value file interface. Reads go straight to the preferences. A transaction replays its list
 * of operation units onto a single Editor, then applies it asynchronously or commits it
 * synchronously. Registered listeners are then told, and the transaction goes back to OpUnitPool,
 * so callers must not touch it after transact returns. Each method first checks a switch bit; when
 * the bit is set and SwordProxy reports the call supported, the proxy's result replaces the method
 * body. reload swaps in a preferences instance opened in multi-process mode.
 */
package com.tencent.qqmusic.splib;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基于系统SharedPreferences的IKeyValueFile实现，支持事务（Transaction）与监听器。
 */
class SpSystemImpl implements IKeyValueFile {

    private static final String TAG = Logger.tag("SpSystemImpl");

    @NonNull private final String spName;
    @NonNull private final Config config;
    /**
     * Not final because reload replaces it; reads and transactions use whichever instance is
     * current when they run.
     */
    @NonNull private SharedPreferences sp;
    /**
     * Guarded by synchronizing on the list itself in register, unregister and transact.
     */
    @NonNull private final List<Listener> listeners;

    SpSystemImpl(@NonNull Config config,
                 @NonNull String spName,
                 int mode) {
        this.config = config;
        this.spName = spName;
        // The constructor's mode is used only for this first load, not by reload.
        sp = config.systemSpLoader.loadSystemSp(spName, mode);

        listeners = new ArrayList<>();
    }

    @Override
    public void registerListener(@NonNull Listener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        // When the switch array exists and this bit is set, the proxy may take the call; if it
        // reports the call unsupported, the normal body below runs.
        if (switches7 != null && (switches7[1134] >> 2 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(listener, this, 76275);
            if (proxyRet.isSupported) {
                return;
            }
        }
        synchronized (listeners) {
            // The duplicate check means registering the same listener twice still gives one
            // callback per transaction.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterListener(@NonNull Listener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1134] >> 3 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(listener, this, 76276);
            if (proxyRet.isSupported) {
                return;
            }
        }
        synchronized (listeners) {
            // Removing a listener that was never registered does nothing.
            listeners.remove(listener);
        }
    }

    @Override
    public boolean contains(@NonNull String key) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1133] >> 7 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(key, this, 76272);
            if (proxyRet.isSupported) {
                return (boolean)proxyRet.result;
            }
        }
        // Reports only whether the preferences hold the key; the stored type is not checked.
        final boolean contains = sp.contains(key);
        if (Logger.canLog(2)) {
            Logger.d(TAG, "[contains] sp: %s, key: %s, contains: %b",
                    spName, key, contains);
        }
        return contains;
    }

    @NonNull
    @Override
    public Map<String, ?> getAll() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1133] >> 6 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 76271);
            if (proxyRet.isSupported) {
                return (Map<String, ?>)proxyRet.result;
            }
        }
        // The preferences' own map is returned as is; logging at level 2 prints the whole map.
        final Map<String, ?> map = sp.getAll();
        if (Logger.canLog(2)) {
            Logger.d(TAG, "[getAll] sp: %s, map: %s",
                    spName, map);
        }
        return map;
    }

    @Override
    public boolean transact(@NonNull Transaction trans, boolean async) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1133] >> 1 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{trans, async}, this, 76266);
            if (proxyRet.isSupported) {
                return (boolean)proxyRet.result;
            }
        }
        // Every operation is staged on this one editor, so nothing is written until apply or
        // commit below. Per the Android Editor contract, a clear is done before the puts of the
        // same edit, wherever it appears in the list.
        final SharedPreferences.Editor editor = sp.edit();
        final List<OpUnit> opUnits = trans.opUnits;
        for (final OpUnit opUnit : opUnits) {
            // Abandoned units stay in the list but are skipped, so they never reach the editor.
            if (opUnit.isAbandoned()) continue;
            final String key = opUnit.key;
            final Object data = opUnit.data;
            final int valueType = opUnit.valueType;
            switch (opUnit.operation) {
                // Operation 1 writes a value; its type comes from valueType, not from the data's
                // runtime class.
                case 1:
                    // With null data, String and Set types write null, which Android treats as
                    // removing the key.
                    if (data == null) {
                        switch (valueType) {
                            case 5:
                                editor.putString(key, null);
                                break;
                            case 6:
                                editor.putStringSet(key, null);
                                break;
                            // Primitive slots cannot hold null, so the key is removed instead; the
                            // log at level 2 records this.
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                if (Logger.canLog(2)) {
                                    Logger.d(TAG, "null data for PUT on primitive type! REMOVE " +
                                            "instead! sp: %s, key: %s", spName, key);
                                }
                                    editor.remove(key);
                                break;
                        }
                    } else {
                        // The data must be the boxed type that matches valueType. For example,
                        // valueType 4 with Integer data throws ClassCastException. A valueType
                        // outside 1 to 6 matches no case and the unit is silently skipped.
                        switch (valueType) {
                            case 5:
                                editor.putString(key, (String) data);
                                break;
                            case 6:
                                editor.putStringSet(key, (Set<String>) data);
                                break;
                            case 1:
                                editor.putInt(key, (Integer) data);
                                break;
                            case 2:
                                editor.putBoolean(key, (Boolean) data);
                                break;
                            case 3:
                                editor.putFloat(key, (Float) data);
                                break;
                            case 4:
                                editor.putLong(key, (Long) data);
                                break;
                        }
                    }
                    break;
                // Operation 2 removes the key and operation 3 empties the whole file; any other
                // operation code is ignored.
                case 2:
                    editor.remove(key);
                    break;
                case 3:
                    editor.clear();
                    break;
            }
        }
        final boolean result;
        // apply gives no outcome, so the async path always reports true; commit returns whether
        // the write reached disk.
        if (async) {
            editor.apply();
            result = true;
        } else {
            result = editor.commit();
        }
        // Listeners are told whatever the result was. Iterating over a copy lets a callback
        // register or unregister listeners without a ConcurrentModificationException, since this
        // thread already holds the lock.
        synchronized (listeners) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onTransactCommitted(spName, trans, async);
            }
        }

        // The transaction is handed back to the pool here, so listeners must not keep a reference
        // to it past their callback.
        OpUnitPool.recyclerTransaction(trans);

        if (Logger.canLog(2)) {
            Logger.d(TAG, "[transact] sp: %s, trans: %s, async: %b",
                    spName, trans, async);
        }
        return result;
    }

    @Nullable
    @Override
    public Object get(@NonNull String key, int valueType, @Nullable Object defaultObject) throws
            IllegalArgumentException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1133] >> 4 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{key, valueType, defaultObject}, this, 76269);
            if (proxyRet.isSupported) {
                return  proxyRet.result;
            }
        }
        // Type 0 has no stored representation, so it is rejected before any lookup.
        if (valueType == 0) {
            throw new IllegalArgumentException("ValueType.NONE is not allowed in get!");
        }
        // A missing key returns the caller's default unchanged, even null, with no conversion to
        // valueType.
        if (!sp.contains(key)) {
            return defaultObject;
        }
        Object result = null;
        switch (valueType) {
            case 1:
                // The default is unboxed for the typed getter, and null becomes 0, false or 0f. It
                // only matters if the key vanishes between the contains check and this read.
                final int v = defaultObject == null ? 0 : (int) defaultObject;
                result = sp.getInt(key, v);
                break;
            case 2:
                final boolean b = defaultObject != null && (boolean) defaultObject;
                result = sp.getBoolean(key, b);
                break;
            case 3:
                final float f = defaultObject == null ? 0f : (float) defaultObject;
                result = sp.getFloat(key, f);
                break;
            case 4:
                final long l = defaultObject == null ? 0L : (long) defaultObject;
                result = sp.getLong(key, l);
                break;
            case 5:
                final String s = defaultObject == null ? null : (String) defaultObject;
                result = sp.getString(key, s);
                break;
            case 6:
                final Set<String> set = defaultObject == null ? null : (Set<String>) defaultObject;
                result = sp.getStringSet(key, set);
                break;
            default:
                throw new IllegalArgumentException("unknown valueType: " + valueType);
        }
        if (Logger.canLog(2)) {
            Logger.d(TAG, "[get] sp: %s, key: %s, valueType: %d, value: %s, default: %s",
                    spName, key, valueType, result, defaultObject);
        }
        return result;
    }

    @Override
    public void flush() {
        byte[] switches7 = SwordSwitches.switches7;
        // Outside the proxy path this method does nothing, because transact already hands every
        // write to the editor.
        if (switches7 != null && (switches7[1134] & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 76273);
            if (proxyRet.isSupported) {
                return;
            }
        }

    }

    @NonNull
    public String getSpName() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1134] >> 1 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 76274);
            if (proxyRet.isSupported) {
                return (String)proxyRet.result;
            }
        }
        return spName;
    }

    void reload() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1134] >> 4 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 76277);
            if (proxyRet.isSupported) {
                return;
            }
        }
        // Reopens the file in MODE_MULTI_PROCESS whatever mode the constructor was given.
        sp = config.systemSpLoader.loadSystemSp(spName, Context.MODE_MULTI_PROCESS);
    }
}
