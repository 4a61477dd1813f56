/*
 * Holds only a Gson-mapped cell-tower record whose fields serialize under short JSON keys.
 */
package com.tencent.tme.security.finerprint.handle;

import com.google.gson.annotations.SerializedName;

public class AndroidLocationUtil {

    private static final class TMECellInfo {
        /**
         * Each field is written under the key in its annotation, so radioType appears as "radio"
         * in the JSON.
         */
        @SerializedName(value = "mnc")
        private int mnc;
        @SerializedName(value = "lac")
        private int lac;
        @SerializedName(value = "mcc")
        private int mcc;
        @SerializedName(value = "radio")
        private String radioType;
        @SerializedName(value = "cid")
        private int cid;
    }


}
