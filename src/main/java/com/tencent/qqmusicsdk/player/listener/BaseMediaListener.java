package com.tencent.qqmusicsdk.player.listener;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.tencent.qqmusicsdk.protocol.SongInfomation;

/**
 * Callbacks for media-session transport and metadata events.
 */
public interface BaseMediaListener {
  void onPause();

  void onStop();

  void onPlay();

  void onSkipToNext();

  void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat);

  void onPositionChanged(long position);

  void onSongChanged(SongInfomation song, String lyric);

  /**
   * Returns the session these callbacks belong to.
   */
  public MediaSessionCompat getMediaSession();

  void onCustomAction(String action, Bundle extras);

  // ---- Session housekeeping called by AudioFocusListener. The defaults work through the members
  // ---- above; a listener owning receivers or a session of its own overrides them.

  /** Starts receiving media buttons. */
  default void register() {}

  /** Stops receiving media buttons. */
  default void unregister() {}

  default void sendSessionEvent(String action, Bundle extras) {
    MediaSessionCompat session = getMediaSession();
    if (session != null) {
      session.sendSessionEvent(action, extras);
    }
  }

  default void setMetadata(MediaMetadataCompat metadata) {
    onMetadataChanged(metadata);
  }

  default void setSongInfo(SongInfomation song, String lyric) {
    onSongChanged(song, lyric);
  }

  /** Pushes the current play state to the session. */
  default void updatePlaybackState() {}

  /** Clears the play state shown by the session. */
  default void resetPlaybackState() {}

  default void releaseMediaSession() {
    MediaSessionCompat session = getMediaSession();
    if (session != null) {
      session.release();
    }
  }
}
