package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/**
 * Opens a play list page by its id: a singer's songs (with the singer's uin) or a hall section's
 * list (with its sub id).
 */
public class PlaylistRequest extends PageRequest {

    public PlaylistRequest(String id, String title, String uin) {
        super(title, args(id));
        getArgs().putString("uin", uin);
    }

    public PlaylistRequest(String id, String title, int subId) {
        super(title, args(id));
        getArgs().putInt("subId", subId);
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
