/*
 * Gson model pairing an integer type with a word, read from the body's "qc" list.
 */
package com.tencent.qqmusiccar.network.response.gson;

import com.google.gson.annotations.SerializedName;

public class SearchResultBodyQcItemGson{

    @SerializedName("type")
    public int type;

    @SerializedName("word")
    public String word;
}
