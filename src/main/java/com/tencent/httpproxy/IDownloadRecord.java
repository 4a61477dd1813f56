/*
 * Declares accessors for a download record's video, episode, cover, format, type, module, state
 * and file sizes. The record id, task id, storage, download speed and creation timestamp can only
 * be read through this interface, as no setter is declared for them.
 */
package com.tencent.httpproxy;

/**
 * An offline download of a video: what it is, where it goes, and how far it has come.
 */
public interface IDownloadRecord {
    String getRecordId();

    String getVideoName();

    void setVideoName(String s);

    void setVideoPath(String s);

    String getVideoPath();

    void setType(int value);

    int getType();

    void setFormat(String value);

    String getFormat();

    void setCurrState(int nState);

    int getCurrState();

    /**
     * The current size is read against the total size set below; for example, 25 of 100 bytes is a
     * quarter done.
     */
    void setCurrFileSize(long value);

    long getCurrFileSize();

    void setTotalFileSize(long value);

    long getTotalFileSize();

    void setSCReason(int value);

    int getSCReason();

    int getTaskId();

    void setEpisodeId(String epis);

    String getEpisodeId();

    String getCoverId();

    void setCoverId(String cid);

    void setEpisodeName(String epis);

    String getEpisodeName();

    void setImageUrl(String value);

    String getImageUrl();

    String getStorage();

    int getModuleId();

    void setModuleId(int m);

    void setEpisodeUrl(String url);

    String getEpisodeUrl();

    int getDownloadSpeed();

    long getCreateTimestamp();
}
