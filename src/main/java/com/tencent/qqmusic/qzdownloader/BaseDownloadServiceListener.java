/*
 * Callbacks for download progress and for downloads that end without finishing, each given the
 * download's Bundle.
 */
package com.tencent.qqmusic.qzdownloader;

import android.os.Bundle;

interface BaseDownloadServiceListener {
  boolean onDownloading(Bundle bundle, long downloaded, long total);
  
  void onUnFinish(int resultCode, int errorCode, int detailCode, Bundle bundle);
}
