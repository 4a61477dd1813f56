package com.tencent.qqmusic.storage.activityresult;

import android.net.Uri;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

/**
 * {@link ActivityResultContracts.OpenDocument}: opens one document of the given mime types; the
 * result is null when nothing was chosen.
 */
public class OpenDocumentLauncher extends BaseActivityResultLauncher<String[], Uri> {
    public OpenDocumentLauncher(@NonNull ActivityResultCaller caller) {
        super(caller, new ActivityResultContracts.OpenDocument());
    }
}
