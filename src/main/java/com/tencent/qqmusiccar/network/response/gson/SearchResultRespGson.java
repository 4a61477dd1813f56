/*
 * Gson model for the root of a search response, extending BaseInfo with a code, a realtime flag,
 * the meta block and the body. It also maps "item" and "DirectItem" lists at the top level, the
 * same keys that SearchResultBodySmartBoxGson reads inside the body's smartbox.
 */
package com.tencent.qqmusiccar.network.response.gson;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusiccar.network.response.model.BaseInfo;

import java.util.List;

/**
 * 搜索响应根节点
 */

public class SearchResultRespGson extends BaseInfo {

    public static final String TAG = "SearchResultRespGson";

    @SerializedName("code")
    public int code;

    @SerializedName("isrealtime")
    public int isRealtime;

    @SerializedName("mv_query")
    public String mv_query;

    @SerializedName("meta")
    public SearchResultMetaGson meta;

    @SerializedName("body")
    public SearchResultBodyGson body;

    @SerializedName("item")
    public List<String> smartItems;

    @SerializedName("DirectItem")
    public List<SearchResultSmartDirectItemGson> smartDirectItems;

}
