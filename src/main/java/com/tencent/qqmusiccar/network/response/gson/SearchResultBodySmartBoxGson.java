/*
 * Gson model for the body's "smartbox": plain string items, SearchResultSmartDirectItemGson
 * entries under "DirectItem", and a meta block.
 */
package com.tencent.qqmusiccar.network.response.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索歌手显示
 */

public class SearchResultBodySmartBoxGson{

    @SerializedName("item")
    public List<String> smartItems;

    @SerializedName("DirectItem")
    public List<SearchResultSmartDirectItemGson> smartDirectItems;

    @SerializedName("meta")
    public SearchResultMetaGson meta;

}
