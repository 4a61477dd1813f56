// Stand-in for the Tinker hot-fix SDK: the service that receives a patch result. This
// replacement applies no patches; it only hands a PatchResult sent to it (extra
// RESULT_EXTRA) to onPatchResult.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

public class DefaultTinkerResultService extends IntentService {
    public static final String RESULT_EXTRA = "result_extra";

    public DefaultTinkerResultService() {
        super("DefaultTinkerResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Object result = intent.getSerializableExtra(RESULT_EXTRA);
        onPatchResult(result instanceof PatchResult ? (PatchResult) result : null);
    }

    public void onPatchResult(PatchResult result) {
    }

    public void deleteRawPatchFile(File rawFile) {
        if (rawFile != null && rawFile.isFile()) {
            rawFile.delete();
        }
    }
}
