package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens an album's page (or an artist's album list), by the address or key its rows give. */
public class AlbumRequest extends PageRequest {

    public AlbumRequest(String key, String title) {
        super(title, args(key));
    }

    private static Bundle args(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        return bundle;
    }

    public String getId() {
        return getArgs().getString("key");
    }
}
