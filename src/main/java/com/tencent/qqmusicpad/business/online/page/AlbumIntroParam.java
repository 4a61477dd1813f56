package com.tencent.qqmusicpad.business.online.page;

import android.os.Bundle;

/** Opens the introduction page of an album or a song list: its web address and cover. */
public class AlbumIntroParam extends PageRequest {

    public AlbumIntroParam(String introUrl, String coverUrl, String title) {
        super(title, args(introUrl, coverUrl));
    }

    private static Bundle args(String introUrl, String coverUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("url", introUrl);
        bundle.putString("coverUrl", coverUrl);
        return bundle;
    }

    public String getUrl() {
        return getArgs().getString("url");
    }

    public String getCoverUrl() {
        return getArgs().getString("coverUrl");
    }
}
