package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/**
 * Opens the song lists of a tag: the tag's name, the list's kind, the tag's id and the page size
 * asked for.
 */
public class TagSongListRequest extends PageRequest {

    public TagSongListRequest(String title, int type, int tagId, int pageSize) {
        super(title, args(type, tagId, pageSize));
    }

    private static Bundle args(int type, int tagId, int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("tagId", tagId);
        bundle.putInt("pageSize", pageSize);
        return bundle;
    }

    public int getTagId() {
        return getArgs().getInt("tagId");
    }
}
