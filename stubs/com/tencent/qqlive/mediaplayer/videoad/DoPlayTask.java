// Stand-in for the TVK video player's post-roll task run once the surface is there (videoad.DoPlayTask), split out of its post-roll ad: the prepared notice held back for the surface is given.
package com.tencent.qqlive.mediaplayer.videoad;

class DoPlayTask implements Runnable {
    private final VideoPostrollAdImpl ad;

    DoPlayTask(VideoPostrollAdImpl ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.adCallback != null) {
            ad.adCallback.onAdPrepared(ad.adDuration);
        }
    }
}
