/*
 * Gson model for the body of a search response, grouping the result kinds the server may send side
 * by side: direct results, a smartbox, a "more" link, semtip and qc suggestion data, and typed
 * lists for songs, albums, MVs, tags and song lists. Each object or list field stays null when its
 * key is missing from the JSON, so callers must check before use.
 */
package com.tencent.qqmusiccar.network.response.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索响应body
 */

public class SearchResultBodyGson {

    /**
     * 普通智能查询
     */
    @SerializedName("direct_result")
    public List<SearchResultBodyDirectItemGson> directResult;

    /**
     * 歌手查询
     */
    @SerializedName("smartbox")
    public SearchResultBodySmartBoxGson smartBox;

    @SerializedName("showMore")
    public int showMore;
    @SerializedName("showMoreText")
    public String showMoreText;
    @SerializedName("showMoreUrl")
    public String showMoreUrl;

    @SerializedName("semtip")
    public SearchResultBodySemtipGson semtip;


    @SerializedName("qc")
    public List<SearchResultBodyQcItemGson> qc;
    /**
     * 列表查询
     */
    @SerializedName("item_song")
    public List<SearchResultItemSongGson> itemSong;

    @SerializedName("item_album")
    public List<SearchResultItemAlbumGson> itemAlbum;

    @SerializedName("item_mv")
    public List<SearchResultItemMVGson> itemMv;

    @SerializedName("taglist")
    public List<SearchResultBodyTagListGson> tagList;

    @SerializedName("item_songlist")
    public List<SearchResultItemSonglistGson> itemSonglist;

}
