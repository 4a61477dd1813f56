package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a topic's page of the music hall, by its id, from the topic address. */
public class TopicRequest extends PageRequest {

    public TopicRequest(String url, long id, String title) {
        super(title, args(url, id));
    }

    private static Bundle args(String url, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putLong("id", id);
        return bundle;
    }

    public String getUrl() {
        return getArgs().getString("url");
    }

    public long getId() {
        return getArgs().getLong("id");
    }
}
