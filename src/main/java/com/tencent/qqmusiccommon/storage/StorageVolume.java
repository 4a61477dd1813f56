/*
 * Models one storage volume as an id, a path, a description id, three flags and a state string. An
 * instance can be built from a text dump, read from a Parcel, given explicit values, or copied
 * from another volume. Every path goes through setPath, which drops one trailing slash and
 * normalizes the path with PathUtil, and ignores null. writeToParcel and readFromParcel must
 * handle the seven fields in the same order, because a Parcel is read back positionally.
 */
package com.tencent.qqmusiccommon.storage;

import android.os.Parcel;
import android.os.Parcelable;

import util.PathUtil;

public class StorageVolume implements Parcelable {
    private int storageId;
    private String path;
    private int descriptionId;
    private boolean primary;
    private boolean removable;
    private boolean emulated;
    private String state;
    
    public StorageVolume(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android finds this static CREATOR to rebuild instances from a Parcel, and createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<StorageVolume> CREATOR = new Creator<StorageVolume>() {
        @Override
        public StorageVolume createFromParcel(Parcel in) {
            return new StorageVolume(in);
        }

        @Override
        public StorageVolume[] newArray(int size) {
            return new StorageVolume[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getState() {
        return state;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isRemovable() {
        return removable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Accepts text in the format toString produces.
     */
    public StorageVolume(String str) {
        parseFields(str);
    }

    // Parses "name=value" pairs from a storage volume's text dump; malformed values are ignored.
    private void parseFields(String dumpStr) {
        // Example: "StorageVolume [mStorageId=1, mPath=/sdcard/, mPrimary=true]" has its brackets
        // and commas turned into spaces. It then splits into tokens such as "mStorageId=1",
        // "mPath=/sdcard/" and "mPrimary=true", plus empty tokens that match no prefix.
        dumpStr = stripBrackets(new String(dumpStr));
        String[] fields = dumpStr.split(" ");
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].startsWith("mStorageId")) {
                try {
                    // The value is everything after the first '='. A number that fails to parse
                    // leaves storageId unchanged.
                    this.storageId = Integer.parseInt(fields[i].substring(fields[i].indexOf("=") + 1).trim());
                } catch (NumberFormatException e) {
                }
            } else if (fields[i].startsWith("mPath")) {
                setPath(fields[i].substring(fields[i].indexOf("=") + 1).trim());
            } else if (fields[i].startsWith("mDescriptionId")) {
                try {
                    this.descriptionId = Integer.parseInt(fields[i].substring(fields[i].indexOf("=") + 1).trim());
                } catch (Exception e) {
                }
            } else if (fields[i].startsWith("mPrimary")) {
                try {
                    // Boolean.parseBoolean does not throw: only "true", in any case, gives true,
                    // and any other value gives false.
                    this.primary = Boolean.parseBoolean(fields[i].substring(fields[i].indexOf("=") + 1).trim());
                } catch (Exception e) {
                }
            } else if (fields[i].startsWith("mRemovable")) {
                try {
                    this.removable = Boolean.parseBoolean(fields[i].substring(fields[i].indexOf("=") + 1).trim());
                } catch (Exception e) {
                }
            } else if (fields[i].startsWith("mEmulated")) {
                try {
                    this.emulated = Boolean.parseBoolean(fields[i].substring(fields[i].indexOf("=") + 1).trim());
                } catch (Exception e) {
                }
            } else if (fields[i].startsWith("mState")) {
                try {
                    this.state = fields[i].substring(fields[i].indexOf("=") + 1).trim();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Each of the characters [ , ] { } ( ) becomes a space, so the result keeps the input's length
     * and field boundaries become spaces.
     */
    public static String stripBrackets(String str) {
        char[] strArray = str.toCharArray();
        for (int i = 0; i < strArray.length; i++) {
            if (strArray[i] == '[' || strArray[i] == ',' || strArray[i] == ']' || strArray[i] == '{' || strArray[i] == '}'
                    || strArray[i] == '(' || strArray[i] == ')') {
                strArray[i] = ' ';
            }
        }
        return new String(strArray);
    }

    /**
     * Booleans are stored as ints, where 1 means true and any other value means false, in the same
     * order writeToParcel uses.
     */
    public void readFromParcel(Parcel in) {
        storageId = in.readInt();
        setPath(in.readString());
        descriptionId = in.readInt();
        primary = in.readInt() == 1;
        removable = in.readInt() == 1;
        emulated = in.readInt() == 1;
        state = in.readString();
    }

    protected void setPath(String path) {
        if (path != null) {
            this.path = path;
            // Removes at most one trailing slash before normalizing, so "/sdcard/" becomes
            // "/sdcard".
            this.path = path.replaceAll("/$", "");
            this.path = PathUtil.normalize(this.path);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(storageId);
        dest.writeString(path);
        dest.writeInt(descriptionId);
        dest.writeInt(primary ? 1 : 0);
        dest.writeInt(removable ? 1 : 0);
        dest.writeInt(emulated ? 1 : 0);
        dest.writeString(state);
    }

    public StorageVolume(String path, boolean primary, boolean removable, String state) {
        setPath(path);
        this.primary = primary;
        this.removable = removable;
        this.state = state;
    }

    public StorageVolume() {
    }

    /**
     * Copies only the path, the two flags and the state. storageId, descriptionId and emulated
     * keep their default values of 0 and false.
     */
    public StorageVolume(StorageVolume sv) {
        setPath(sv.getPath());
        primary = sv.isPrimary();
        removable = sv.isRemovable();
        state = sv.getState();
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    /**
     * A null state is ignored, so the previous value stays.
     */
    protected void setState(String state) {
        if (state != null) {
            this.state = state;
        }
    }

    @Override
    public String toString() {
        // The field labels here match the prefixes parseFields looks for.
        return "StorageVolume [mStorageId=" + storageId + ", mPath=" + path + ", mDescriptionId=" + descriptionId + ", mPrimary="
                + primary + ", mRemovable=" + removable + ", mEmulated=" + emulated + ", mState=" + state + "]";
    }
}
