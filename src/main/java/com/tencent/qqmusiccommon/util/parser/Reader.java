/*
 * Holds the state shared by the byte parsers: the registered keys, the data being parsed and one
 * value list per key. Callers register paths with addKey, addKeys or setKeys, and each path is
 * stored as path*index, where index is the key's slot in valueLists. setData then runs the
 * subclass's parse over the bytes and drops them, and the getters read each slot by that index.
 * addKey, addKeys, setKeys, setData and clearValues change the state under lock, while getValues
 * reads it without the lock.
 */
package com.tencent.qqmusiccommon.util.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Vector;

public abstract class Reader implements Parcelable {
    /**
     * setData keeps the bytes here only while parse runs and then resets the field to null.
     */
    protected byte[] data;
    /**
     * Entries look like "data.song*0", where the number after '*' is the key's slot in valueLists.
     */
    protected Vector<String> keys;
    protected final Object lock = new Object();
    /**
     * Null until a parse allocates one slot per key; a slot stays null when its key was not found
     * in the data.
     */
    protected Vector<String>[] valueLists;

    public Vector<String> getValues(int index) {
        // Each method first tests its own bit in a shared switch array; a set bit routes the call
        // to SwordProxy, and the normal body runs only when the proxy reports the call as
        // unsupported.
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[179] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(index), this, 57435);
            if (result.isSupported) {
                return (Vector) result.result;
            }
        }
        // Returns null when no keys are registered, no parse has run, index is out of range or the
        // key was not found; otherwise it returns the stored list object itself.
        Vector<String> keyList = this.keys;
        if (keyList != null) {
            Vector<String>[] lists = this.valueLists;
            if (lists != null && index >= 0 && index < lists.length && lists[index] != null) {
                return lists[index];
            }
        }
        return null;
    }

    public void parse() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[178] >> 6) & 1) > 0) {
            // Apart from the proxy call the base method does nothing; subclasses override it to
            // fill valueLists from data.
            SwordProxy.proxyOneArg(null, this, 57431);
        }
    }

    public void clearValues() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[178] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57428);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.lock) {
            this.valueLists = null;
        }
    }

    public Vector<String> getNonEmptyValues(int index) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[179] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(index), this, 57434);
            if (result.isSupported) {
                return (Vector) result.result;
            }
        }
        Vector<String> values = getValues(index);
        // A single empty string is what an empty JSON array [] parses to, so it counts as no
        // values, and so does a single null.
        if (values != null && (values.size() > 1 || (values.size() == 1 && values.get(0) != null && values.get(0).length() > 0))) {
            return values;
        }
        return null;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[179] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57440);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    public String getFirstValue(int index) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[178] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(index), this, 57432);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns element 0 of the key's list, or null in the same cases in which getValues
        // returns null.
        Vector<String> values = getValues(index);
        if (values != null) {
            return values.elementAt(0);
        }
        return null;
    }

    public int getValueCount() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[178] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57429);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Counts every slot, null or not, so the result is the number of keys at the last parse
        // rather than the number of keys found.
        synchronized (this.lock) {
            Vector<String>[] lists = this.valueLists;
            int count = 0;
            if (lists == null) {
                return 0;
            }
            for (Vector<String> list : lists) {
                count++;
            }
            return count;
        }
    }

    public void readFromParcel(Parcel parcel) {
        byte[] switches = SwordSwitches.switches6;
        // Reads the data, the keys, the list count and then each list, which is the order
        // writeToParcel writes them.
        if (switches == null || ((switches[179] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(parcel, this, 57438).isSupported) {
            // The parcel writes the data array with its length, so a new array of that length is
            // created here, or null if null was written.
            this.data = parcel.createByteArray();
            // writeList wrote -1 for null keys, so readArrayList gives null and keys stay null.
            ArrayList keyItems = parcel.readArrayList(String.class.getClassLoader());
            Vector<String> keyList = this.keys;
            if (keyItems == null) {
                this.keys = null;
            } else if (keyList != null) {
                keyList.clear();
                keyList.addAll(keyItems);
            } else {
                this.keys = new Vector<String>(keyItems);
            }
            this.valueLists = new Vector[parcel.readInt()];
            for (int i = 0; i < this.valueLists.length; i++) {
                ArrayList list = parcel.readArrayList(String.class.getClassLoader());
                this.valueLists[i] = list == null ? null : new Vector<String>(list);
            }
        }
    }

    public void setData(byte[] bytes) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[178] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(bytes, this, 57430).isSupported) {
            // Does nothing when no keys are registered. Otherwise the old values are cleared,
            // parse runs on the bytes under lock, and data is reset so that the bytes are not kept
            // after parsing.
            synchronized (this.lock) {
                if (this.keys != null) {
                    this.data = bytes;
                    this.valueLists = null;
                    parse();
                    this.data = null;
                }
            }
        }
    }

    // keys are stored as "<path>*<index>", so a path may not contain '*'
    public int addKey(String key) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[177] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 57421);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Returns the new key's slot, which is the key count before adding: the first key gets 0
        // and the second gets 1. Returns -1 for a null key or a key containing '*'.
        if (key == null) {
            return -1;
        }
        synchronized (this.lock) {
            if (!key.contains("*")) {
                if (this.keys == null) {
                    this.keys = new Vector<>();
                }
                int size = this.keys.size();
                this.keys.add(key + "*" + size);
                return size;
            }
        }
        return -1;
    }

    public void addKeys(String[] keyArray) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[177] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(keyArray, this, 57422);
            if (result.isSupported) {
                return;
            }
        }
        // Keys get consecutive slots after any keys already registered. A key containing '*'
        // discards every registered key, including the ones added earlier in this call, and stops.
        if (keyArray != null) {
            synchronized (this.lock) {
                for (String key : keyArray) {
                    if (key.contains("*")) {
                        this.keys = null;
                        return;
                    }
                    if (this.keys == null) {
                        this.keys = new Vector<>();
                    }
                    this.keys.add(key + "*" + this.keys.size());
                }
            }
        }
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches = SwordSwitches.switches6;
        // Writes the data, the keys, the list count and the lists in the order readFromParcel
        // reads them; after any setData the data written here is null, because setData clears it.
        if (switches == null || ((switches[179] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 57436).isSupported) {
            parcel.writeByteArray(this.data);
            parcel.writeList(this.keys);
            // Writes a length of 0 if no parse has run, because valueLists is then null.
            Vector<String>[] lists = this.valueLists;
            parcel.writeInt(lists == null ? 0 : lists.length);
            if (lists != null) {
                for (Vector<String> list : lists) {
                    parcel.writeList(list);
                }
            }
        }
    }

    /** Registers [keyArray] in place of the keys held before (the pad's parsers' name). */
    public void setKeys(String[] keyArray) {
        // The old values are dropped along with the old keys because their slot numbers would no
        // longer match; addKeys then numbers the new keys from 0.
        synchronized (this.lock) {
            this.keys = null;
            this.valueLists = null;
        }
        addKeys(keyArray);
    }

    public void setParsePath(String[] keyArray) {
        setKeys(keyArray);
    }

    public void setParsePaths(String[] keyArray) {
        setKeys(keyArray);
    }

    /** Reads the values of the registered keys out of [bytes]. */
    public void parse(byte[] bytes) {
        setData(bytes);
    }

    /** The first value found for the key at [index], null if none. */
    public String getValue(int index) {
        return getFirstValue(index);
    }

    /**
     * Same result as getValue: the first value of the key at index, or null.
     */
    public String getResult(int index) {
        return getFirstValue(index);
    }

    public Vector<String> getMultiResult(int index) {
        return getValues(index);
    }
}
