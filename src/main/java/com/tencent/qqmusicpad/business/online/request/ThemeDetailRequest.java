package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a theme's detail page, by the theme's id or address. */
public class ThemeDetailRequest extends PageRequest {

    public ThemeDetailRequest(String id, String title) {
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
