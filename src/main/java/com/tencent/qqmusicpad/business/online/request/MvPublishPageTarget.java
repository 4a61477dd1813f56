package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens the new MVs page for a publish row's item (id and type). */
public class MvPublishPageTarget extends PageRequest {

    public MvPublishPageTarget(String title, String id, int type) {
        super(title, args(id, type));
    }

    private static Bundle args(String id, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", type);
        return bundle;
    }

    public String getId() {
        return getArgs().getString("id");
    }
}
