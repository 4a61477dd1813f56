package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/**
 * Opens a category's album (disk) list: the category's kind and id, its title and the page size
 * asked for.
 */
public class DiskRequest extends PageRequest {

    public DiskRequest(long categoryType, int categoryId, String title, int pageSize) {
        super(title, args(categoryType, categoryId, pageSize));
    }

    private static Bundle args(long categoryType, int categoryId, int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putLong("categoryType", categoryType);
        bundle.putInt("categoryId", categoryId);
        bundle.putInt("pageSize", pageSize);
        return bundle;
    }

    public long getCategoryType() {
        return getArgs().getLong("categoryType");
    }

    public int getCategoryId() {
        return getArgs().getInt("categoryId");
    }

    public int getPageSize() {
        return getArgs().getInt("pageSize");
    }
}
