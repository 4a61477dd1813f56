/*
 * Gson-mapped association on a search hint item: a type code plus its associated IDs.
 */
package com.tencent.qqmusiccar.v2.model.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResultHintItemAssociateGson implements Serializable
{
    @SerializedName("associate_type")
    public int associateType;

    @SerializedName("associate_id")
    public List<Long> associateId;
}
