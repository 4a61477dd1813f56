/*
 * Wraps a single ModuleRequestItem as a request body, passed in at construction; the no-argument
 * constructor leaves that field null.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.request.module.businessmodule.unifiedallocate;

import com.tencent.qqmusiccar.network.unifiedcgi.request.module.BaseModule.ModuleRequestItem;

public class UnifiedAllocateBody {
    private static final String TAG = "UnifiedAllocateBody";
    private ModuleRequestItem messageList;

    public UnifiedAllocateBody() {
    }

    public UnifiedAllocateBody(ModuleRequestItem messageList) {
        this.messageList = messageList;
    }
}
