/*
 * Reads device model names from the "modelList" of a JSON filter entry and formats them, together
 * with the current Build.MODEL, for logging. parseFilter accepts the entry only when its
 * "filterName" equals "ModelFilter", the simple name PatchFilter stores. It then appends each
 * element as a string. Each overridden method first checks a bit of SwordSwitches.switches1 and
 * returns SwordProxy's result when the bit is set and the call is supported.
 */
package com.tencent.qqmusiccar.common.hotfix.base.Filter;

import android.os.Build;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这是一个基础过滤器，过滤手机(model)
 * 类名必须与配置的filterName一致
 */
public class ModelFilter extends PatchFilter {
    /**
     * Stored as given in the JSON, with no case change; entries collect across repeated successful
     * parses.
     */
    public ArrayList<String> models = new ArrayList<>();

    @Override
    public boolean parseFilter(JSONObject jsonObject) throws Throwable {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[169] >> 1 & 1) > 0) {
            SwordProxyResult swordPair = SwordProxy.proxyOneArg(jsonObject, this, 1354);
            if (swordPair.isSupported) {
                return (boolean) swordPair.result;
            }
        }
        // Returns false for a null entry or one named for another filter, before "modelList" is
        // read.
        if (jsonObject == null || !filterName.equals(jsonObject.getString("filterName"))) {
            return false;
        }

        JSONArray carcodes = jsonObject.getJSONArray("modelList");
        if (carcodes != null) {
            for (int i = 0; i < carcodes.length(); i++) {
                // getString throws when an element is missing, and that exception reaches the
                // caller of parseFilter.
                models.add(carcodes.getString(i));
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[169] >> 2 & 1) > 0) {
            SwordProxyResult swordPair = SwordProxy.proxyOneArg(null, this, 1355);
            if (swordPair.isSupported) {
                return (String) swordPair.result;
            }
        }
        // Lowercases only the device model; listed models print unchanged, each followed by a
        // comma, e.g. "filter list:[x1,x2,]}".
        StringBuffer result = new StringBuffer();
        result.append("{filename:")
                .append(filterName)
                .append(",model:")
                .append(Build.MODEL.toLowerCase())
                .append(",filter list:[");
        String desc = "";
        result.append(desc);
        for (String carcode : models) {
            result.append(carcode).append(",");
        }
        result.append("]}");
        return result.toString();
    }
}
