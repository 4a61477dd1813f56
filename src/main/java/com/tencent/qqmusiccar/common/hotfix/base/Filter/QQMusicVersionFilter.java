/*
 * Reads integer version codes from the "versionList" of a JSON filter entry and formats them for
 * logging. An entry is accepted only when its "filterName" equals "QQMusicVersionFilter". Each
 * element is appended with getInt, which throws if an element can't be read as an int. Both
 * overridden methods check a bit of SwordSwitches.switches1 first and return SwordProxy's result
 * when the bit is set and the call is supported.
 */
package com.tencent.qqmusiccar.common.hotfix.base.Filter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QQMusicVersionFilter extends PatchFilter {
    /**
     * Only parseFilter fills this list, and nothing here clears it, so each successful parse
     * appends after earlier values.
     */
    public ArrayList<Integer> qqMusicVersions = new ArrayList<>();

    @Override
    public boolean parseFilter(JSONObject jsonObject) throws Throwable {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[169] >> 7 & 1) > 0) {
            SwordProxyResult swordPair = SwordProxy.proxyOneArg(jsonObject, this, 1360);
            if (swordPair.isSupported) {
                return (boolean) swordPair.result;
            }
        }
        if (jsonObject == null || !filterName.equals(jsonObject.getString("filterName"))) {
            return false;
        }

        JSONArray jsonVersions = jsonObject.getJSONArray("versionList");
        if (jsonVersions != null) {
            for (int i = 0; i < jsonVersions.length(); i++) {
                qqMusicVersions.add(jsonVersions.getInt(i));
            }
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[170] & 1) > 0) {
            SwordProxyResult swordPair = SwordProxy.proxyOneArg(null, this, 1361);
            if (swordPair.isSupported) {
                return (String) swordPair.result;
            }
        }
        // Unlike the other filters, no current version is inserted, so the text reads
        // "qqmusicVersion:," followed by the list, each entry with a comma after it.
        StringBuffer result = new StringBuffer();
        result.append("{filename:")
                .append(filterName)
                .append(",qqmusicVersion:")
                .append("")
                .append(",filter list:[");
        String desc = "";
        result.append(desc);
        for (Integer version : qqMusicVersions) {
            result.append(version).append(",");
        }
        result.append("]}");
        return result.toString();
    }
}
