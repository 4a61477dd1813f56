/*
 * Models one storage volume as an Android Parcelable with an id, a path, a description id, three
 * flags and a state string. An instance is built from explicit values, from a text dump parsed by
 * paserText, or from a Parcel. writeToParcel and readFromParcel must keep the same field order.
 * The text parser reads the same mXxx=value keys that toString prints, so toString output can be
 * fed back into the String constructor. Every non-constructor method first checks a bit in
 * SwordSwitches.switches7; when that bit is set and the proxy reports the call as supported, the
 * method returns early with the proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.innovation.common.storage;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.FileUtil;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StorageVolume implements Parcelable {

    /**
     * Filled from the mStorageId token or from the parcel; stays 0 if that token fails to parse.
     */
    private int storageId;

    /**
     * Only assigned inside setPath, so a null argument never replaces it.
     */
    private String path;

    private int descriptionId;

    private boolean primary;

    private boolean removable;

    private boolean emulated;

    /**
     * The four-argument constructor and the parcel reader store this raw, which can be null;
     * setState ignores null.
     */
    private String state;

    /**
     * The path goes through setPath, so a null path leaves the field null, while state is stored
     * as given.
     */
    public StorageVolume(String path, boolean primary, boolean removable, String state) {
        setPath(path);
        this.primary = primary;
        this.removable = removable;
        this.state = state;
    }

    /**
     * Fields that are absent from the dump keep their Java defaults (0, false, null).
     */
    public StorageVolume(String dump) {
        paserText(dump);
    }

    public StorageVolume() {
    }

    /**
     * Used by CREATOR to rebuild a volume that writeToParcel wrote.
     */
    public StorageVolume(Parcel parcel) {
        readFromParcel(parcel);
    }

    private void paserText(String Text) {
        byte[] bytes = SwordSwitches.switches7;
        // When this switch bit is set and the proxy supports the call, no parsing happens and the
        // object keeps its defaults.
        if (bytes != null && (bytes[1103] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Text, this, 76027).isSupported) {
            return;
        }
        Text = new String(Text);
        // Brackets, braces, parentheses and commas become spaces, so "StorageVolume [mStorageId=1,
        // mPath=/sdcard]" splits into tokens that include "mStorageId=1" and "mPath=/sdcard".
        Text = replaceBrackets(Text);
        // Splitting on a single space leaves empty tokens wherever a comma or bracket sat next to
        // a space; these tokens and the leading class name match no key and are skipped.
        String[] splits = Text.split(" ");

        for (int i = 0; i < splits.length; i++) {

            // Each token is matched by its key prefix, and its value is the text after the first
            // '='. A token without '=' gives indexOf -1, so the whole token becomes the value.
            if (splits[i].startsWith("mStorageId")) {
                try {
                    // A non-numeric value throws NumberFormatException, which is logged and leaves
                    // storageId unchanged.
                    storageId = Integer.parseInt(splits[i].substring(splits[i].indexOf("=") + 1).trim());
                } catch (NumberFormatException e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/storage/StorageVolume", "paserText");
                }
            } else if (splits[i].startsWith("mPath")) {
                // The path goes through setPath, so it gets the same normalisation as every other
                // path source.
                setPath(splits[i].substring(splits[i].indexOf("=") + 1).trim());
            } else if (splits[i].startsWith("mDescriptionId")) {
                try {
                    descriptionId = Integer.parseInt(splits[i].substring(splits[i].indexOf("=") + 1).trim());
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/storage/StorageVolume", "paserText");
                }
            } else if (splits[i].startsWith("mPrimary")) {
                try {
                    // Boolean.parseBoolean is true only for "true" in any case, so any other value
                    // sets the flag to false instead of throwing.
                    primary = Boolean.parseBoolean(splits[i].substring(splits[i].indexOf("=") + 1).trim());
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/storage/StorageVolume", "paserText");
                }
            } else if (splits[i].startsWith("mRemovable")) {
                try {
                    removable = Boolean.parseBoolean(splits[i].substring(splits[i].indexOf("=") + 1).trim());
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/storage/StorageVolume", "paserText");
                }
            } else if (splits[i].startsWith("mEmulated")) {
                try {
                    emulated = Boolean.parseBoolean(splits[i].substring(splits[i].indexOf("=") + 1).trim());
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/storage/StorageVolume", "paserText");
                }
            } else if (splits[i].startsWith("mState")) {
                try {
                    // The state keeps the raw value text, for example "mounted" from
                    // "mState=mounted".
                    state = splits[i].substring(splits[i].indexOf("=") + 1).trim();
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/storage/StorageVolume", "paserText");
                }
            }

        }
    }

    /**
     * Returns a copy of var of the same length, with each of [ ] , { } ( ) replaced by a space and
     * every other char kept; "a[b,c]" becomes "a b c ".
     */
    public static String replaceBrackets(String var) {
        byte[] bytes = SwordSwitches.switches7;
        if (bytes != null && (bytes[1104] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(var, null, 76040);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        char[] chars = var.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (chars[i]) {
                case '[':
                case ']':
                case ',':
                case '{':
                case '}':
                case '(':
                case ')':
                    chars[i] = ' ';
                    break;
                default:
                    break;
            }

        }
        return new String(chars);
    }


    public String getPath() {
        byte[] bytes = SwordSwitches.switches7;
        // Same gate as in the other methods: if the switch bit is set and the proxy supports the
        // call, its result replaces the field value.
        if (bytes != null && (bytes[1103] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 76030);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return path;
    }

    public String getState() {
        byte[] bytes = SwordSwitches.switches7;
        if (bytes != null && (bytes[1104] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 76037);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return state;
    }

    public boolean isRemovable() {
        byte[] bytes = SwordSwitches.switches7;
        if (bytes != null && (bytes[1103] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 76031);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        return removable;
    }

    /**
     * Returning 0 declares that the parcelled form carries no file descriptors.
     */
    @Override
    public int describeContents() {
        byte[] bytes = SwordSwitches.switches7;
        if (bytes != null && (bytes[1105] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 76041);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        return 0;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; changing one method without the
     * other shifts every later value.
     */
    public void readFromParcel(Parcel parcel) {
        byte[] bytes = SwordSwitches.switches7;
        if (bytes != null && (bytes[1103] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(parcel, this, 76026).isSupported) {
            return;
        }
        storageId = parcel.readInt();
        // The path passes through setPath, so a null string read here leaves the current path as
        // it was.
        setPath(parcel.readString());
        descriptionId = parcel.readInt();
        // Booleans travel as ints; only 1 reads as true, which matches the 1 or 0 that
        // writeToParcel writes.
        primary = parcel.readInt() == 1 ? true : false;
        removable = parcel.readInt() == 1 ? true : false;
        emulated = parcel.readInt() == 1 ? true : false;
        // Assigned directly, so a null state written to the parcel comes back as null.
        state = parcel.readString();
    }

    public void setPath(String path) {
        byte[] bytes = SwordSwitches.switches7;
        if (bytes != null && (bytes[1104] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(path, this, 76039).isSupported) {
            return;
        }
        // A null path is ignored and the previous value is kept.
        if (path != null) {
            this.path = path;
            path.replaceAll("/$", "");
            // The stored path is whatever FileUtil.withTrailingSeparator returns for the given
            // string.
            this.path = FileUtil.withTrailingSeparator(this.path);
        }
    }

    public void setRemovable(boolean removable) {
        byte[] bytes = SwordSwitches.switches7;
        if (bytes != null && (bytes[1103] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(removable, this, 76032).isSupported) {
            return;
        }
        this.removable = removable;
    }

    @Override
    public String toString() {
        byte[] bytes = SwordSwitches.switches7;
        if (bytes != null && (bytes[1105] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 76042);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Uses the mXxx=value keys that paserText looks for, so this string can be passed to the
        // String constructor, provided the path and state contain no spaces, commas or brackets.
        return "StorageVolume [mStorageId=" + storageId + ", mPath=" + path + ", mDescriptionId=" + descriptionId
                + ", mPrimary=" + primary + ", mRemovable=" + removable + ", mEmulated=" + emulated + ", mState="
                + state + "]";
    }

    public void setState(String state) {
        byte[] bytes = SwordSwitches.switches7;
        if (bytes != null && (bytes[1104] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(state, this, 76038).isSupported) {
            return;
        }
        // Unlike the constructor and readFromParcel, a null state is ignored here.
        if (state != null) {
            this.state = state;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] bytes = SwordSwitches.switches7;
        if (bytes != null && (bytes[1103] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 76025).isSupported) {
            return;
        }
        // Field order: id, path, description id, primary, removable, emulated (each as 1 or 0),
        // then state; readFromParcel depends on this order.
        dest.writeInt(storageId);
        dest.writeString(path);
        dest.writeInt(descriptionId);
        dest.writeInt(primary ? 1 : 0);
        dest.writeInt(removable ? 1 : 0);
        dest.writeInt(emulated ? 1 : 0);
        dest.writeString(state);
    }

    /**
     * Android uses this factory to rebuild volumes from a Parcel; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<StorageVolume> CREATOR = new Parcelable.Creator<StorageVolume>() {
        @Override
        public StorageVolume createFromParcel(Parcel parcel) {
            byte[] bytes = SwordSwitches.switches7;
            if (bytes != null && (bytes[1102] >> 3 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parcel, this, 76020);
                if (proxyOneArg.isSupported) {
                    return (StorageVolume) proxyOneArg.result;
                }
            }
            return new StorageVolume(parcel);
        }

        @Override
        public StorageVolume[] newArray(int size) {
            byte[] bytes = SwordSwitches.switches7;

            if (bytes != null && (bytes[1102] >> 5 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(size, this, 76022);
                if (proxyOneArg.isSupported) {
                    return (StorageVolume[]) proxyOneArg.result;
                }
            }
            // Slots start as null until the caller fills them.
            return new StorageVolume[size];
        }
    };

}
