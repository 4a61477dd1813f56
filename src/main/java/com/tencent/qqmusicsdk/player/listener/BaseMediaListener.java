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
}
