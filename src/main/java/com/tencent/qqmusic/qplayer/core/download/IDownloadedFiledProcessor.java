/*
 * Callback contract through which SongStrategy reads a finished download's paths, keys and flags,
 * and reports where the final file ended up.
 */
package com.tencent.qqmusic.qplayer.core.download;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusicsdk.player.playermanager.AudioStreamEKeyManager;

public interface IDownloadedFiledProcessor {

    //是否需要加密
    boolean needEncrypt();

    //文件路径，临时文件为此路径加 ".tmp"
    String getFilePath();

    //目标文件名
    String getWantedFileName();

    SongInfo getSongInfo();

    //判断是否需要解密
    boolean needsDecrypt(String sourceFilePath);

    //获取加密文件的key
    String getEKey();

    //判断是否有key
    boolean hasEncryptKey();

    //设置加密文件信息
    void setEncryptInfo(@NonNull AudioStreamEKeyManager.EKeyEncryptFileInfo mEncryptInfo);

    //任务完成回调
    void onFileReady(String path, String fileName);

    /**
     * Receives directory plus wanted name, before the unique-name lookup.
     */
    void setTargetFileName(String targetFileName);

    /**
     * SongStrategy joins this directly to the file name, so it must end with a path separator.
     */
    String getDirectory();
}
