package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a web page of the music hall (a focus picture's link) under its title. */
public class WebPageRequest extends PageRequest {

    public WebPageRequest(String url, String title) {
        super(title, args(url));
    }

    private static Bundle args(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return bundle;
    }

    public String getUrl() {
        return getArgs().getString("url");
    }
}
