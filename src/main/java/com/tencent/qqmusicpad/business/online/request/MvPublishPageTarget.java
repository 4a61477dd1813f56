package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens the new MVs page for a publish row's item (id and type). */
public class MvPublishPageTarget extends PageRequest {

    public MvPublishPageTarget(String title, long id, int type) {
        super(title, args(id, type));
    }

    private static Bundle args(long id, int type) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putInt("type", type);
        return bundle;
    }

    public long getId() {
        return getArgs().getLong("id");
    }
}
