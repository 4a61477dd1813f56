/*
 * Presents an IKeyValueFile through the Android SharedPreferences interface. Reads go straight to
 * the file with a numeric type code. Writes are collected by an Editor as OpUnit records, and
 * commit or apply hands them to the file as one Transaction. The first registered preference
 * listener attaches one shared file listener, whose onTransactCommitted callback passes the
 * committed keys to every registered listener on the main thread. Each method except the
 * constructors first tests a bit in SwordSwitches.switches7; when it is set and SwordProxy reports
 * the call supported, the method returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.splib;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no values itself; mode and spMonitor are only passed through to each Editor so that commit
 * and apply can report to the monitor.
 */
class SpProxy implements SharedPreferences {
    // 代理SharedPreferences, 封装其所有操作

    // 对应 SharedPreferences.Editor 的每个更改操作(put/remove/clear)
    private static final byte OP_PUT    = 1;
    /**
     * These are the operation codes stored in each OpUnit; the remote server compares against 3,
     * the value of OP_CLEAR, to recognise clear units.
     */
    private static final byte OP_REMOVE = 2;
    private static final byte OP_CLEAR  = 3;

    private static final String TAG = Logger.tag("SpProxy");

    @NonNull
    private final IKeyValueFile keyValueFile;
    @Nullable
    private final ISpMonitor    spMonitor;
    /**
     * Not read by the proxy itself; each Editor copies it and passes it to ISpMonitor.onTransact
     * after every transaction.
     */
    private final int           mode;

    @NonNull
    private final List<OnSharedPreferenceChangeListener> listeners;
    @NonNull
    private final IKeyValueFile.Listener                 listener;
    /**
     * Bound to the main looper, so callbacks triggered on other threads are delivered on the main
     * thread.
     */
    private final Handler                                mainHandler;

