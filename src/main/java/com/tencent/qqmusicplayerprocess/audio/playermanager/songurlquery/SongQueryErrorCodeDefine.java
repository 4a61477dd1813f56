/*
 * Integer failure codes for song queries and song downloads, kept in two nested interfaces.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager.songurlquery;

public interface SongQueryErrorCodeDefine {
    /**
     * Query codes run from 0 to 10, one value per failure cause.
     */
    public interface SongQueryErrorCode {
        final int ERROR_NULL_RESPONSE = 0;
        final int ERROR_RESPONSE_FAIL = 1;
        final int ERROR_NULL_CONTENT = 2;
        final int ERROR_INCORRECT_ID = 3;
        final int ERROR_JCE_ERROR = 4;
        final int ERROR_STATUES_XIAJIA = 5;
        final int ERROR_NETWORK_INAVAILABLE = 6;
        final int ERROR_DOWNLOAD_ERROR = 7;
        final int ERROR_OPUS_DELETED = 8;
        final int ERROR_SONGINFO_NULL = 9;
        final int ERROR_PLAY_URL_NULL = 10;
    }
    
    /**
     * Download codes start at 0 too, so values overlap with query codes: 1 is ERROR_NETWORK here
     * but ERROR_RESPONSE_FAIL above, and only the group tells them apart.
     */
    public interface SongDownloadErrorCode {
        final int ERROR_TASK_CANCEL = 0;
        final int ERROR_NETWORK = 1;
        final int ERROR_BAD_PARA = 2;
    }
}
