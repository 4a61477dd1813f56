package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/**
 * Opens a music hall song list category's page: its sort order, the category's id and the kind of
 * page (20 from a recommend section's more link, 21 from the song list square).
 */
public class OperationPageParams extends PageRequest {

    public OperationPageParams(String title, int sortId, int categoryId, int type) {
        super(title, args(sortId, categoryId, type));
    }

    private static Bundle args(int sortId, int categoryId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("sortId", sortId);
        bundle.putInt("categoryId", categoryId);
        bundle.putInt("type", type);
        return bundle;
    }

    public int getSortId() {
        return getArgs().getInt("sortId");
    }

    public int getCategoryId() {
        return getArgs().getInt("categoryId");
    }

    public int getType() {
        return getArgs().getInt("type");
    }
}
