package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a theme list page, by the list's id or address. */
public class ThemeListRequest extends PageRequest {

    public ThemeListRequest(String id, String title) {
        super(title, args(id));
    }

    private static Bundle args(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        return bundle;
    }

    public String getId() {
        return getArgs().getString("id");
    }
}
