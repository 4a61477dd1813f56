// Stand-in for the ThumbPlayer SDK's media asset of a url (its asset generation).
package com.tencent.thumbplayer.asset;

public class TPUrlMediaAsset {
    private final String url;

    public TPUrlMediaAsset(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
