/*
 * Wraps a native download record as a Java object: the constructor hands a native reference to
 * IRefObject, and every accessor is a native method, so the record's state is held on the native
 * side. Instances come from the static native factories, since the constructor is protected. The
 * SCR_ integer codes run from SCR_NO_ERROR (0) to SCR_UNKNOWN (100), and this class never reads
 * them itself.
 */
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.IDownloadRecord;

import pi.IRefObject;

public class DownloadRecord extends IRefObject implements IDownloadRecord {
    /**
     * The codes are not contiguous: 0 through 8, then 10, 11 and 12, then 100. No constant uses 9.
     */
    public static final int SCR_ACCESS_STORAGE_FAILED = 1;
    public static final int SCR_APP_EXIST = 7;
    public static final int SCR_COPYRIGHT_LIMIT = 12;
    public static final int SCR_IP_FORBIDDEN = 6;
    public static final int SCR_NETWORK_BAD = 4;
    public static final int SCR_NETWORK_FORBIDDEN = 3;
    public static final int SCR_NO_ERROR = 0;
    public static final int SCR_OUT_OF_MEMORY = 8;
    public static final int SCR_STORAGE_FULL = 2;
    public static final int SCR_UNKNOWN = 100;
    public static final int SCR_UPDATE_DBERROR = 11;
    public static final int SCR_UPDATE_FAILED = 10;
    public static final int SCR_URL_ERR = 5;
    
    /**
     * Outside this package and its subclasses, callers must use create or createEx to obtain a
     * record.
     */
    protected DownloadRecord(long nativeRef) {
        super(nativeRef);
    }
    
    public static native DownloadRecord create();
    
    /**
     * Unlike create, this factory sets the type, video name and format when the record is built,
     * not through later setter calls.
     */
    public static native DownloadRecord createEx(int nType, String szVideoName, String szFormat);

    /**
     * Static, so it needs no record instance; it derives an id string from a cover id and an
     * episode id.
     */
    public static native String makeId(String szCoverId, String szEpisodeId);

    /**
     * This class has no setter for the record id, task id, storage, download speed or creation
     * timestamp, so only native code can set those values.
     */
    @Override
    public native String getRecordId();

    @Override
    public native String getVideoName();
    @Override
    public native void setVideoName(String s);

    @Override
    public native void setVideoPath(String s);
    @Override
    public native String getVideoPath();

    @Override
    public native void setType(int value);
    @Override
    public native int getType();
    
    @Override
    public native void setFormat(String value);
    @Override
    public native String getFormat();

    @Override
    public native void setCurrState(int nState);
    @Override
    public native int getCurrState();

    /**
     * Current and total sizes are longs, so files larger than 2 GB do not overflow.
     */
    @Override
    public native void setCurrFileSize(long value);
    @Override
    public native long getCurrFileSize();

    @Override
    public native void setTotalFileSize(long value);
    @Override
    public native long getTotalFileSize();

    @Override
    public native void setSCReason(int value);
    @Override
    public native int getSCReason();

    @Override
    public native int getTaskId();

    @Override
    public native void setEpisodeId(String epis);
    @Override
    public native String getEpisodeId();

    @Override
    public native String getCoverId();
    @Override
    public native void setCoverId(String cid);

    @Override
    public native void setEpisodeName(String epis);
    @Override
    public native String getEpisodeName();
    
    @Override
    public native void setImageUrl(String value);
    @Override
    public native String getImageUrl();
    
    @Override
    public native String getStorage();
    
    @Override
    public native int getModuleId();
    @Override
    public native void setModuleId(int m);
           
    @Override
    public native void setEpisodeUrl(String url);
    @Override
    public native String getEpisodeUrl();
    
    @Override
    public native int getDownloadSpeed();

    @Override
    public native long getCreateTimestamp();

}
