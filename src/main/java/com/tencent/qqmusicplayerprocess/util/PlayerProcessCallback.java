/*
 * Declares the hooks the app supplies to the player process: lifecycle events, song change,
 * progress and error reports, lookups for availability, cache and local paths, audio focus and
 * notification factories, and key-value storage. PlayerProcessHelper forwards its calls to the one
 * registered implementation and uses its own fallback when none is set.
 */
package com.tencent.qqmusicplayerprocess.util;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusicsdk.player.listener.AudioFocusInt;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

public interface PlayerProcessCallback {
    public void onSongChanged(final SongInfomation songInfomation, final boolean oldSongNeedReport);

    public boolean isSongAvailable(long id);

    /**
     * Returning null is allowed; PlayerProcessHelper then uses a NormalAudioFocus.
     */
    public AudioFocusInt createAudioFocus(final Context context);

    /**
     * Reached through PlayerProcessHelper.isLocalPath.
     */
    public boolean isCached(final String urlStr);

    public String getLocalPath(final String s);

    public Notification createNotification(final SongInfomation currentSong);

    public void putLongValue(final String key, final long value);

    public void putStringValue(final String key, final String value);

    public void onSongProgress(final SongInfomation songInfomation, final long currentProgress);

    public void onSongError(final SongInfomation songInfomation, final long currentProgress, final String errMsg);

    public boolean isEnabled();

    public String getSessionId();

    public void setPlaying(final boolean playing);

    public void showMessage(final Context context, final String text);

    public void onEvent(final String msg, final int idx);

    public void onStart();

    public void onStop();

    public void onDestroy();

    public void onRelease();

    public void onServiceCreated(final Service service);

    public void onIntent(final Intent intent);

    /** Display name of a notification channel; the id itself unless the app names it. */
    default String getChannelNameFromID(String channelId) {
        // PlayerProcessHelper also falls back to the id when an override returns null.
        return channelId;
    }
}
