package com.tencent.ads.offline;

/**
 * Refreshes the offline ad videos of the stored orders off the caller's thread: their download
 * URLs are fetched anew (the stored items keep none) and the missing videos downloaded.
 */
class OfflineUpdateTask extends Thread {

    OfflineUpdateTask() {
        super("OfflineUpdateTask");
    }

    @Override
    public void run() {
        OfflineManager.download(true);
    }
}
