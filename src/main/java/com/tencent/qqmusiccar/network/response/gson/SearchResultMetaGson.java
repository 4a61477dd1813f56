/*
 * Gson model for the meta block used by both the response root and the smartbox: five int fields
 * and a dir string, filled directly with no getters.
 */
package com.tencent.qqmusiccar.network.response.gson;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索页面返回item数目等信息
 */

public class SearchResultMetaGson{

    @SerializedName("ret")
    public int ret;

    @SerializedName("ein")
    public int ein;
    
    @SerializedName("sum")
    public int sum;

    @SerializedName("nextpage")
    public int nextpage;

    @SerializedName("result_priority")
    public int result_priority;

    @SerializedName("dir")
    public String dir;
}
