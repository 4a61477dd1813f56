/*
 * Sets the detail-button text for a download state: 1 shows the downloading text and 2 the install
 * text. States 3, 4 and 5 go back to the download text, and any other state leaves the text
 * unchanged.
 */
package com.tencent.ads.view;

class DownloadStateTextRunnable implements Runnable {
  final AdView.DownloadReceiver receiver;
  private final int state;

  DownloadStateTextRunnable(AdView.DownloadReceiver paramDownloadReceiver, int paramInt) {
    this.receiver = paramDownloadReceiver;
    this.state = paramInt;
  }

  @Override
  public void run() {
    if (this.state == 1) {
      this.receiver.adView.detailButton.setText("下载中...");
    } else if (this.state == 2) {
      this.receiver.adView.detailButton.setText("安装应用");
    } else if ((this.state == 3) || (this.state == 4) || (this.state == 5)) {
      this.receiver.adView.detailButton.setText("下载应用");
    }
  }
}
