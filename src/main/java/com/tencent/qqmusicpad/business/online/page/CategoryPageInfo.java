package com.tencent.qqmusicpad.business.online.page;

import com.tencent.qqmusicpad.business.online.request.CategoryRequest;
import com.tencent.qqmusicpad.common.model.CategoryInfo;

/**
 * Opens a music hall category's song page (as CategoryRequest, by the category's id, titled by its
 * name), carrying the category's key, show type, description, picture and statistics id.
 */
public class CategoryPageInfo extends CategoryRequest {

    public CategoryPageInfo(CategoryInfo info, String key) {
        super(info.getName(), (int) info.getId());
        getArgs().putString("key", key);
        getArgs().putInt("showType", info.getShowType());
        getArgs().putString("description", info.getDescription());
        getArgs().putString("picUrl", info.getPicUrl());
        getArgs().putLong("statId", info.getStatId());
    }
}
