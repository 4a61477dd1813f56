/*
 * Declares the callbacks that the player process makes into the application. NotificationManager
 * holds one implementation, set through setListener, and calls it from attachService. A listener
 * set only after the service is attached does not get that call.
 */
package notification;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

/**
 * What the player process asks of the application around its notification and playback: the
 * notification to show, the song events, the timed auto-exit, and the service's own life.
 */
public interface PlayerNotificationListener {
    Notification buildNotification(SongInfomation song);

    void onCreate();

    AudioInformation getAudioInformation(String path);

    boolean isFileValid(String path);

    boolean isShowing();

    void onEvent(String event, String value);

    void onProgress(SongInfomation song, long currentTime);

    void onStart(Context context, String from);

    void onPlayListChanged();

    void showTips(String content, long durationMillis);

    void onSoundBarChanged(boolean soundBarFlag);

    boolean isSongCached(String songMid);

    boolean isFavorite(long songId);

    String getExtra();

    void onUpdate();

    void onFileTypeChecked(SongInfomation song, boolean isAac);

    void onPlaySong(SongInfomation song, long currentTime, String songName);

    void onCommand(Intent intent);

    void cancelAutoExit();

    void onDestroy();

    void setAutoExit(int type, long time);

    /**
     * NotificationManager.attachService calls this on the attaching thread, just after it stores
     * the service. It is not called again for the same service, so a later listener must take the
     * service some other way.
     */
    void onServiceCreated(Service service);

    int getAutoExitType();

    long getAutoExitTime();

    void onOrder(String idempotent, long createTime);

    void onPlayIndexChanged(String source, int playIndex);
}
