/*
 * Builds PatchFilter objects, chosen by name, from the JSON filter descriptions in a patch reply.
 * A filter class must be registered under its name in the shared static map before create can
 * build it. create looks up "filterName", instantiates the matching class reflectively, and keeps
 * the result only if the filter accepts its own JSON. Each method can be taken over through
 * SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusiccar.common.hotfix.base;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.hotfix.base.Filter.PatchFilter;

import java.util.HashMap;

import org.json.JSONObject;

public class FilterFactory implements PatchConfig  {
    /**
     * This map is static and shared by every caller; registering a name again replaces the class
     * stored before.
     */
    public static HashMap<String, Class<? extends PatchFilter>> filterClasses = new HashMap<String, Class<? extends PatchFilter>>();
    public static void register(String filterName, Class<? extends PatchFilter> clazz) {
        // Hotfix hook: when the switch is on, a patched implementation may take over
        byte[] switches1 = SwordSwitches.switches1;
        // When the proxy reports support, the class is not put into the map.
        if (switches1 != null && (switches1[170] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{filterName, clazz}, null, 1363).isSupported) {
            return;
        }
        filterClasses.put(filterName, clazz);
    }

    public static PatchFilter create(JSONObject jsonObject) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[170] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(jsonObject, null, 1365);
            if (proxyResult.isSupported) {
                return (PatchFilter) proxyResult.result;
            }
        }
        if(jsonObject == null) {
            return null;
        }
        try {
            // getString throws when "filterName" is missing, and the catch below turns that into
            // null.
            String filterName = jsonObject.getString("filterName");
            if(filterName != null) {
                Class<? extends PatchFilter> clazz = filterClasses.get(filterName);
                if(clazz != null) {
                    // newInstance needs an accessible no-argument constructor; otherwise it throws
                    // and null is returned.
                    PatchFilter patchFilter = (clazz.newInstance());
                    // A filter that rejects its own parameters is discarded.
                    boolean rc = patchFilter.parseFilter(jsonObject);
                    if(rc) {
                        return patchFilter;
                    }
                }
            }
        } catch (Throwable e) {
            MLog.e("FilterFactory", "Exception : ", e);
        }
        return null;
    }

}
