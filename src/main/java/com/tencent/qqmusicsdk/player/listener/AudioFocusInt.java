/*
 * Contract for requesting and abandoning audio focus for a given listener: init receives a
 * Context, and the optional unregister does nothing unless overridden.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.Context;
import android.media.AudioManager;

public interface AudioFocusInt {
  boolean requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener);

  boolean abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener);

  void init(Context context);

  /** Releases what init registered; nothing by default. */
  default void unregister(Context context) {
  }
}
