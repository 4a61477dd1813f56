package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/**
 * Opens the new singles page: by a push's or guide's id and title, or by a publish row's item (id
 * and type).
 */
public class NewSongSingleRequest extends PageRequest {

    public NewSongSingleRequest(String id, String title) {
        super(title, args(id, 0));
    }

    public NewSongSingleRequest(String title, long id, int type) {
        super(title, args(String.valueOf(id), type));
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

    public int getType() {
        return getArgs().getInt("type");
    }
}
