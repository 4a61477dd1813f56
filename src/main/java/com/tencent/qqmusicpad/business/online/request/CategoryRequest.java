package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a category's song page (a search's direct hit on a category), by its id. */
public class CategoryRequest extends PageRequest {

    public CategoryRequest(String title, int categoryId) {
        super(title, args(categoryId));
    }

    private static Bundle args(int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        return bundle;
    }

    public int getCategoryId() {
        return getArgs().getInt("categoryId");
    }
}
