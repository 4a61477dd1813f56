/*
 * Gson model for the body's "semtip" object: an int display value and a tip string, both stored
 * without decoding.
 */
package com.tencent.qqmusiccar.network.response.gson;

import com.google.gson.annotations.SerializedName;

public class SearchResultBodySemtipGson{

    @SerializedName("display")
    public int display;

    @SerializedName("tip")
    public String tip;
}
