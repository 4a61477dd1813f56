package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a folder's (song list's) page; the arguments name its owner and diss id. */
public class FolderPageTarget extends PageRequest {

    public FolderPageTarget(String title, Bundle args) {
        super(title, args);
    }
}