    SpProxy(@NonNull IKeyValueFile keyValueFile, @Nullable ISpMonitor spMonitor, int mode) {
        this.keyValueFile = keyValueFile;
        this.spMonitor = spMonitor;
        this.mode = mode;
        this.listeners = new ArrayList<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listener = new IKeyValueFile.Listener() {
            @Override
            public void onTransactCommitted(@NonNull final String spName, @NonNull final Transaction transaction, final boolean succ) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1118] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{spName, transaction, succ}, this, 76152).isSupported) {
                    return;
                }
                // succ is ignored here, so listeners are told about the transaction's keys whether
                // or not the commit succeeded.
                notifyListeners(transaction);
            }
        };
    }

    /**
     * 在主线程中触发Preference变化的回调
     */
    private void notifyListeners(@NonNull final Transaction transaction) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1152] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(transaction, this, 76419).isSupported) {
            return;
        }
        // The list is copied under the lock so that dispatch runs without holding it, and a
        // listener may register or unregister inside its own callback without disturbing the loop.
        final List<OnSharedPreferenceChangeListener> localListeners;
        synchronized (listeners) {
            localListeners = new ArrayList<>(listeners);
        }
        // With no listeners, nothing is posted to the main handler.
        if (localListeners.isEmpty()) {
            return;
        }

        // On the main thread the callbacks run synchronously, before the transaction callback
        // returns. They go listener by listener, each listener receiving every key: two listeners
        // and three units give six calls, with all three keys sent to the first listener before
        // the second.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (OnSharedPreferenceChangeListener listener : localListeners) {
                for (OpUnit unit : transaction.opUnits) {
                    // A clear unit carries the empty string as its key, so listeners see an empty
                    // key for a clear.
                    listener.onSharedPreferenceChanged(SpProxy.this, unit.key);
                }
            }
        } else {
            // From any other thread the same loop is queued on the main looper. The copied list is
            // captured, so listeners registered after this point are not called for this
            // transaction.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    byte[] runSwitches = SwordSwitches.switches7;
                    if (runSwitches != null && (runSwitches[1128] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 76229).isSupported) {
                        return;
                    }
                    for (OnSharedPreferenceChangeListener listener : localListeners) {
                        for (OpUnit unit : transaction.opUnits) {
                            listener.onSharedPreferenceChanged(SpProxy.this, unit.key);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean contains(String key) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1151] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 76415);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return keyValueFile.contains(key);
    }

    @Override
    public SharedPreferences.Editor edit() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1151] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76416);
            if (result.isSupported) {
                return (SharedPreferences.Editor) result.result;
            }
        }
        return new Editor(keyValueFile, spMonitor, mode);
    }

    @Override
    public Map<String, ?> getAll() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1150] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76408);
            if (result.isSupported) {
                return (Map<String, ?>) result.result;
            }
        }
        return keyValueFile.getAll();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1151] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defValue}, this, 76414);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The type codes passed to get match those the Editor stores with each put: 1 int, 2
        // boolean, 3 float, 4 long, 5 String, 6 string set.
        return (Boolean) keyValueFile.get(key, 2, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1151] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defValue}, this, 76413);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return (Float) keyValueFile.get(key, 3, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1151] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defValue}, this, 76411);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return (Integer) keyValueFile.get(key, 1, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1151] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defValue}, this, 76412);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return (Long) keyValueFile.get(key, 4, defValue);
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1151] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defValue}, this, 76409);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return (String) keyValueFile.get(key, 5, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1151] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defValues}, this, 76410);
            if (result.isSupported) {
                return (Set<String>) result.result;
            }
        }
        return (Set<String>) keyValueFile.get(key, 6, defValues);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1152] & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 76417).isSupported) {
            return;
        }
        synchronized (listeners) {
            // A listener already in the list is ignored, so registering it twice does not double
            // its callbacks.
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
        // The shared file listener is handed to the file on every new registration, after the list
        // lock has been released.
        keyValueFile.registerListener(this.listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1152] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 76418).isSupported) {
            return;
        }
        // The shared file listener is detached only once no preference listener is left in the
        // list, so the remaining ones keep getting callbacks. As in register, the file is called
        // outside the list lock, which the file's callbacks take while holding its own.
        boolean empty;
        synchronized (listeners) {
            listeners.remove(listener);
            empty = listeners.isEmpty();
        }
        if (empty) {
            keyValueFile.unregisterListener(this.listener);
        }
    }

    /**
     * Collects changes as OpUnit records in call order. Nothing reaches the file until commit or
     * apply, which drain the list into one Transaction.
     */
    private static class Editor implements SharedPreferences.Editor {

        @NonNull
        private final IKeyValueFile keyValueFile;
        @Nullable
        private final ISpMonitor    spMonitor;
        private final int           mode;

        // all operation units
        @NonNull
        private final List<OpUnit> opUnits;

        private Editor(@NonNull IKeyValueFile keyValueFile, @Nullable ISpMonitor spMonitor, int mode) {
            this.keyValueFile = keyValueFile;
            this.spMonitor = spMonitor;
            this.mode = mode;
            // A synchronized list, so put calls from several threads can append at the same time;
            // its lock is the list itself, the same monitor that getTransaction takes when it
            // copies the list.
            this.opUnits = Collections.synchronizedList(new ArrayList<OpUnit>(5));
        }

        /**
         * 获取 Transaction 提交器, 线程安全
         **/
        @NonNull
        private synchronized Transaction getTransaction() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1165] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76523);
                if (result.isSupported) {
                    return (Transaction) result.result;
                }
            }
            // Copying and clearing inside one block on that monitor means a put racing with commit
            // lands either in this transaction or in the next one, and is not lost between the
            // copy and the clear. The editor is empty afterwards and can be reused. A commit with
            // no pending edits hands over an empty transaction.
            List<OpUnit> opUnitList;
            synchronized (opUnits) {
                opUnitList = new ArrayList<>(opUnits);
                opUnits.clear();
            }
            return new Transaction(opUnitList);
        }

        @Override
        public SharedPreferences.Editor putString(String key, @Nullable String value) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1163] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 76507);
                if (result.isSupported) {
                    return (SharedPreferences.Editor) result.result;
                }
            }
            // The last argument is the type code that the reader later passes to get for this
            // type; units come from OpUnitPool rather than being constructed here.
            OpUnit opUnit = OpUnitPool.obtain(OP_PUT, key, value, 5);
            opUnits.add(opUnit);
            return this;
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, @Nullable Set<String> values) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1163] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, values}, this, 76508);
                if (result.isSupported) {
                    return (SharedPreferences.Editor) result.result;
                }
            }
            OpUnit opUnit = OpUnitPool.obtain(OP_PUT, key, values, 6);
            opUnits.add(opUnit);
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1163] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 76509);
                if (result.isSupported) {
                    return (SharedPreferences.Editor) result.result;
                }
            }
            OpUnit opUnit = OpUnitPool.obtain(OP_PUT, key, value, 1);
            opUnits.add(opUnit);
            return this;
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1163] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 76511);
                if (result.isSupported) {
                    return (SharedPreferences.Editor) result.result;
                }
            }
            OpUnit opUnit = OpUnitPool.obtain(OP_PUT, key, value, 4);
            opUnits.add(opUnit);
            return this;
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1164] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 76513);
                if (result.isSupported) {
                    return (SharedPreferences.Editor) result.result;
                }
            }
            OpUnit opUnit = OpUnitPool.obtain(OP_PUT, key, value, 3);
            opUnits.add(opUnit);
            return this;
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1164] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 76515);
                if (result.isSupported) {
                    return (SharedPreferences.Editor) result.result;
                }
            }
            OpUnit opUnit = OpUnitPool.obtain(OP_PUT, key, value, 2);
            opUnits.add(opUnit);
            return this;
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1164] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 76516);
                if (result.isSupported) {
                    return (SharedPreferences.Editor) result.result;
                }
            }
            // A remove unit carries no value and type code 0.
            OpUnit opUnit = OpUnitPool.obtain(OP_REMOVE, key, null, 0);
            opUnits.add(opUnit);
            return this;
        }

        @Override
        public SharedPreferences.Editor clear() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1164] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76517);
                if (result.isSupported) {
                    return (SharedPreferences.Editor) result.result;
                }
            }
            // 清空所有key暂存的记录
            opUnits.clear();
            // 生成 clear OpUnit
            OpUnit opUnit = OpUnitPool.obtain(OP_CLEAR, "", null, 0);
            // Pending units are dropped before the clear unit is added, so order matters.
            // putString then clear on one editor loses the put, while clear then putString keeps
            // the put after the clear.
            opUnits.add(opUnit);
            return this;
        }

        @Override
        public boolean commit() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1164] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 76519);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // The editor is drained before the transact call, so it is empty whether or not the
            // call succeeds, and failed units are not retried by a later commit.
            Transaction transaction = getTransaction();
            // commit passes false as the flag and apply passes true; the same flag is reported to
            // the monitor.
            boolean r = keyValueFile.transact(transaction, false);
            // The monitor hears about every attempt, successful or not, tagged with this editor's
            // mode.
            if (spMonitor != null) {
                spMonitor.onTransact(mode, false, r);
            }
            if (!r) {
                // getTransaction has already emptied opUnits, so this log shows the units of the
                // transaction that failed.
                Logger.e(TAG, "[commit] return false! op: %s", transaction.opUnits);
            }
            return r;
        }

        @Override
        public void apply() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1165] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 76521).isSupported) {
                return;
            }
            // Follows the same path as commit with the flag set to true. The result is only
            // reported and logged, since apply returns nothing.
            Transaction transaction = getTransaction();
            boolean r = keyValueFile.transact(transaction, true);
            if (spMonitor != null) {
                spMonitor.onTransact(mode, true, r);
            }
            if (!r) {
                Logger.e(TAG, "[apply] return false! op: %s", transaction.opUnits);
            }
        }
    }
}
