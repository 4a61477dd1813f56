/*
 * Patch filter that reads a list of channel ids from JSON and can describe itself as text.
 * parseFilter accepts only an object whose "filterName" equals this filter's inherited filterName,
 * then copies each entry of "channelIdList" into channelIdList as a string. toString prints the
 * filter name, the current channel id from ChannelConfig, and the parsed list.
 */
package com.tencent.qqmusiccar.common.hotfix.base.Filter;

import com.tencent.config.ChannelConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelIdFilter extends PatchFilter {
    public ArrayList<String> channelIdList = new ArrayList<>();

    @Override
    public boolean parseFilter(JSONObject json) throws Throwable {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[444] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxyOneArg(json, this, 3556);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A null object or a different filter name is rejected before any ids are read. getString
        // throws if the key is missing, and the method declares Throwable.
        if (json == null || !filterName.equals(json.getString("filterName"))) {
            return false;
        }
        JSONArray jsonArray = json.getJSONArray("channelIdList");
        if (jsonArray == null) {
            return false;
        }
        // Entries are appended to the existing list, so parsing twice keeps the ids from both
        // calls, duplicates included.
        for (int i = 0; i < jsonArray.length(); i++) {
            channelIdList.add(jsonArray.getString(i));
        }
        return true;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[444] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 3557);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Example: filterName "ch", current channel 10, and list [a, b] give
        // "{filename:ch,channel:10,filter list:[a,b,]}", with a comma after every entry, the last
        // one too.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{filename:");
        stringBuffer.append(filterName);
        stringBuffer.append(",channel:");
        stringBuffer.append(ChannelConfig.getChannelId());
        stringBuffer.append(",filter list:[");
        stringBuffer.append("");
        Iterator<String> it = this.channelIdList.iterator();
        while (it.hasNext()) {
            stringBuffer.append(it.next());
            stringBuffer.append(",");
        }
        stringBuffer.append("]");
        stringBuffer.append("}");
        return stringBuffer.toString();
    }
}
