// Stand-in for the TVK video player's CGI services (vodcgi.VideoServices): no getvinfo service is reachable here, so each media url request fails through its callback.
package com.tencent.qqlive.mediaplayer.vodcgi;

public class VideoServices {
    /** The failure's code: the getvinfo service is not here. */
    public static final int ERR_NO_SERVICE = -1;

    public static VideoServices create() {
        return new VideoServices();
    }

    public void getMediaUrl(int id, String vid, String cid, int dlType, String format, boolean isCharge,
                            boolean isDrm, MediaUrlCallback callback) {
        if (callback != null && !callback.isCancelled()) {
            callback.onFailure(id, ERR_NO_SERVICE, ERR_NO_SERVICE, "no getvinfo service for " + vid, null);
        }
    }
}
