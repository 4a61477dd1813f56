/*
 * Keeps two upload settings and, on startUpload, builds either a DiyLocalPicUpload or a
 * DiyUploadPicDialog, passes it those settings and one shared DiyUploadFunction, then shows it.
 * The isPad value is read lazily and decides which of the two is built. The setters must run
 * before startUpload for their values to reach the new screen.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.upload

import com.tencent.config.QQMusicConfig

class DiyUploadManager {

    /**
     * NONE mode uses no locking, so first access from two threads could run the initializer twice.
     */
    private val isPad: Lazy<Boolean> = lazy(mode = LazyThreadSafetyMode.NONE) {
        QQMusicConfig.isTestEnvironment()
    }

    private val uploadFunction: Lazy<DiyUploadFunction> =
        lazy(mode = LazyThreadSafetyMode.NONE) {
            DiyUploadFunction()
        }

    private val uploadFunctionVal
        get() = uploadFunction.value

    private val isPadVal
        get() = isPad.value

    /**
     * Nullable, and passed unchanged to editPortrait or setIsEditPortrait.
     */
    private var uploadFromPlayer: Boolean? = null
    private var picCropEnabled = false

    fun setUploadFromPlayer(value: Boolean) {
        picCropEnabled = value
    }

    fun setPicCropEnabled(value: Boolean?) {
        uploadFromPlayer = value
    }

    /**
     * 开始上传
     */
    fun startUpload() {
        // A new screen object is created on every call, while the same DiyUploadFunction instance
        // is reused.
        if (isPadVal) {
            val localPicUpload = DiyLocalPicUpload()
            localPicUpload.editPortrait = uploadFromPlayer
            localPicUpload.setPendingFlag(picCropEnabled)
            localPicUpload.uploadFunction = uploadFunctionVal
            localPicUpload.showInActivity()
        } else {
            val uploadPicDialog = DiyUploadPicDialog()
            uploadPicDialog.setIsEditPortrait(uploadFromPlayer)
            uploadPicDialog.setPendingFlag(picCropEnabled)
            uploadPicDialog.setUploadFunction(uploadFunctionVal)
            uploadPicDialog.showInActivity()
        }
    }

}
