/*
 * Callback interface with one no-argument onComplete notification.
 */
package com.tencent.qqmusiccar.business.musicdownload;

public abstract interface MusicDownloadListener
{
  public abstract void onComplete();
}
