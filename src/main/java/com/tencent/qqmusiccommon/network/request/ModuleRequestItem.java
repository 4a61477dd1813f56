package com.tencent.qqmusiccommon.network.request;

/**
 * One module.method call of a unified request, with its parameters (see ModuleRequestPacker).
 */
public class ModuleRequestItem extends com.tencent.qqmusiccar.network.unifiedcgi.request.module.BaseModule.ModuleRequestItem {
    public ModuleRequestItem() {
        super();
    }
}
