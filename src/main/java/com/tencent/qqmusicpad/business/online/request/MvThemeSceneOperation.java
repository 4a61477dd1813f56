/*
 * Stores the MV scenes' address, a theme id and its scene type in the argument Bundle passed to
 * PageRequest. Each getter returns one of them by the key used here, so the page can read what the
 * caller gave.
 */
package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens an MV theme's page (its id and scene type) from the MV scenes' address. */
public class MvThemeSceneOperation extends PageRequest {

    public MvThemeSceneOperation(String url, long id, int sceneType, String title) {
        super(title, args(url, id, sceneType));
    }

    /**
     * The scene type sits under "sceneType", not "type"; getSceneType reads that exact key.
     */
    private static Bundle args(String url, long id, int sceneType) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putLong("id", id);
        bundle.putInt("sceneType", sceneType);
        return bundle;
    }

    public String getUrl() {
        return getArgs().getString("url");
    }

    public long getId() {
        return getArgs().getLong("id");
    }

    public int getSceneType() {
        return getArgs().getInt("sceneType");
    }
}
