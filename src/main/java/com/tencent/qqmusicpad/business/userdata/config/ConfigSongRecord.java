package com.tencent.qqmusicpad.business.userdata.config;

/** One stored local song record: the song's id and type and the file it stands for. */
public class ConfigSongRecord {

    private final long songId;
    private final int songType;
    private final String fileName;

    public ConfigSongRecord(long songId, int songType, String fileName) {
        this.songId = songId;
        this.songType = songType;
        this.fileName = fileName;
    }

    public long getSongId() {
        return songId;
    }

    public int getSongType() {
        return songType;
    }

    public String getFileName() {
        return fileName;
    }
}
