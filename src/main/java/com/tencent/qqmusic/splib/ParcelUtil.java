/*
 * Packs and unpacks single values by a type code shared with OpUnit and IpcTransactor: 0 none, 1
 * int, 2 boolean, 3 float, 4 long, 5 string, 6 set of strings. Each value is preceded by an int
 * marker, -1 for null and 1 otherwise. A value must therefore be read with the same type code it
 * was written with, or later fields fall out of step. writeOpUnitNoData lays out a list of units
 * in the form Parcel.readTypedList expects.
 */
package com.tencent.qqmusic.splib;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ParcelUtil {

    @Nullable
    static Object read(@NonNull Parcel parcel, int valueType) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1126] >> 5 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(
                    new Object[]{parcel, valueType}, null, 76214);
            if (proxy.isSupported) {
                return proxy.result;
            }
        }
        // -1 marks a null value
        var notNull = parcel.readInt();
        if (notNull == -1) {
            return null;
        }
        return switch (valueType) {
            // Type 0 carries no payload, so even a non-null marker yields null here.
            case 0 -> null;
            case 1 -> parcel.readInt();
            // Booleans travel as ints: 1 is true, and any other value is false.
            case 2 -> parcel.readInt() == 1;
            case 3 -> parcel.readFloat();
            case 4 -> parcel.readLong();
            case 5 -> parcel.readString();
            case 6 -> {
                var size = parcel.readInt();
                // Rejects a count that cannot fit in the bytes left, before anything is allocated.
                // For example, a count of 1,000,000 with 40 bytes available throws here.
                if (size < 0 || size > parcel.dataAvail()) {
                    throw new IllegalArgumentException("invalid array size: " + size);
                }
                var array = new String[size];
                // readStringArray reads the length that writeStringArray wrote and fills this
                // pre-sized array.
                parcel.readStringArray(array);
                // Returned as a new HashSet, so element order is not kept and duplicates collapse.
                yield new HashSet<>(Arrays.asList(array));
            }
            default -> throw new IllegalArgumentException("unknown valueType: " + valueType);
        };
    }

    static void write(@NonNull Parcel parcel, @Nullable Object data, int valueType) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1127] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, data, valueType}, null, 76220).isSupported) {
            return;
        }
        // Null data and type 0 both produce only the -1 marker, which read turns into null.
        if (null == data || valueType == 0) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(1);
        switch (valueType) {
            case 1:
                // Each cast unboxes the value, so data must be the wrapper type for valueType; for
                // example, a Long passed with type 1 throws ClassCastException.
                parcel.writeInt((int) data);
                break;
            case 2:
                parcel.writeInt((boolean) data ? 1 : 0);
                break;
            case 3:
                parcel.writeFloat((float) data);
                break;
            case 4:
                parcel.writeLong((long) data);
                break;
            case 5:
                parcel.writeString((String) data);
                break;
            case 6:
                Set<String> s = (Set<String>) data;
                // The count goes ahead of the array, so read can check it and size the array
                // before calling readStringArray.
                parcel.writeInt(s.size());
                parcel.writeStringArray(s.toArray(new String[s.size()]));
                break;
            default:
                throw new IllegalArgumentException("unknown valueType: " + valueType);
        }
    }

    static void writeOpUnitNoData(@NonNull Parcel parcel, List<OpUnit> list) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1127] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, list}, null, 76222).isSupported) {
            return;
        }
        // A null list is written as the count -1, and readTypedList then reads no items.
        if (null == list) {
            parcel.writeInt(-1);
            return;
        }
        int size = list.size();
        parcel.writeInt(size);
        for (var opUnit : list) {
            // Each slot starts with 1 for a unit or 0 for null. This is the per-item marker
            // readTypedList checks before calling OpUnit.CREATOR, so a null slot arrives as null
            // in the receiving list.
            if (null != opUnit) {
                parcel.writeInt(1);
                opUnit.writeNoData(parcel);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
