/*
 * Gson-mapped search hint response that carries a flat hint list, a map of hint lists keyed by
 * tab, and response metadata. The helper methods keep only non-null items with non-empty titleTop
 * and titleTab. A tab key missing from the map falls back to the "default" entry.
 * getRealHintTabKey and getTabHintData use the same fallback rule, so the key one reports matches
 * the list the other returns.
 */
package com.tencent.qqmusiccar.v2.model.search;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.common.util.ListUtil;
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultHintGson extends QQMusicCarBaseRepo implements Serializable {

    /**
     * Map key used whenever the requested tab key has no entry in hintDataGson.
     */
    public static final String HINT_TAB_KEY_DEFAULT = "default";
    @SerializedName("map_business_keys")
    public Map<String, List<SearchResultHintItemGson>> hintDataGson;
    @SerializedName("keys")
    public List<SearchResultHintItemGson> hintItemGson;


    @SerializedName("lastmodifytime")
    public long lastModifyTime;
    @SerializedName("ret_code")
    public int retCode;

    @SerializedName("expid")
    public String expid = null;

    @SerializedName("extra_info")
    public String extraInfo = "";


    /**
     * Filters in place: builds the kept items first, then refills hintItemGson with them and
     * returns that same field, so a missing "keys" array still returns null. For example,
     * [A(top,tab), null, B(top,"")] becomes [A], and calling again changes nothing.
     */
    public List<SearchResultHintItemGson> getFilterHintItemGson(){
        List<SearchResultHintItemGson> searchResultHintItemGsonList = new ArrayList<>();
        if(!ListUtil.isEmpty(hintItemGson)) {
            for(SearchResultHintItemGson searchResultHintItemGson : hintItemGson) {
                if(searchResultHintItemGson != null && !TextUtils.isEmpty(searchResultHintItemGson.titleTop) && !TextUtils.isEmpty(searchResultHintItemGson.titleTab)) {
                    searchResultHintItemGsonList.add(searchResultHintItemGson);
                }
            }
            // Clearing and refilling keeps the same list object, so anyone already holding
            // hintItemGson sees the filtered contents.
            hintItemGson.clear();
            hintItemGson.addAll(searchResultHintItemGsonList);
        }

        return hintItemGson;
    }

    /** Returns the given key if it has hint data, otherwise the default key. */
    public String getRealHintTabKey(String hintTabKey) {
        if(null == hintDataGson || hintDataGson.isEmpty()) {
            return HINT_TAB_KEY_DEFAULT;
        }
        // A key that is present but maps to an empty list is still returned as-is, not replaced by
        // the default.
        return hintDataGson.containsKey(hintTabKey) ? hintTabKey : HINT_TAB_KEY_DEFAULT;
    }

    /**
     * Always returns a new list, never the map's own one, and leaves hintDataGson untouched. It
     * applies the same title filter as getFilterHintItemGson and is empty when the map is null or
     * empty.
     */
    public List<SearchResultHintItemGson> getTabHintData(String hintTabKey) {
        List<SearchResultHintItemGson> searchResultHintItemGsonList = new ArrayList<>();

        if(null != hintDataGson && hintDataGson.size() > 0) {
            // For example, key "song" absent from the map selects the "default" list instead.
            List<SearchResultHintItemGson> hintList = hintDataGson.containsKey(hintTabKey) ? hintDataGson.get(hintTabKey) : hintDataGson.get(HINT_TAB_KEY_DEFAULT) ;
            if(!ListUtil.isEmpty(hintList)) {
                for(SearchResultHintItemGson searchResultHintItemGson : hintList) {
                    if(searchResultHintItemGson != null && !TextUtils.isEmpty(searchResultHintItemGson.titleTop) && !TextUtils.isEmpty(searchResultHintItemGson.titleTab)) {
                        searchResultHintItemGsonList.add(searchResultHintItemGson);
                    }
                }
            }

        }

        return searchResultHintItemGsonList;
    }

}
