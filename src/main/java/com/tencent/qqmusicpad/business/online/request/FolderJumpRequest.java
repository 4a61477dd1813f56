package com.tencent.qqmusicpad.business.online.request;

import com.tencent.qqmusicpad.common.pojo.FolderInfo;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a folder's (song list's) page from the user's list of folders. */
public class FolderJumpRequest extends PageRequest {

    private final FolderInfo folder;

    public FolderJumpRequest(FolderInfo folder, String title) {
        super(title, null);
        this.folder = folder;
    }

    public FolderInfo getFolder() {
        return folder;
    }
}
