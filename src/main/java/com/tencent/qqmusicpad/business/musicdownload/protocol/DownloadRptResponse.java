package com.tencent.qqmusicpad.business.musicdownload.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a song's download report (read with the app's Gson), under the keys the
 * car's form of the same answer reads (NotifySongDownloadResponse): its code, whether the song
 * may be downloaded (cd), the old pass flag (dopass), the purchase code and the fail status.
 */
public class DownloadRptResponse {

    /** 100 when the answer held no code. */
    @SerializedName("code")
    private int code = 100;

    @SerializedName("cd")
    private int cd;

    @SerializedName("dopass")
    private int passStatus;

    @SerializedName("purchaseCode")
    private int resultCode;

    @SerializedName("failstatus")
    private int errorCode;

    public int getCode() {
        return code;
    }

    public int getCd() {
        return cd;
    }

    public int getPassStatus() {
        return passStatus;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
