/*
 * Handles the outcome of a Tinker patch run: it logs the result, stops the separate patch service
 * process, deletes the raw patch file after a success, and forwards the outcome to the listener
 * held by PatchManager. A null result is only logged, with no cleanup and no callback.
 */
package com.lordaren.component.safemode.patch;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

import us.SafeModeContext;

public class SafeModeTinkerResultService extends DefaultTinkerResultService {
    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            logMessage("MusicTinkerResultService received null result!!!!");
            return;
        }

        logMessage("MusicTinkerResultService received a result =  " + result.toString());
        // The patch process is stopped for both success and failure, before any listener sees the
        // result.
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {
            File rawFile = new File(result.rawPatchFilePath);
            deleteRawPatchFile(rawFile);
            logMessage("patch success, reset retry times");
        } else {
            logMessage("patch fail, retry times add 1");
        }
        PatchCallbacks.PatchListener listener = PatchManager.get();
        if (listener != null) {
            listener.onPatchResult(null, result.isSuccess, result.costTime);
            if (result.isSuccess) {
                listener.onPatchProgress(1f);
            }
        }

    }

    public void logMessage(String msg) {
        SafeModeContext.log.print("Tinker.SafeModeTinkerResultService", msg);
    }
}
