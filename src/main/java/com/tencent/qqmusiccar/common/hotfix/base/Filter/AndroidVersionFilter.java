/*
 * Reads a list of Android API levels from a JSON filter entry and formats the filter for logging.
 * parseFilter accepts an entry only when its "filterName" equals this class's simple name, which
 * PatchFilter sets. It then appends each "versionList" value to androidVersions. Both overridden
 * methods first check one bit of SwordSwitches.switches1. When that bit is set and SwordProxy
 * reports the call as supported, the method returns the proxy's result and skips its own body.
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
 * 这是一个基础过滤器，过滤安卓版本
 * 类名必须与配置的filterName一致
 */
public class AndroidVersionFilter extends PatchFilter {
    /**
     * Only parseFilter fills this list, and nothing here clears it, so a second successful parse
     * adds its values after the first set.
     */
    public ArrayList<Integer> androidVersions = new ArrayList<>();  // api level列表

    @Override
    public boolean parseFilter(JSONObject jsonObject) throws Throwable {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[167] >> 5 & 1) > 0) {
            SwordProxyResult swordPair = SwordProxy.proxyOneArg(jsonObject, this, 1342);
            if (swordPair.isSupported) {
                return (boolean) swordPair.result;
            }
        }
        // An entry with "filterName":"AndroidVersionFilter" passes this check; a null object
        // returns false before any key is read.
        if (jsonObject == null || !filterName.equals(jsonObject.getString("filterName"))) {
            return false;
        }

        JSONArray jsonVersions = jsonObject.getJSONArray("versionList");
        if (jsonVersions != null) {
            for (int i = 0; i < jsonVersions.length(); i++) {
                // getInt throws if an element can't be read as an int, and parseFilter passes that
                // exception on to its caller.
                androidVersions.add(jsonVersions.getInt(i));
            }
            return true;
        }

        return false;
    }


    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[167] >> 7 & 1) > 0) {
            SwordProxyResult swordPair = SwordProxy.proxyOneArg(null, this, 1344);
            if (swordPair.isSupported) {
                return (String) swordPair.result;
            }
        }
        // Puts the device's current API level beside the configured list, with a comma after each
        // entry, so [21, 23] ends as "filter list:[21,23,]}".
        StringBuffer result = new StringBuffer();
        result.append("{filename:")
                .append(filterName)
                .append(",androidVersion:")
                .append(Build.VERSION.SDK_INT)
                .append(",filter list:[");
        String desc = "";
        result.append(desc);
        for (Integer version : androidVersions) {
            result.append(version).append(",");
        }
        result.append("]}");
        return result.toString();
    }
}
