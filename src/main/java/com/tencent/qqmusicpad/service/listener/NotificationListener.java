/*
 * Turns app broadcasts into status-bar notifications for a Service: song, MV and APK download
 * progress and results, a brief start-of-playback notification, and the desk lyric lock
 * notification. It also handles the desk lyric show, close, toggle and lock commands. The owning
 * Service constructs the listener and calls register() to attach the receiver, which also cancels
 * all of the app's current notifications, then unRegister() when done. onReceive matches each
 * broadcast, builds notifications through the lazily created StatusNotificationFactory, and posts
 * or cancels them under fixed ids. The in-progress song/APK and MV notifications stay in static
 * fields so later progress broadcasts can update and re-post the same object, while desk lyric
 * state is read from and written to PlayerServiceClient.
 */
package com.tencent.qqmusicpad.service.listener;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppResources;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.toast.ToastUtil;
import com.tencent.qqmusicpad.ManagerFactory;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.StatusNotificationTemplate;
import com.tencent.qqmusiccar.app.activity.AppStarterActivity;
import com.tencent.qqmusicpad.activity.DownloadMVActivity;
import com.tencent.qqmusicpad.activity.DownloadNewActivity;
import com.tencent.qqmusicpad.business.lyric.DeskLyricController;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

/**
 * The receiver callbacks run on the main thread because register() passes no Handler, and the only
 * synchronized member is the generator getter.
 */
public class NotificationListener {
    private static final String TAG = "NotificationListener";
    /**
     * The owning Service. It supplies system services and toasts, sends the lock-changed broadcast
     * and owns the receiver registration, so it is needed from register() until unRegister().
     */
    private final Service mContext;
    /**
     * Ids passed to NotificationManager.notify and cancel. Posting under an id replaces whatever
     * notification currently has that id.
     */
    private static final int NOTIFICATION_ID_PLAYSONG = 70006;
    private static final int NOTIFICATION_ID_DOWNLOADING = 70001;
    private static final int NOTIFICATION_ID_DOWNLOAD_FINISH = 70002;
    /**
     * Same value as NOTIFICATION_ID_DOWNLOAD_FINISH, so a finished MV notification and a finished
     * song notification share one slot and replace each other.
     */
    private static final int NOTIFICATION_ID_MV_DOWNLOAD_FINISH = 70002;
    private static final int NOTIFICATION_ID_MV_DOWNLOADING = 70011;
    private static final int NOTIFICATION_ID_LISTENANDDOWNLOAD_FINISH = 70003;
    private static final int NOTIFICATION_ID_OFFLINE_FINISH = 70005;
    /**
     * The only public id. It is used here for the desk lyric lock notification.
     */
    public static final int NOTIFICATION_ID_LOCK = 70004;
    private static final int NOTIFICATION_ID_DOWNLOAD_APK_FAILED = 70007;
    /**
     * Mode values for createDownloadNotification and createDownloadOverNotification. type_mv
     * selects the MV strings and DownloadMVActivity, and any other value is treated as a song.
     */
    public static final int type_song = 0;
    public static final int type_mv = 1;
    private static final int MSG_MEDIA_CHAGGED = 1;
    private final int PLAYBACK_SERVICE_STATUS = 1;
    // Value of Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;
    
    /**
     * Static, so one generator is shared by every NotificationListener and created on first use by
     * getStatusNotificationGenerator(). The factory is an inner class, so the cached instance also
     * keeps the listener that created it, and createLockNotification uses that listener's
     * mContext.
     */
    private static StatusNotificationTemplate mStatusNotificationGenerator;

