/*
 * Builds the page's argument Bundle once, in the static args helper, before the PageRequest
 * constructor runs. Each getter reads one value back from getArgs() under the key the helper wrote
 * it with.
 */
package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a music hall section's detail page (its id and kind) from the hall detail address. */
public class HallDetailRequest extends PageRequest {

    public HallDetailRequest(String url, long id, int type, String title) {
        super(title, args(url, id, type));
    }

    /**
     * The key strings here must stay the same as the getters' keys, or the getters fall back to
     * Bundle defaults (null, 0).
     */
    private static Bundle args(String url, long id, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putLong("id", id);
        bundle.putInt("type", type);
        return bundle;
    }

    public String getUrl() {
        return getArgs().getString("url");
    }

    public long getId() {
        return getArgs().getLong("id");
    }

    public int getType() {
        return getArgs().getInt("type");
    }
}
