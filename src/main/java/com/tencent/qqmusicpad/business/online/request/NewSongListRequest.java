package com.tencent.qqmusicpad.business.online.request;

import android.content.Context;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens the new songs list page under its title. */
public class NewSongListRequest extends PageRequest {

    public NewSongListRequest(Context context, String title) {
        super(title, null);
    }
}
