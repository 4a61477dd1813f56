/*
 * Turns a downloaded temporary file into its final file. It checks that the processor's path plus
 * ".tmp" exists and picks a destination in the processor's directory. It then encrypts the data,
 * moves it with an ekey record, decrypts it or simply moves it, and finally calls onFileReady. The
 * result is 0 on success, or a negative code naming the step that failed.
 */
package com.tencent.qqmusic.qplayer.core.download;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicplayerprocess.audio.playermanager.EKeyDecryptor;
import com.tencent.qqmusicsdk.player.playermanager.AudioStreamEKeyManager;

public class SongStrategy {

    /**
     * Every failure, including a missing temp file or an empty name, is caught and returned as a
     * code, never thrown.
     */
    public static int processDownloadFile(IDownloadedFiledProcessor processor, SongInfo songInfo) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[280] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{processor, songInfo}, null, 47044);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // the error code tells which step failed
        int errorCode = -3244;
        try {
            // The processor's path names the final file; the data to process sits at that path
            // plus ".tmp".
            String tempFilePath = processor.getFilePath() + ".tmp";
            if (!new QFile(tempFilePath).exists()) {
                throw new RuntimeException("tempFilePath not exists = " + tempFilePath);
            }
            String ekey = processor.getEKey();
            if (processor.hasEncryptKey() || !TextUtils.isEmpty(ekey)) {
            }
            String directory = processor.getDirectory();
            String file = processor.getWantedFileName();
            if (TextUtils.isEmpty(file)) {
                throw new RuntimeException("wantedFileName is empty");
            }
            String fileName = directory + file;
            // When directory plus wanted name already is the temp path, nothing is moved and
            // onFileReady gets the wanted name.
            if (fileName.equals(tempFilePath)) {
                MLog.i("SongStrategy", "[processDownloadFile] fileName equal:" + fileName);
                processor.onFileReady(directory, file);
                return 0;
            }
            processor.setTargetFileName(fileName);
            // The final file is written under this returned name, which is also what onFileReady
            // reports; setTargetFileName above received the wanted name.
            String fileNameUniqueName = Util4File.getUniqueFileName(directory, file);
            String fileName2 = directory + fileNameUniqueName;

            boolean needEncrypt = processor.needEncrypt();

            MLog.i("SongStrategy", "[processDownloadFile] needEncrypt = " + needEncrypt + " file = " + fileName2 + " tempFile = " + tempFilePath);
            long startTime = System.currentTimeMillis();
            
            if (needEncrypt) {
                errorCode = -3245;
                // With an ekey the data is moved unchanged and AudioStreamEKeyManager records the
                // key for the new path; the returned info reaches the processor only when it is
                // non-null.
                if (!TextUtils.isEmpty(ekey)) {
                    VipDownloadHelper.copyFile(tempFilePath, fileName2);
                    AudioStreamEKeyManager.EKeyEncryptFileInfo info = AudioStreamEKeyManager.INSTANCE.setFileEKey(MusicPlayerHelper.transSongInfo(processor.getSongInfo()), fileName2, AudioStreamEKeyManager.FileType.TYPE_DOWNLOAD_SONG, ekey, 0);
                    if (info != null) {
                        processor.setEncryptInfo(info);
                    }
                } else {
                    // The temp file is removed by hand after encryption; the copyFile paths need
                    // no delete because copyFile moves or deletes its source itself.
                    VipDownloadHelper.encryptFile(tempFilePath, fileName2);
                    Util4File.deleteGeneralFile(tempFilePath);
                }
            } else {
                if (processor.needsDecrypt(tempFilePath) || songInfo.isWeiYunOuterSong()) {
                    MLog.i("SongStrategy", "decrypt:" + tempFilePath);
                    // If decryptFile throws, the method returns this code, -32451.
                    errorCode = -32451;
                    VipDownloadHelper.decryptFile(tempFilePath, fileName2);
                    Util4File.deleteGeneralFile(tempFilePath);
                } else {
                    errorCode = -3246;
                    // An ekey without needEncrypt means the data is decrypted with that key into
                    // the destination.
                    if (!TextUtils.isEmpty(ekey)) {
                        EKeyDecryptor.INSTANCE.decryptFile(tempFilePath, fileName2, ekey);
                        Util4File.deleteGeneralFile(tempFilePath);
                    } else {
                        VipDownloadHelper.copyFile(tempFilePath, fileName2);
                    }
                }
            }
            // Reset so that a failure after the file step reports the general code.
            errorCode = -3244;
            
            long spendTime = System.currentTimeMillis() - startTime;
            MLog.i("SongStrategy", "[processDownloadFile] " + (needEncrypt ? "encryptFile" : "moveFile") + " spend " + spendTime);
            processor.onFileReady(directory, fileNameUniqueName);
            return 0;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/download/SongStrategy", "processDownloadFile");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/download/SongStrategy", "processDownloadFile");
            MLog.e("SongStrategy", "[handleFinish] exception. errorCode: " + errorCode, e);
            return errorCode;
        }
    }
}
