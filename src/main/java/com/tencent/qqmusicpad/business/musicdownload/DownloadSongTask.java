package com.tencent.qqmusicpad.business.musicdownload;

import android.content.Context;

import com.tencent.qqmusiccar.config.FileConfig;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.File;
import java.util.Calendar;

/**
 * A song of the pad's download list. The song's file path follows the task's file once it is
 * finished.
 */
public class DownloadSongTask extends AbstractDownloadTask {

    public SongInfo songInfo;

    /** 1 standard, 2 HQ (320), 3 SQ (lossless). */
    private int quality;

    /** The listener's account when the task was made. */
    public final long uin;

    /** 1 when that account was a green (paying) one. */
    public final long green;

    /** The list the song was played from when it was added. */
    public final String sourceFrom;

    /** A new download of the song from url, in the download folder. */
    public DownloadSongTask(SongInfo songInfo, String url, long uin, long green, long fileSize, String sourceFrom, Context context) {
        super(FileConfig.getSongPath(), fileNameOf(songInfo, url), url, 0, -3230, fileSize);
        this.songInfo = songInfo;
        this.uin = uin;
        this.green = green;
        this.sourceFrom = sourceFrom;
    }

    /** A task made again from its stored columns (or for a file already in the folder). */
    public DownloadSongTask(String fileDir, String fileName, String url, int state, int errorCode, long fileSize,
                            long songId, String name, String singer, String album, int type, long singerId,
                            String songUrl, int reserved, long uin, long green, long duration, long hqSize,
                            int bitrate, String sourceFrom, Calendar addTime, Context context, String mid,
                            String albumMid, String singerMid, long albumId, int encryptType, long sqSize,
                            int priceTrack, int priceAlbum) {
        super(fileDir, fileName, url, state, errorCode, fileSize);
        this.uin = uin;
        this.green = green;
        this.sourceFrom = sourceFrom;
        setEncryptType(encryptType);
        SongInfo song = SongInfo.create(songId, type);
        song.setName(name);
        song.setSinger(singer);
        song.setAlbum(album);
        song.setSingerId(singerId);
        song.setUrl(songUrl);
        song.setDuration(duration);
        song.setHighSize(hqSize);
        song.setLosslessSize(sqSize);
        song.setBitrate(bitrate);
        song.setSongMid(mid);
        song.setAlbumMid(albumMid);
        song.setSingerMid(singerMid);
        song.setAlbumId(albumId);
        song.setPriceTrack(priceTrack);
        song.setPriceAlbum(priceAlbum);
        if (getState() == 40) {
            song.setFilePath(getSavePath());
        }
        this.songInfo = song;
    }

    /**
     * The file's name: "song - singer", with the extension of the file it comes from (the
     * address it is fetched from, a song's own file), its query left out; else .flac for
     * lossless and .mp3 for the others.
     */
    static String fileNameOf(SongInfo songInfo, String source) {
        String name = songInfo.getName() + " - " + songInfo.getSinger();
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
        if (source != null && source.indexOf('?') >= 0) {
            source = source.substring(0, source.indexOf('?'));
        }
        int dot = source == null ? -1 : source.lastIndexOf('.');
        if (dot >= 0 && dot > source.lastIndexOf('/')) {
            return name + source.substring(dot);
        }
        return name + (songInfo.getBitrate() >= 700 ? ".flac" : ".mp3");
    }

    @Override
    protected String getDefaultDir() {
        return FileConfig.getSongPath();
    }

    @Override
    protected void setState(int state) {
        if (state == 40 && songInfo != null) {
            songInfo.setFilePath(getSavePath());
        }
        super.setState(state);
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    /** Finished and its file is there. */
    public boolean canPlay() {
        return getState() == 40 && songInfo != null && new File(getSavePath()).exists();
    }

    /** The song must be paid for to download. */
    public boolean isVipTask() {
        return songInfo != null && songInfo.getPayDownloadFlag() > 0;
    }

    /** Starts fetching once the download is allowed. */
    public void startDownload() {
        start();
    }

    /** The download was refused. */
    public void markDownloadFailed() {
        onDownloadFailed(-3230, -1, 0, 0);
    }
}
