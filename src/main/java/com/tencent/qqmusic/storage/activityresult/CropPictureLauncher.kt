/*
 * Turns the system crop action into an activity result contract. The picture uri is sent with
 * cropping on and no inline bitmap, and only an OK result passes back the uri the crop activity
 * returns.
 */
package com.tencent.qqmusic.storage.activityresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract

/**
 * Crops a picture with the system crop activity; the result is the cropped picture's uri, null
 * when cancelled.
 */
class CropPictureLauncher(caller: ActivityResultCaller) :
    BaseActivityResultLauncher<Uri, Uri?>(caller, CropPictureContract())

internal class CropPictureContract : ActivityResultContract<Uri, Uri?>() {
    /**
     * The uri goes to whichever activity handles the action, so it is granted read and write
     * access along with the intent.
     */
    override fun createIntent(context: Context, input: Uri): Intent =
        Intent("com.android.camera.action.CROP")
            .setDataAndType(input, "image/*")
            .putExtra("crop", "true")
            .putExtra("return-data", false)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

    /**
     * A cancel, or an OK result with no intent or no data, gives null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data else null
}
