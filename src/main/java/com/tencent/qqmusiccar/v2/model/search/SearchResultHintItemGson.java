/*
 * Gson-mapped single search hint entry, with titles, descriptions, search type, associations, jump
 * URL and related fields. SearchResultHintGson keeps an entry only when both titleTop and titleTab
 * are non-empty.
 */
package com.tencent.qqmusiccar.v2.model.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResultHintItemGson implements Serializable
{
    @SerializedName("title_tab")
    public String titleTab;
    /**
     * Defaults to null, so an entry whose JSON lacks title_top is dropped by the hint filters.
     */
    @SerializedName("title_top")
    public String titleTop = null;

    @SerializedName("description_top")
    public String descriptionTop = "";
    @SerializedName("description_tab")
    public String descriptionTab = "";
    @SerializedName("search_type")
    public int searchType;

    //关联 ID
    @SerializedName("associate_item")
    public List<SearchResultHintItemAssociateGson> associateItem;

    @SerializedName("key_type")
    public int  keyType;

    @SerializedName("jump_url")
    public String jumpUrl;

    @SerializedName("docid")
    public String docId;

    @SerializedName("source")
    public int source;

    @SerializedName("detail_info")
    public String detailInfo;

    @SerializedName("search_query")
    public String searchQuery;
}
