package com.tencent.qqmusicpad.business.online.request;

import android.content.Context;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a page of the music hall that needs no more than its title. */
public class TitledPageRequest extends PageRequest {

    public TitledPageRequest(Context context, String title) {
        super(title, null);
    }
}
