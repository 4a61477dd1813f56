package upgrade;

import android.content.Context;

import com.tencent.qqmusiccar.business.upgrade.UpdateDownload;

/**
 * Downloads the new version's package. All tasks share one download, so a task made while one is
 * running sees its status (10 while downloading, 40 when done). The listener set here is told to
 * close the version dialog once a download starts.
 */
public class UpgradeTask {

    private static UpdateDownload download;
    private static UpgradeListener listener;

    /** The context is not needed: the download runs in the application's. */
    public UpgradeTask(Context context) {
    }

    public static synchronized void setListener(UpgradeListener l) {
        listener = l;
    }

    public static synchronized void clearListener() {
        listener = null;
    }

    private static synchronized UpdateDownload getDownload() {
        if (download == null) {
            download = new UpdateDownload();
        }
        return download;
    }

    public int getStatus() {
        return getDownload().getState();
    }

    /**
     * Starts downloading the package at the url, asked for by the user.
     */
    public void download(String url) {
        getDownload().startUpdate(url, false, false, true);
        UpgradeListener l = listener;
        if (l != null) {
            l.onDismiss();
        }
    }
}
