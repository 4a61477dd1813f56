/*
 * Gathers the content, camera, permission, document and settings launchers for one Activity or
 * Fragment, and exposes file, image and video picking on top of them. All launchers are built from
 * the same caller when the helper is constructed, in declaration order. Every public method, and
 * every result lambda it gives a launcher, first asks SwordProxy whether it takes over; this check
 * depends on a bit of SwordSwitches.switches1. When the proxy takes over, the method returns early
 * and the user's callback is not invoked. Otherwise results pass from the launcher straight into
 * the given Callback1 or Callback3.
 */
package com.tencent.qqmusic.storage.activityresult

import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import com.tencent.qqmusic.storage.extension.Callback1
import com.tencent.qqmusic.storage.extension.Callback3
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * An [ActivityResultCaller] helper for [Activity] and [Fragment].
 */
class ActivityResultHelper(private val caller: ActivityResultCaller) {
    /**
     * Every launcher shares the constructor's caller, so one helper is tied to exactly one
     * Activity or Fragment.
     */
    private val startActivityLauncher: StartActivityLauncher = StartActivityLauncher(caller)
    private val takePictureLauncher: TakePictureLauncher = TakePictureLauncher(caller)
    private val takePicturePreviewLauncher: TakePicturePreviewLauncher = TakePicturePreviewLauncher(caller)
    private val takeVideoLauncher: TakeVideoLauncher = TakeVideoLauncher(caller)
    private val pickContentLauncher: PickContentLauncher = PickContentLauncher(caller)
    private val getMultipleContentsLauncher: GetMultipleContentsLauncher = GetMultipleContentsLauncher(caller)
    private val cropPictureLauncher: CropPictureLauncher = CropPictureLauncher(caller)
    private val requestPermissionLauncher: RequestPermissionLauncher = RequestPermissionLauncher(caller)
    private val requestMultiplePermissionsLauncher: RequestMultiplePermissionsLauncher =
        RequestMultiplePermissionsLauncher(caller)

