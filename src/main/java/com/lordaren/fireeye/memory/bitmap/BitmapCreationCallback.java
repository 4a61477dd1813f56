package com.lordaren.fireeye.memory.bitmap;

import android.graphics.Bitmap;

/** Callbacks for bitmap creation */
public interface BitmapCreationCallback {

  /** Bitmap has been created */
  void onBitmapCreated(Bitmap bitmap, String tag, Exception exc);

  /**
   * Called after onBitmapCreated deliveries are finished.
   */
  void onCompleted();
}
