/*
 * Keeps a top list's address, id and rank type in the Bundle given to PageRequest. The getters
 * return each one from getArgs() by the same key, or Bundle's null or 0 default if absent.
 */
package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a top list's page (its id and rank type) from the top lists' address. */
public class RankSceneOperation extends PageRequest {

    public RankSceneOperation(String url, long id, int rankType, String title) {
        super(title, args(url, id, rankType));
    }

    /**
     * The rank type uses the key "rankType"; getRankType must read that same key.
     */
    private static Bundle args(String url, long id, int rankType) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putLong("id", id);
        bundle.putInt("rankType", rankType);
        return bundle;
    }

    public String getUrl() {
        return getArgs().getString("url");
    }

    public long getId() {
        return getArgs().getLong("id");
    }

    public int getRankType() {
        return getArgs().getInt("rankType");
    }
}
