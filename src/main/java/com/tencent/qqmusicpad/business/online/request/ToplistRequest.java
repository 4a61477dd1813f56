package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a top list's song page, by the top list's id. */
public class ToplistRequest extends PageRequest {

    public ToplistRequest(long id) {
        super(null, args(id));
    }

    private static Bundle args(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        return bundle;
    }

    public long getId() {
        return getArgs().getLong("id");
    }
}
