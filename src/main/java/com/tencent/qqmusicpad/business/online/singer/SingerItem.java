package com.tencent.qqmusicpad.business.online.singer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One singer of the singer list answer, read from its JSON item by the keys the music hall's
 * singer items use (singer_id, singer_mid, singer_name). The tree names no key for the picture or
 * the VIP flag: their getters give what the parser filled (no picture; flag "0", no VIP sign).
 */
public class SingerItem {

    private long id;
    private String mid;
    private String name;
    private String picUrl;
    private String vipFlag = "0";

    public void parse(String json) {
        try {
            JSONObject item = new JSONObject(json);
            id = item.optLong("singer_id");
            mid = item.optString("singer_mid");
            name = item.optString("singer_name");
        } catch (JSONException e) {
            // an item that is no JSON object leaves the singer empty
        }
    }

    public long getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getVipFlag() {
        return vipFlag;
    }
}
