/*
 * Holds one request entry: a module name, a method name and a map of parameters added one key at a
 * time. Callers set the module and method, add properties, then call getKey, which joins the two
 * names with a dot. Each method first tests one bit of byte 546 in SwordSwitches.switches4. If
 * that bit is set and SwordProxy reports the call supported, the proxy's handling replaces the
 * local body.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.request.module.BaseModule;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class ModuleRequestItem {
    /**
     * Created in the constructor, so addProperty never meets a null map; putting a key twice keeps
     * only the later value.
     */
    private HashMap<String, Object> param;
    private String module;
    private String method;

    public ModuleRequestItem() {
        this.param = new HashMap<>();
    }

    public void addProperty(String key, Object value) {
        byte[] switches4 = SwordSwitches.switches4;
        // Tests bit 1 of byte 546; the empty branch means a supported proxy call skips the put
        // entirely.
        if (switches4 != null && ((switches4[546] >> 1) & 1) > 0 && (SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 37970).isSupported)) {
        } else {
            this.param.put(key, value);
        }
    }

    public String getKey() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[546] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37973);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Example: module "a" and method "b" give "a.b"; if either was never set, concatenation
        // writes "null" in its place, as in "null.b".
        return this.module + "." + this.method;
    }

    public void setMethod(String method) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[546] >> 3) & 1) > 0 && (SwordProxy.proxyOneArg(method, this, 37972).isSupported)) {
            return;
        }
        this.method = method;
    }

    public void setModule(String module) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[546] >> 2) & 1) > 0 && (SwordProxy.proxyOneArg(module, this, 37971).isSupported)) {
            return;
        }
        this.module = module;
    }
}
