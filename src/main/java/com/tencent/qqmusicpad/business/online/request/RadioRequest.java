package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a radio's song page, by the radio's id, from the radio list's address. */
public class RadioRequest extends PageRequest {

    public RadioRequest(String url, long radioId, String title) {
        super(title, args(url, radioId));
    }

    /** A radio of a music hall section, with the section's kind. */
    public RadioRequest(String url, long radioId, int type, String title) {
        this(url, radioId, title);
        getArgs().putInt("type", type);
    }

    private static Bundle args(String url, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putLong("id", id);
        return bundle;
    }

    /** The address of the server's list this page loads. */
    public String getUrl() {
        return getArgs().getString("url");
    }

    public long getId() {
        return getArgs().getLong("id");
    }
}
