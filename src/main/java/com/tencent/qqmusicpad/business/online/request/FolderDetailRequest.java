package com.tencent.qqmusicpad.business.online.request;

import com.tencent.qqmusicpad.common.pojo.FolderInfo;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a folder's (song list's) song page, for the folder given. */
public class FolderDetailRequest extends PageRequest {

    private final FolderInfo folder;

    public FolderDetailRequest(FolderInfo folder, String title) {
        super(title, null);
        this.folder = folder;
    }

    public FolderInfo getFolder() {
        return folder;
    }

    public long getFolderId() {
        return folder.getId();
    }
}
