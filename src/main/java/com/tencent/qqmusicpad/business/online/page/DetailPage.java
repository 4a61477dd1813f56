package com.tencent.qqmusicpad.business.online.page;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.model.ThemeInfo;

/** Opens a theme's detail page (the songs of a topic), by the theme's id. */
public class DetailPage extends PageRequest {

    public DetailPage(ThemeInfo theme, long themeId) {
        super(theme.getTitle(), args(themeId));
    }

    private static Bundle args(long themeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("themeId", themeId);
        return bundle;
    }
}