    /**
     * Returns without showing anything for null or empty text. The toast is created with empty
     * text and filled by setText afterwards, and setGravity(0, 0, 0) sets no gravity bits and zero
     * offsets. Any exception from creating or showing the toast is swallowed, so the caller never
     * sees a failure.
     */
    private void showTips(final Context context, final String tempString, final boolean longMode) {
        if (tempString == null || tempString.length() == 0)
            return;

        try {
            Toast toast;
            toast = Toast.makeText(context, "", longMode ? Toast.LENGTH_LONG
                    : Toast.LENGTH_SHORT);
            toast.setText(tempString);
            toast.setGravity(0, 0, 0);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Only stores the Service. Nothing is registered until register() is called.
     */
    public NotificationListener(Service context) {
        this.mContext = context;
    }

    /**
     * Matches actions case-insensitively. It returns true when the action was handled and false
     * for every other action, so the caller can tell whether to keep looking.
     * ACTION_DESK_LYRIC_SHOW toggles visibility through showDeskLyric, and ACTION_DESK_LYRIC_LOCK
     * toggles the lock through lockDeskLyric.
     */
    public boolean handleCommandFromService(String action) {
        MLog.d(TAG, "handleCommandFromService:action = " + action);
        MLog.e(TAG, "handleCommandFromService:action = " + action);
    	if (BroadcastActions.ACTION_DESK_LYRIC_SHOW.equalsIgnoreCase(action)) {
            showDeskLyric();
            return true;
        }

        if (BroadcastActions.ACTION_DESK_LYRIC_LOCK.equalsIgnoreCase(action)) {
            lockDeskLyric();
            return true;
        }
        return false;
    }

    /**
     * Registers the receiver for every action onReceive matches. It then cancels all notifications
     * the app has posted, so ongoing download or lock notifications left over from before do not
     * stay in the status bar.
     */
    public void register() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(BroadcastActions.ACTION_CLEAR_NOTIFICATIONS);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_START);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_MV_START);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_FINISH);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_MV_FINISH);
        iFilter.addAction(BroadcastActions.ACTION_OFFLINE_FINISH);
        iFilter.addAction(BroadcastActions.ACTION_LISTEN_AND_DOWNLOAD_FINISH);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_PROGRESS);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_MV_PROGRESS);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_CANCEL);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_MV_CANCEL);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_FINISH_CANCEL);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_MV_FINISH_CANCEL);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_APK_START);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_APK_FAILED);
        iFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_APK_PROGRESS);
        iFilter.addAction(BroadcastActions.ACTION_DESK_LYRIC_LOCK_CHANGED);
        iFilter.addAction(BroadcastActions.ACTION_EXIT_APPLICATION);
        iFilter.addAction(BroadcastActions.ACTION_DESK_LYRIC_TOGGLE);
        iFilter.addAction(BroadcastActions.ACTION_DESK_LYRIC_CLOSE);
        iFilter.addAction(BroadcastActions.ACTION_SOUND_ERROR);
        iFilter.addAction(BroadcastActions.ACTION_IGNORED);
        iFilter.addAction(BroadcastActions.ACTION_DESK_LYRIC_SHOW);
        iFilter.addAction(BroadcastActions.ACTION_DESK_LYRIC_LOCK);
        iFilter.addAction(BroadcastActions.ACTION_START_PLAY_SONG);
        // From API 33 the three-argument overload takes export flags. The not-exported flag keeps
        // other apps from delivering these actions to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mNotificationReceiver, iFilter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mNotificationReceiver, iFilter);
        }
        // Runs after registration and clears every notification this app has posted, not only the
        // ids declared here.
        deleteNotification();
    }

    /**
     * Exceptions are swallowed, so calling this when the receiver is not registered, which makes
     * unregisterReceiver throw IllegalArgumentException, has no effect on the caller.
     */
    public void unRegister() {
        try {
            mContext.unregisterReceiver(mNotificationReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Toggles the desk lyric. When it is shown, this closes it and cancels the lock notification
     * directly. When it is hidden, this records a click statistic, shows it and lets
     * refreshLockNotification decide about the lock notification. Widgets are repainted in both
     * cases so their lyric state follows the change.
     */
    public void showDeskLyric() {
        if (PlayerServiceClient.getInstance().isDeskLyricShown() == true) {// 当前显示状态
            MusicApplication.closeDeskLyric(true);
            try {
                NotificationManager nm_lock = (NotificationManager) mContext.getSystemService (Context.NOTIFICATION_SERVICE);
                nm_lock.cancel(NOTIFICATION_ID_LOCK);
            } catch (Exception e) {
            	MLog.e(TAG, e);
            }
        } else {
            // Only the constructor is called, and the instance is not kept.
            new ClickStatistics(4079);
            MusicApplication.showDeskLyric(true);
            refreshLockNotification();
        }
        WidgetListener.repaint();
    }

    /**
     * Toggles the desk lyric lock. The controller from ManagerFactory is locked or unlocked first,
     * then the new state is stored in PlayerServiceClient and a toast confirms it. The state must
     * be stored before the broadcast below, because the receiver reads isDeskLyricLocked() to
     * choose between posting and cancelling the lock notification.
     */
    public void lockDeskLyric() {
        if (PlayerServiceClient.getInstance().isDeskLyricLocked() == true) {

            DeskLyricController multiMode = (DeskLyricController) ManagerFactory.getInstance(52);
            multiMode.unlock();

            PlayerServiceClient.getInstance().setDeskLyricLocked(false);

            ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, R.string.toast_desktop_lyric_lock_off);

        } else {
            DeskLyricController multiMode = (DeskLyricController) ManagerFactory.getInstance(52);
            multiMode.lock();

            PlayerServiceClient.getInstance().setDeskLyricLocked(true);

            ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, R.string.toast_desktop_lyric_lock_on);
        }

        // Let the receiver refresh the lock notification
        Intent intent = new Intent(BroadcastActions.ACTION_DESK_LYRIC_LOCK_CHANGED);
        mContext.sendBroadcast(intent);
    }

    // Shows or removes the desk lyric lock notification and refreshes widgets
    private void refreshLockNotification() {
    	
    	
        // If the lyric is shown and locked, this posts the lock notification. If it is shown but
        // unlocked, whatever is under NOTIFICATION_ID_LOCK is left untouched. If it is hidden, the
        // notification is cancelled. A failure here is logged, and the widget and player
        // notification refresh below still run.
        try {
            NotificationManager nm_lock = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            boolean dls = PlayerServiceClient.getInstance().isDeskLyricShown();
            if (dls == true) {
                boolean status = PlayerServiceClient.getInstance().isDeskLyricLocked();
                if (status == true) {
                    nm_lock.notify(NOTIFICATION_ID_LOCK,
                            this.getStatusNotificationGenerator().createLockNotification(mContext));
                }
            } else {
                nm_lock.cancel(NOTIFICATION_ID_LOCK);
            }
        } catch (Exception e) {
        	MLog.e(TAG, e);
        }

        // Outside the try, so widgets repaint even when the notification step failed.
        WidgetListener.repaint();

        try {
            // The player notification is refreshed only while the player service is connected;
            // otherwise the call is skipped.
            if (PlayerServiceHelper.isServiceConnected() == true) {
                MLog.d(TAG, "refreshLockNotification");
                MusicPlayerHelper.getInstance().refreshNotification();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

    }

    /**
     * Cancels every notification of this app, including the ongoing, no-clear download
     * notifications the user cannot dismiss. The stored download notifications are not reset, so a
     * later progress broadcast posts them again.
     */
    private void deleteNotification() {
        try {
            NotificationManager nm_cancel = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm_cancel.cancelAll();
        } catch (Exception e) {
        	MLog.e(TAG, e);
        }
    }

    /**
     * Dispatches each broadcast by exact, case-sensitive action match, unlike
     * handleCommandFromService. Branches that return end processing, while the cancel branches
     * near the end simply fall out of the chain. The download branches use the callback's context
     * for system services, and the desk lyric branches use mContext.
     */
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a null action cannot match any branch, so both end processing here.
            if (intent == null) {
                return;
            }
            
            final String action = intent.getAction();
            MLog.d(TAG, "Action = " + action);
            
            if (action == null) {
                return;
            }

            // Sent by lockDeskLyric after the new lock state is stored. Locked posts the lock
            // notification and unlocked cancels it, whether or not the lyric is currently shown.
            if (BroadcastActions.ACTION_DESK_LYRIC_LOCK_CHANGED.equals(action)) {
                NotificationManager nm_lock = (NotificationManager) mContext
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                boolean loc = PlayerServiceClient.getInstance().isDeskLyricLocked();
                if (loc == true) {
                    nm_lock.notify(NOTIFICATION_ID_LOCK,
                            getStatusNotificationGenerator().createLockNotification(mContext));
                    MLog.d(TAG, "------>1");
                } else {
                    nm_lock.cancel(NOTIFICATION_ID_LOCK);
                    MLog.d(TAG, "------>2");
                }
                return;

            }else if (BroadcastActions.ACTION_DESK_LYRIC_TOGGLE.equals(action)) {

                // Flips lyric visibility. Both paths then run refreshLockNotification, which
                // cancels the lock notification once the lyric reports hidden, or posts it after
                // showing only if the lyric is still locked.
                boolean isShown = PlayerServiceClient.getInstance().isDeskLyricShown();
                if (isShown == true) {
                    MusicApplication.closeDeskLyric(true);
                    refreshLockNotification();
                } else {

                    MusicApplication.showDeskLyric(true);

                    refreshLockNotification();
                }

                return;

            } else if (BroadcastActions.ACTION_DESK_LYRIC_CLOSE.equals(action)) {

                // Closes unconditionally. refreshLockNotification then cancels the lock
                // notification if the lyric now reports hidden.
                MusicApplication.closeDeskLyric(true);
                refreshLockNotification();
                return;

            } else if (BroadcastActions.ACTION_DESK_LYRIC_SHOW.equals(action)) {
                // Shows unconditionally, unlike showDeskLyric(), which toggles. The lock
                // notification is posted only if the lyric is locked.
                MusicApplication.showDeskLyric(true);
                refreshLockNotification();
                return;
            } else if (BroadcastActions.ACTION_EXIT_APPLICATION.equals(action)) {
                // The statistic object is created for its constructor and not used afterwards,
                // then ExitApplication is called.
                ClickStatistics statistics = new ClickStatistics(4090);
                MusicApplication.ExitApplication();
                return;

            } else if (BroadcastActions.ACTION_CLEAR_NOTIFICATIONS.equals(action)) {
                // Same cancel-all as register(). Every notification of the app is removed, but the
                // stored download notifications remain for later progress updates.
                deleteNotification();
                return;
            } else if (BroadcastActions.ACTION_DOWNLOAD_START.equals(action)) {
                // Any previous song or APK download notification is cancelled first, because both
                // share NOTIFICATION_ID_DOWNLOADING and mDownloadNotification.
                final NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(NOTIFICATION_ID_DOWNLOADING);

                // A key missing from the extras gives null from getString.
                Bundle bundle = intent.getExtras();
                String trackName = bundle.getString(BroadcastActions.EXTRA_TRACK_NAME);
                String singerName = bundle.getString(BroadcastActions.EXTRA_SINGER_NAME);
                try {
                    // Kept in the static field so ACTION_DOWNLOAD_PROGRESS can update and re-post
                    // this same object. If building throws, the field still holds the previous
                    // notification and the error is only logged.
                    mDownloadNotification = getStatusNotificationGenerator().createDownloadNotification(
                            context, trackName, singerName, type_song);
                    notificationManager.notify(NOTIFICATION_ID_DOWNLOADING, mDownloadNotification);
                } catch (Exception e) {
                	MLog.e(TAG, e);
                }
                return;
            } else if (BroadcastActions.ACTION_DOWNLOAD_MV_START.equals(action)) {
                final NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // MV downloads have their own id and field, so an MV download and a song download
                // can be shown at the same time.
                notificationManager.cancel(NOTIFICATION_ID_MV_DOWNLOADING);

                Bundle bundle = intent.getExtras();
                String trackName = bundle.getString(BroadcastActions.EXTRA_TRACK_NAME);
                String singerName = bundle.getString(BroadcastActions.EXTRA_SINGER_NAME);
                try {
                    mDownloadMVNotification = getStatusNotificationGenerator().createDownloadNotification(
                            context, trackName, singerName, type_mv);
                    notificationManager.notify(NOTIFICATION_ID_MV_DOWNLOADING, mDownloadMVNotification);

                } catch (Exception e) {
                	MLog.e(TAG, e);
                }
                return;
            } else if (BroadcastActions.ACTION_DOWNLOAD_APK_START.equals(action)) {
                // APK downloads reuse the song download id and field. An APK download therefore
                // replaces a song download notification, and APK progress updates go to the same
                // object.
                final NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(NOTIFICATION_ID_DOWNLOADING);

                Bundle bundle = intent.getExtras();
                String actionname = bundle.getString(BroadcastActions.EXTRA_APK_NAME);
                // The second value is read with the progress action string as its key and passed
                // on as the data argument.
                String data = bundle.getString(BroadcastActions.ACTION_DOWNLOAD_APK_PROGRESS);
                try {
                    mDownloadNotification = getStatusNotificationGenerator().createDownloadAPKNotification(context,
                            actionname, data);
                    notificationManager.notify(NOTIFICATION_ID_DOWNLOADING, mDownloadNotification);
                } catch (Exception e) {
                	MLog.e(TAG, e);
                }

                return;
            } else if (BroadcastActions.ACTION_DOWNLOAD_APK_FAILED.equals(action)) {
                // Removes the in-progress notification, whose id is shared with song downloads.
                final NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(NOTIFICATION_ID_DOWNLOADING);

                Bundle bundle = intent.getExtras();
                String actionname = bundle.getString(BroadcastActions.EXTRA_TRACK_NAME);

                try {
                    // The failure notification is posted and then cancelled under the same id in
                    // this pass. The two steps have separate try blocks, so a failure while
                    // building or posting still lets the cancel run.
                    notificationManager.notify(NOTIFICATION_ID_DOWNLOAD_APK_FAILED, getStatusNotificationGenerator()
                            .createDownloadAPKFailedNotification(context, actionname));
                } catch (Exception e) {
                	MLog.e(TAG, e);
                }

                try {
                    notificationManager.cancel(NOTIFICATION_ID_DOWNLOAD_APK_FAILED);
                } catch (Exception e) {
                	MLog.e(TAG, e);
                }

                return;
            } else if (BroadcastActions.ACTION_LISTEN_AND_DOWNLOAD_FINISH.equals(action)) {
                final NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                // getBoolean and getInt return false and 0 for missing keys, so an intent without
                // those extras is treated as a failed download with a count of 0.
                Bundle bundle = intent.getExtras();
                String trackName = bundle.getString(BroadcastActions.EXTRA_TRACK_NAME);
                Boolean succ_new = bundle.getBoolean(BroadcastActions.EXTRA_DOWNLOAD_SUCCESS);
                int allDownload_new = bundle.getInt(BroadcastActions.EXTRA_DOWNLOAD_COUNT);

                try {
                    // Posted and cancelled in the same pass, with separate try blocks as in the
                    // APK failure branch.
                    notificationManager.notify(NOTIFICATION_ID_LISTENANDDOWNLOAD_FINISH, getStatusNotificationGenerator()
                            .createListenAndDownloadOverNotification(context, trackName, succ_new, allDownload_new));
                } catch (Exception e) {
                	MLog.e(TAG, e);
                }

                try {
                    notificationManager.cancel(NOTIFICATION_ID_LISTENANDDOWNLOAD_FINISH);
                } catch (Exception e) {
                	MLog.e(TAG, e);
                }
                return;
            } else if (BroadcastActions.ACTION_DOWNLOAD_FINISH.equals(action)) {
                final NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Ends the song in-progress notification. mDownloadNotification stays set, so a
                // later ACTION_DOWNLOAD_PROGRESS would post it again.
                notificationManager.cancel(NOTIFICATION_ID_DOWNLOADING);

                Bundle bundle = intent.getExtras();
                String trackName = bundle.getString(BroadcastActions.EXTRA_TRACK_NAME);
                Boolean succ_new = bundle.getBoolean(BroadcastActions.EXTRA_DOWNLOAD_SUCCESS);
                int allDownload_new = bundle.getInt(BroadcastActions.EXTRA_DOWNLOAD_COUNT);

                try {
                    // type_song picks the song strings and DownloadNewActivity. The result is
                    // posted and then cancelled under NOTIFICATION_ID_DOWNLOAD_FINISH, which has
                    // the same value as the MV finish id.
                    notificationManager.notify(NOTIFICATION_ID_DOWNLOAD_FINISH, getStatusNotificationGenerator()
                            .createDownloadOverNotification(context, trackName, succ_new, allDownload_new, type_song));
                } catch (Exception e) {
                	MLog.e(TAG, e);
                }

                try {
                    notificationManager.cancel(NOTIFICATION_ID_DOWNLOAD_FINISH);
                } catch (Exception e) {
                	MLog.e(TAG, e);
                }
                return;
            } else if (BroadcastActions.ACTION_DOWNLOAD_MV_FINISH.equals(action)) {
                final NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Same flow as the song finish branch but with type_mv. The MV in-progress id is
                // cleared, but mDownloadMVNotification is kept.
                notificationManager.cancel(NOTIFICATION_ID_MV_DOWNLOADING);

                Bundle bundle = intent.getExtras();
                String trackName = bundle.getString(BroadcastActions.EXTRA_TRACK_NAME);
                Boolean succ_new = bundle.getBoolean(BroadcastActions.EXTRA_DOWNLOAD_SUCCESS);
                int allDownlod_new = bundle.getInt(BroadcastActions.EXTRA_DOWNLOAD_COUNT);
                try {
                    notificationManager.notify(NOTIFICATION_ID_MV_DOWNLOAD_FINISH, getStatusNotificationGenerator()
                            .createDownloadOverNotification(context, trackName, succ_new, allDownlod_new, type_mv));
                } catch (Exception e) {
                	MLog.e(TAG, e);
                }
                try {
                    notificationManager.cancel(NOTIFICATION_ID_MV_DOWNLOAD_FINISH);
                } catch (Exception e) {
                	MLog.e(TAG, e);
                }
                return;
            } else if (BroadcastActions.ACTION_OFFLINE_FINISH.equals(action)) {
                final NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Offline completion also ends the shared song/APK downloading notification before
                // posting its own result under NOTIFICATION_ID_OFFLINE_FINISH.
                notificationManager.cancel(NOTIFICATION_ID_DOWNLOADING);

                Bundle bundle = intent.getExtras();
                String trackName = bundle.getString(BroadcastActions.EXTRA_TRACK_NAME);
                Boolean succ_new = bundle.getBoolean(BroadcastActions.EXTRA_DOWNLOAD_SUCCESS);
                int allDownlod_new = bundle.getInt(BroadcastActions.EXTRA_DOWNLOAD_COUNT);
                try {
                    notificationManager.notify(NOTIFICATION_ID_OFFLINE_FINISH, getStatusNotificationGenerator()
                            .createListenAndOfflineOverNotification(context, trackName, succ_new, allDownlod_new));
                } catch (Exception e) {
                	MLog.e(TAG, e);
                }
                try {
                    notificationManager.cancel(NOTIFICATION_ID_OFFLINE_FINISH);
                } catch (Exception e) {
                	MLog.e(TAG, e);
                }
                return;
            } else if (BroadcastActions.ACTION_START_PLAY_SONG.equals(action)) {
                // Posts the start-of-playback notification and cancels it straight after, then
                // refreshes the lock notification, widgets and player notification. Throwable is
                // caught here, wider than the Exception caught elsewhere, so errors from building
                // the notification are logged too.
                final NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Bundle bundle = intent.getExtras();
                String songName = bundle.getString(BroadcastActions.EXTRA_SONG_NAME);
                try {
                    notificationManager.notify(NOTIFICATION_ID_PLAYSONG,
                            getStatusNotificationGenerator().createStartPlaySongNotification(context, songName));
                    notificationManager.cancel(NOTIFICATION_ID_PLAYSONG);
                    refreshLockNotification();
                } catch (Throwable e) {
                    MLog.e(TAG, e);
                }
                return;
            } else if (BroadcastActions.ACTION_DOWNLOAD_PROGRESS.equals(action)) { // update download progress
                // Progress is applied only after a start broadcast stored a notification. If none
                // was stored, or ACTION_DOWNLOAD_CANCEL cleared it, the broadcast is dropped. The
                // value is on the 0..10000 scale set by createDownloadNotification, so 5000 fills
                // half the bar, and re-posting under the same id makes the status bar show the
                // changed content view.
                if (mDownloadNotification != null) {
                    NotificationManager nm1 = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    Bundle bundle = intent.getExtras();
                    int per = bundle.getInt(BroadcastActions.EXTRA_PROGRESS);
                    String trackName = bundle.getString(BroadcastActions.EXTRA_SINGER_NAME);
                    getStatusNotificationGenerator().updateNotification(mDownloadNotification, per, trackName);
                    nm1.notify(NOTIFICATION_ID_DOWNLOADING, mDownloadNotification);
                }
                return;

            } else if (BroadcastActions.ACTION_DOWNLOAD_MV_PROGRESS.equals(action)) { // update MV download progress
                // Same as the song progress branch, but against the MV notification and id.
                if (mDownloadMVNotification != null) {
                    NotificationManager nm1 = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    Bundle bundle = intent.getExtras();
                    int per = bundle.getInt(BroadcastActions.EXTRA_PROGRESS);
                    String trackName = bundle.getString(BroadcastActions.EXTRA_SINGER_NAME);
                    getStatusNotificationGenerator().updateNotification(mDownloadMVNotification, per, trackName);
                    nm1.notify(NOTIFICATION_ID_MV_DOWNLOADING, mDownloadMVNotification);
                }
                return;

            } else if (BroadcastActions.ACTION_DOWNLOAD_APK_PROGRESS.equals(action)) { // update APK download progress
                // APK progress updates the shared mDownloadNotification, which holds a song
                // download notification if a song download started after the APK one.
                if (mDownloadNotification != null) {
                    NotificationManager nm1 = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    Bundle bundle = intent.getExtras();
                    int per = bundle.getInt(BroadcastActions.EXTRA_PROGRESS);
                    String trackName = bundle.getString(BroadcastActions.EXTRA_SINGER_NAME);
                    getStatusNotificationGenerator().updateNotification(mDownloadNotification, per, trackName);
                    nm1.notify(NOTIFICATION_ID_DOWNLOADING, mDownloadNotification);
                }
                return;
            } else if (BroadcastActions.ACTION_DOWNLOAD_CANCEL.equals(action)) {
                // Cancelling also clears the stored notification, so late progress broadcasts for
                // this download are ignored instead of posting it again.
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(NOTIFICATION_ID_DOWNLOADING);
                mDownloadNotification=null;
            } else if (BroadcastActions.ACTION_DOWNLOAD_MV_CANCEL.equals(action)) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(NOTIFICATION_ID_MV_DOWNLOADING);
                mDownloadMVNotification = null;
            } else if (BroadcastActions.ACTION_DOWNLOAD_FINISH_CANCEL.equals(action)) {
                // Only removes the finish notification; the in-progress field is untouched.
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(NOTIFICATION_ID_DOWNLOAD_FINISH);
            } else if (BroadcastActions.ACTION_DOWNLOAD_MV_FINISH_CANCEL.equals(action)) {
                // Cancels NOTIFICATION_ID_DOWNLOAD_FINISH, which has the same value as the MV
                // finish id, so this clears whichever finish notification is showing.
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(NOTIFICATION_ID_DOWNLOAD_FINISH);
            } else if (BroadcastActions.ACTION_SOUND_ERROR.equals(action)) {
                // registered, but nothing to do here
            }else if(BroadcastActions.ACTION_IGNORED.equals(action)){
            	
            }
        }
    };
    /**
     * Static, so shared by every listener instance and kept across register() and unRegister().
     * Null means no song or APK download notification is available for progress updates.
     */
    private static Notification mDownloadNotification;
    /**
     * MV counterpart, set by ACTION_DOWNLOAD_MV_START and cleared by ACTION_DOWNLOAD_MV_CANCEL.
     */
    private static Notification mDownloadMVNotification;

    /**
     * Creates the generator on the first call and returns the same one afterwards. The lock is
     * this listener instance, so it only serializes calls made on the same listener.
     */
    public synchronized StatusNotificationTemplate getStatusNotificationGenerator() {
        if (mStatusNotificationGenerator == null) {
            mStatusNotificationGenerator = new StatusNotificationFactory();
        }
        return mStatusNotificationGenerator;
    }

    /**
     * Builds every notification this class posts. Each method starts with a builder without a
     * channel. On API 26 and above it creates its channel if the system has none with that id,
     * then switches to a builder bound to that channel, because notifications without a channel
     * are not shown there.
     */
    private class StatusNotificationFactory implements StatusNotificationTemplate {

        /**
         * Uses the mContext of the listener that created this factory, not the context argument,
         * for the channel, strings and PendingIntent. The small icon set on the first builder is
         * lost when the builder is replaced on API 26 and above, and icon_notification overrides
         * it later in either case.
         */
        @Override
        public Notification createLockNotification(Context context) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.lock_status_bar);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MLog.d(TAG, "createNotification on sdk >= 26");
                NotificationManager mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id of the channel.
                String id = mContext.getString(R.string.notification_desk_lyric);
                CharSequence name = "Channel_desk_lyric";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // Creation is skipped when a channel with this id already exists, so repeated
                // calls do not recreate it.
                if (mNotificationManager.getNotificationChannel(id) == null) {
                    NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                 builder = new NotificationCompat.Builder(mContext, id);
            }
            Intent lockIntent = new Intent(
                    BroadcastActions.ACTION_DESK_LYRIC_LOCK);
            // Tapping the notification sends ACTION_DESK_LYRIC_LOCK. Request code 0 with
            // FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and refresh its
            // contents.
            PendingIntent lockPendingIntent = PendingIntent.getBroadcast(mContext, 0, lockIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(lockPendingIntent);

            // Ongoing, so the user cannot swipe it away, and only a cancel of NOTIFICATION_ID_LOCK
            // or cancelAll removes it. A when of 0 fixes its timestamp.
            builder.setOngoing(true);
            builder.setWhen(0);
            builder.setContentTitle(AppResources.getString(R.string.desktop_lyric_unlock));
            builder.setContentText(AppResources.getString(R.string.desktop_lyric_noti_text));
            builder.setSmallIcon(R.drawable.icon_notification);
            Notification noti = builder.build();

            return noti;
        }

        @Override
        public Notification createDownloadNotification(Context context, String strName, String trackName, int mode) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MLog.d(TAG, "createNotification on sdk >= 26");
                NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id of the channel.
                String id = context.getString(R.string.notification_download_channel);
                // On API 26 and above, all the download notifications built here share this one
                // channel, created by whichever method runs first.
                String description = "Channel_download";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                if (mNotificationManager.getNotificationChannel(id) == null) {
                    NotificationChannel mChannel = new NotificationChannel(id, description, importance);
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                builder = new NotificationCompat.Builder(context,id);
            }
            builder.setSmallIcon(R.drawable.downloading_notification_area).setTicker(
                    context.getString(mode == type_mv ? R.string.download_notification_message_download_mv_start
                            : R.string.download_notification_message_download_start, strName));
            Intent intent = new Intent(context, mode == type_mv ? DownloadMVActivity.class : MainActivity.class);
            Bundle bundle = new Bundle();
            // The isdownloading extra is true only for MV downloads.
            bundle.putBoolean("isdownloading", mode == type_mv);
            intent.putExtras(bundle);
            // Request code 0 means intents that differ only in extras resolve to the same
            // PendingIntent, because extras are not part of the intent match.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
            builder.setContentIntent(contentIntent);
            final RemoteViews notificationView = new RemoteViews(context.getPackageName(),
                    R.layout.downloading_notification_item);
            // The bar's maximum is 10000 and it starts at 0. updateNotification later moves it on
            // that scale; for example, progress 2500 shows a quarter.
            notificationView.setProgressBar(R.id.dling_notify_percent, 10000, 0, false);
            notificationView
                    .setTextViewText(
                            R.id.dling_notify_name,
                            context.getString(
                                    mode == type_mv ? R.string.download_notification_message_mv_downloading
                                            : R.string.download_notification_message_downloading, strName));
            builder.setContent(notificationView);
            Notification notification = builder.build();
            // The flags are set on the built notification. Ongoing plus no-clear keeps it through
            // the user's clear-all, so only a cancel by id from the cancel or finish broadcasts,
            // or cancelAll, removes it.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            return notification;
        }

        @Override
        public void updateNotification(Notification notification, int progress, String trackName) {
            // Changes the progress of the notification's existing content view in place, and
            // nothing changes on screen until the caller posts it again with notify. It expects a
            // notification from createDownloadNotification or createDownloadAPKNotification, whose
            // layout has this progress bar.
            notification.contentView.setProgressBar(R.id.dling_notify_percent, 10000, progress, false);
        }

        @Override
        @TargetApi(16)
        public Notification createDownloadOverNotification(Context context, String trackName, boolean succ_message,
                int alldownload_message, int downloadType) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MLog.d(TAG, "createNotification on sdk >= 26");
                NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id of the channel.
                String id = context.getString(R.string.notification_download_channel);
                String description = "Channel_download";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                if (mNotificationManager.getNotificationChannel(id) == null) {
                    NotificationChannel mChannel = new NotificationChannel(id, description, importance);
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                 builder = new NotificationCompat.Builder(context, id);
            }
            String message;
            Intent intent;
            // succ_message picks both the icon and the message, and the same message serves as
            // ticker and content title. downloadType type_mv selects the MV strings and
            // DownloadMVActivity; otherwise DownloadNewActivity opens.
            builder.setSmallIcon(
                    succ_message ? R.drawable.download_finish_notification_area
                            : R.drawable.download_failed_notification_area).setTicker(
                    succ_message ? context.getString(downloadType == type_mv ? R.string.download_notification_message_download_mv_suc
                            : R.string.download_notification_message_download_suc, trackName)
                            : context
                                    .getString(
                                            downloadType == type_mv ? R.string.download_notification_message_download_mv_failed
                                                    : R.string.download_notification_message_download_failed,
                                            trackName));
            intent = new Intent(context, downloadType == type_mv ? DownloadMVActivity.class
                    : DownloadNewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isdownloading", downloadType == type_mv);
            intent.putExtras(bundle);
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
            message = succ_message ? context.getString(downloadType == type_mv ? R.string.download_notification_message_download_mv_suc
                    : R.string.download_notification_message_download_suc, trackName)
                    : context
                            .getString(
                                    downloadType == type_mv ? R.string.download_notification_message_download_mv_failed
                                            : R.string.download_notification_message_download_failed, trackName);
             builder.setContentIntent(pi).setContentTitle(message)
                    .setContentText(AppResources.getString(R.string.download_notification_message_download_finish_part1)
                            + alldownload_message
                            + AppResources.getString(R.string.download_notification_message_download_finish_part1));
            Notification notification = builder.build();
            // Auto-cancel removes the notification when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            return notification;
        }

        @Override
        public Notification createListenAndOfflineOverNotification(Context context, String trackName,
                boolean succ_message, int alldownload_message) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MLog.d(TAG, "createNotification on sdk >= 26");
                NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id of the channel.
                String id = context.getString(R.string.notification_download_channel);
                String description = "Channel_download";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                if (mNotificationManager.getNotificationChannel(id) == null) {
                    NotificationChannel mChannel = new NotificationChannel(id, description, importance);
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                 builder = new NotificationCompat.Builder(context, id);
            }
            String message;
            Intent intent;
            builder.setSmallIcon(succ_message ? R.drawable.download_finish_notification_area
                    : R.drawable.download_failed_notification_area);
            // The offline messages take no track name; only the success flag chooses between the
            // finish text and the failed text.
            message = succ_message ? context.getString(R.string.download_notification_message_offline_finish)
                    : context.getString(R.string.download_notification_message_offline_failed);
            builder.setTicker(message);
            intent = new Intent(context, DownloadNewActivity.class);
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
            builder.setContentIntent(pi).setContentTitle(message)
                    .setContentText(AppResources.getString(R.string.download_notification_message_download_finish_part1)
                            + alldownload_message
                            + AppResources.getString(R.string.download_notification_message_download_finish_part1));
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            return notification;
        }

        @Override
        @TargetApi(16)
        public Notification createListenAndDownloadOverNotification(Context context, String trackName,
                boolean succ_message, int alldownload_message) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MLog.d(TAG, "createNotification on sdk >= 26");
                NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id of the channel.
                String id = context.getString(R.string.notification_download_channel);
                String description = "Channel_download";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                if (mNotificationManager.getNotificationChannel(id) == null) {
                    NotificationChannel mChannel = new NotificationChannel(id, description, importance);
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                builder = new NotificationCompat.Builder(context, id);
            }
            String message;
            Intent intent;
            // The ticker and title both use the save_local string with the track name. The icon is
            // the finish icon in every case, and the content text is a single space.
            builder.setSmallIcon(R.drawable.download_finish_notification_area).setTicker(
                    context.getString(R.string.download_notification_message_save_local, trackName));
            intent = new Intent(context, MainActivity.class);
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
            message = context.getString(R.string.download_notification_message_save_local, trackName);
            builder.setContentIntent(pi).setContentTitle(message).setContentText(" ");
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            return notification;
        }

        @Override
        @TargetApi(16)
        public Notification createDownloadAPKFailedNotification(Context context, String trackName) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MLog.d(TAG, "createNotification on sdk >= 26");
                NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id of the channel.
                String id = context.getString(R.string.notification_download_channel);
                String description = "Channel_download";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                if (mNotificationManager.getNotificationChannel(id) == null) {
                    NotificationChannel mChannel = new NotificationChannel(id, description, importance);
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                builder = new NotificationCompat.Builder(context, id);
            }
            builder.setSmallIcon(R.drawable.download_finish_notification_area).setTicker(
                    context.getString(R.string.download_notification_message_download_failed, trackName));
            Intent intent = new Intent(context, MainActivity.class);
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
            String message = context.getString(R.string.download_notification_message_download_failed, trackName);
            builder.setContentIntent(pi).setContentTitle(message).setContentText(" ");
            Notification notification = builder.build();
            // Both flags are set: ongoing keeps the user from swiping it away, and auto-cancel
            // removes it when tapped.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            return notification;
        }

        @Override
        public Notification createStartPlaySongNotification(Context context, String songName) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MLog.d(TAG, "createNotification on sdk >= 26");
                NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id of the channel.
                String id = context.getString(R.string.notification_player_channel);
                String description = "Channel";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                if (mNotificationManager.getNotificationChannel(id) == null) {
                    NotificationChannel mChannel = new NotificationChannel(id, description, importance);
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                 builder = new NotificationCompat.Builder(context, id);
            }
            // Only the icon, ticker and tap action are set. The song name appears only as ticker
            // text, with no title or content text.
            builder.setSmallIcon(R.drawable.icon_notification);
            builder.setTicker(songName);
            Intent intent = new Intent(context, AppStarterActivity.class);
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
            builder.setContentIntent(pi);
            Notification notification = builder.build();
            // ONLY_ALERT_ONCE keeps a re-post under the same id from sounding or vibrating again.
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            return notification;
        }

        @Override
        public Notification createDownloadAPKNotification(Context context, String actionname, String data) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MLog.d(TAG, "createNotification on sdk >= 26");
                NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id of the channel.
                String id = context.getString(R.string.notification_download_channel);
                String description = "Channel_download";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                if (mNotificationManager.getNotificationChannel(id) == null) {
                    NotificationChannel mChannel = new NotificationChannel(id, description, importance);
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                builder = new NotificationCompat.Builder(context, id);
            }
            // Same layout and 0..10000 progress bar as createDownloadNotification in song mode, so
            // updateNotification works on it too. actionname fills the ticker and the title line.
            builder.setSmallIcon(R.drawable.downloading_notification_area).setTicker(
                    context.getString(R.string.download_notification_message_download_start, actionname));
            Intent intent = new Intent(context, MainActivity.class);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
            final RemoteViews notificationView = new RemoteViews(context.getPackageName(),
                    R.layout.downloading_notification_item);
            notificationView.setProgressBar(R.id.dling_notify_percent, 10000, 0, false);
            notificationView.setTextViewText(R.id.dling_notify_name,
                    context.getString(R.string.download_notification_message_downloading, actionname));
            builder.setContent(notificationView);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;

            return notification;
        }
    }
}
