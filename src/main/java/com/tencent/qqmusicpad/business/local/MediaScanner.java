/*
 * Wraps the local music scan. startScan stores the auto-scan flag and asks the
 * LocalMusicDataManager singleton to scan, and the progress getters forward to that same
 * singleton, so they report whatever it currently holds. stopScan goes instead to a
 * SpecialFolderManager taken from AppContainer. scanSingleFile stands apart: it hands one path to
 * the platform media scanner and blocks the calling thread until the scan callback fires or the
 * timeout passes. The context and the auto-scan flag are static, so each new instance or call
 * replaces them for every instance.
 */
package com.tencent.qqmusicpad.business.local;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.tencent.qqmusicpad.business.local.mediascan.LocalMusicDataManager;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.common.db.LocalDatabase;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ug.Logger;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;

public class MediaScanner implements ScaningListener {
    private static final String TAG = "MediaScanner";
    /**
     * Static, so the last constructed instance decides which context scanSingleFile passes to the
     * platform scanner.
     */
    private static Context mContext;
    private volatile String mCurScanDir = null;
    private static volatile boolean mAutoScan = true;


    public MediaScanner(Context context) {
        mContext = context;
    }

    public void startScan(LocalDatabase config, boolean autoScan) {
        mAutoScan = autoScan;
        // Any exception from the scan is logged and swallowed, so the caller gets no error signal.
        try {
            Logger.info(TAG, "----startScan-----");
            getLocalMusicDataManager().scanSongs(mAutoScan);
        } catch (Exception e) {
            Logger.error(TAG, e);
            Logger.error(TAG, e);
        }
    }

    /**
     * Has the system's media scanner put the one file into the media store (of the volume it lies
     * on; volumeName names it, as "external") and waits, at most SINGLE_FILE_SCAN_TIMEOUT_MS, for it
     * to be done, so that the store can be read for the file right after.
     */
    public void scanSingleFile(String path, String volumeName, String mimeType) {
        // A latch with a count of one lets this thread block until the completion listener counts
        // it down.
        final CountDownLatch scanned = new CountDownLatch(1);
        MediaScannerConnection.scanFile(mContext, new String[]{path}, new String[]{mimeType},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        scanned.countDown();
                    }
                });
        try {
            // The result of await is not checked, so a timeout and a finished scan look alike to
            // the caller; either way the call returns within about 5000 ms.
            scanned.await(SINGLE_FILE_SCAN_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Catching the exception cleared the interrupt flag, so it is set again for code
            // further up the stack to see.
            Thread.currentThread().interrupt();
        }
    }

    private static final long SINGLE_FILE_SCAN_TIMEOUT_MS = 5000;

    private LocalMusicDataManager getLocalMusicDataManager() {
        return LocalMusicDataManager.getInstance();
    }

    private MediaScannerManager getMediaScannerManager() {
        return (MediaScannerManager) AppContainer.getInstance(11);
    }

    private MediaScannerPreferences getScannerPreferences() {
        return (MediaScannerPreferences) AppContainer.getInstance(59);
    }

    private SpecialFolderManager getSpecialFolderManager() {
        return (SpecialFolderManager) AppContainer.getInstance(39);
    }

    public String getCurScanDir() {
        return getLocalMusicDataManager().getCurrentScanDir();
    }

    public int getFilterFileCount() {
        return getLocalMusicDataManager().getFilterFileCount();
    }

    public int getLastScanFileCount() {
        return getLocalMusicDataManager().getLastScanFileCount();
    }

    @Override
    public int getScanDir() {
        return getLocalMusicDataManager().getScanDir();
    }

    @Override
    public int getScanFile() {
        return getLocalMusicDataManager().getScanFile();
    }

    @Override
    public int getScanPercent() {
        return getLocalMusicDataManager().getScanPercent();
    }

    @Override
    public int getScanState() {
        return getLocalMusicDataManager().getScanState();
    }

    public boolean hasCanceledScan() {
        return false;
    }

    @Override
    public boolean isScanning() {
        return getLocalMusicDataManager().isScanning();
    }

    @Override
    public void stopScan() {
        // Stopping goes to SpecialFolderManager, not to the data manager that startScan used.
        getSpecialFolderManager().onScanStopped();
    }

}