    /**
     * Gives the same instance as getLauncher, unless bit 5 of byte 43 is set and the proxy
     * supplies its own result.
     */
    val requestMultiplePermissionsLauncherForTest: RequestMultiplePermissionsLauncher
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[43].toInt() shr 5) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 350)
                if (proxyResult.isSupported) {
                    return proxyResult.result as RequestMultiplePermissionsLauncher
                }
            }
            return this.requestMultiplePermissionsLauncher
        }
    /** The launcher permission requests of this activity or fragment go through. */
    fun getLauncher(): RequestMultiplePermissionsLauncher = requestMultiplePermissionsLauncher

    /**
     * These fields are declared after the getters but are still set during construction, since
     * Kotlin runs property initializers in declaration order inside the constructor.
     */
    private val appDetailsSettingsLauncher: AppDetailsSettingsLauncher = AppDetailsSettingsLauncher(caller)
    private val openDocumentLauncher: OpenDocumentLauncher = OpenDocumentLauncher(caller)
    private val openMultipleDocumentsLauncher: OpenMultipleDocumentsLauncher = OpenMultipleDocumentsLauncher(caller)
    private val openDocumentTreeLauncher: OpenDocumentTreeLauncher = OpenDocumentTreeLauncher(caller)

    /**
     * Opens the document picker and hands the chosen Uri to the callback's invoke.
     */
    fun pickFile(callback: Callback1<Uri>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[45].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(callback, this, 365).isSupported
        ) {
            return
        }
        this.openDocumentLauncher.launch(
            arrayOf<String>("application/*")
        ) { uri ->
            val switches = SwordSwitches.switches1
            // The result lambda has its own proxy check, separate from the one at entry, so a
            // proxy may take over the launch, the result, or neither.
            if (switches != null && (switches[49].toInt() and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(callback, uri), null, 393).isSupported
            ) {
                return@launch
            }
            callback.invoke(uri)
        }
    }

    /**
     * withPermission chooses between a launch that goes through the permission flow and a plain
     * content pick. Callback3 is typed to receive a nullable Uri, an AppDetailsSettingsLauncher
     * and Unit.
     */
    fun pickImage(callback: Callback3<Uri?, AppDetailsSettingsLauncher, Unit>, withPermission: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[44].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(callback, withPermission), this, 358).isSupported
        ) {
            return
        }
        if (withPermission) {
            // The three lambdas forward, in order, to onResult, onDenied and onRationale. onDenied
            // receives the settings launcher, so the caller can open the app's details settings
            // through it.
            this.pickContentLauncher.launchForImageWithPermission(
                { uri ->
                    val switches = SwordSwitches.switches1
                    if (switches != null && ((switches[46].toInt() shr 4) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(callback, uri), null, 373).isSupported
                    ) {
                        return@launchForImageWithPermission
                    }
                    // The Uri is nullable and passed on unchanged, so the callback must cope with
                    // a null result.
                    callback.onResult(uri)
                },
                { settingsLauncher ->
                    val switches = SwordSwitches.switches1
                    if (switches != null && ((switches[46].toInt() shr 5) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(callback, settingsLauncher), null, 374).isSupported
                    ) {
                        return@launchForImageWithPermission
                    }
                    callback.onDenied(settingsLauncher)
                },
                {
                    val switches = SwordSwitches.switches1
                    if (switches != null && ((switches[46].toInt() shr 6) and 1) > 0 &&
                        SwordProxy.proxyOneArg(callback, null, 375).isSupported
                    ) {
                        return@launchForImageWithPermission
                    }
                    callback.onRationale(Unit)
                }
            )
        } else {
            // On this path only onResult can be reached; onDenied and onRationale are never
            // called.
            this.pickContentLauncher.launchForImage { uri ->
                val switches = SwordSwitches.switches1
                if (switches != null && ((switches[46].toInt() shr 7) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(callback, uri), null, 376).isSupported
                ) {
                    return@launchForImage
                }
                callback.onResult(uri)
            }
        }
    }

    /**
     * Mirrors pickImage for video, using the video launch methods of the same PickContentLauncher
     * with separate proxy ids and switch bits.
     */
    fun pickVideo(callback: Callback3<Uri?, AppDetailsSettingsLauncher, Unit>, withPermission: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[44].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(callback, withPermission), this, 359).isSupported
        ) {
            return
        }
        if (withPermission) {
            this.pickContentLauncher.launchForVideoWithPermission(
                { uri ->
                    val switches = SwordSwitches.switches1
                    // Byte 47 bit 0 is tested here, and bits 1 to 3 for the later lambdas,
                    // following on from byte 46, which pickImage uses.
                    if (switches != null && (switches[47].toInt() and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(callback, uri), null, 377).isSupported
                    ) {
                        return@launchForVideoWithPermission
                    }
                    callback.onResult(uri)
                },
                { settingsLauncher ->
                    val switches = SwordSwitches.switches1
                    if (switches != null && ((switches[47].toInt() shr 1) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(callback, settingsLauncher), null, 378).isSupported
                    ) {
                        return@launchForVideoWithPermission
                    }
                    callback.onDenied(settingsLauncher)
                },
                {
                    val switches = SwordSwitches.switches1
                    if (switches != null && ((switches[47].toInt() shr 2) and 1) > 0 &&
                        SwordProxy.proxyOneArg(callback, null, 379).isSupported
                    ) {
                        return@launchForVideoWithPermission
                    }
                    callback.onRationale(Unit)
                }
            )
        } else {
            this.pickContentLauncher.launchForVideo { uri ->
                val switches = SwordSwitches.switches1
                if (switches != null && ((switches[47].toInt() shr 3) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(callback, uri), null, 380).isSupported
                ) {
                    return@launchForVideo
                }
                callback.onResult(uri)
            }
        }
    }
}
