/*
 * Sets up the app's hotfix support and exposes a few entry points for it. On first use it looks
 * up, through ServiceLoader, a Tinker patch-update manager, a Sword patch-update manager and an
 * ISwordProxy, and caches each result. Hotfix counts as disabled when neither update manager is
 * found. initHotfix is the only place that calls PatchManager.init and registers the request
 * factory and the patch-changed listener, so checkUpdate and initCheckUpdateHandler do their work
 * only after it has run. Every member first checks a switch bit and lets SwordProxy either supply
 * the result or skip the body.
 */
package com.tencent.qqmusiccar.common.hotfix

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.crashreport.MonitorConfigApiImpl
import com.tencent.qqmusiccar.patchbase.ISwordProxy
import com.tencent.qqmusiccar.patchbase.OnCreatePatchUpdateRequestListener
import com.tencent.qqmusiccar.patchbase.OnCreateSwordPatchUpdateManagerListener
import com.tencent.qqmusiccar.patchbase.OnCreateTinkerPatchUpdateManagerListener
import com.tencent.qqmusiccar.patchbase.PatchChangedListener
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig
import com.tencent.qqmusiccommon.util.parser.XmlRequest
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.lordaren.fireeye.crash.export.eup.CrashReport
import java.util.Locale
import java.util.ServiceLoader

object HotfixManagerProxy {
    private const val TAG = "HotfixManagerProxy"

    /**
     * This is checked together with isDisabled in initHotfix only; none of the other entry points
     * read it.
     */
    @JvmStatic
    private val hotfixDisabled = false

    /**
     * The lazy block runs once, on first access, and caches whatever it yields. If no provider is
     * registered in META-INF/services, firstOrNull gives null, and that null is cached too.
     */
    private val tinkerPatchUpdateManagerProxy = lazy {
        var result: SwordProxyResult? = null
        // Sword hook: an installed patch may supply the result instead of this body
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[420].toInt() shr 7 and 1 > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                3368
            ).also {
                result = it
            }.isSupported
        ) {
            result!!.result as OnCreateTinkerPatchUpdateManagerListener?
        } else ServiceLoader.load(OnCreateTinkerPatchUpdateManagerListener::class.java)
            .firstOrNull()
    }
    /**
     * Unlike the lazy value, this getter is evaluated on every read, so the hook can override each
     * access separately; otherwise it returns the cached lookup.
     */
    private val tinkerPatchUpdateManagerListener: OnCreateTinkerPatchUpdateManagerListener?
        get() {
            var result: SwordProxyResult? = null
            if (SwordSwitches.switches1 != null && SwordSwitches.switches1[418].toInt() shr 6 and 1 > 0 && SwordProxy.proxyOneArg(
                    null,
                    this,
                    3351
                ).also { result = it }.isSupported
            ) return result!!.result as OnCreateTinkerPatchUpdateManagerListener?
            return tinkerPatchUpdateManagerProxy.value
        }

    /**
     * This follows the same once-only ServiceLoader lookup as the Tinker lazy, but for the Sword
     * patch-update manager.
     */
    private val swordPatchUpdateManagerProxy = lazy {
        var result: SwordProxyResult? = null
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[420].toInt() shr 6 and 1 > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                3367
            ).also {
                result = it
            }.isSupported
        ) {
            result!!.result as OnCreateSwordPatchUpdateManagerListener?
        } else ServiceLoader.load(OnCreateSwordPatchUpdateManagerListener::class.java)
            .firstOrNull()
    }
    /**
     * On every read the hook may override the result; otherwise this returns the cached Sword
     * manager lookup.
     */
    private val swordUpdateManagerListener: OnCreateSwordPatchUpdateManagerListener?
        get() {
            var result: SwordProxyResult? = null
            if (SwordSwitches.switches1 != null && SwordSwitches.switches1[418].toInt() shr 7 and 1 > 0 && SwordProxy.proxyOneArg(
                    null,
                    this,
                    3352
                ).also { result = it }.isSupported
            )
                return result!!.result as OnCreateSwordPatchUpdateManagerListener?

            return swordPatchUpdateManagerProxy.value
        }

    /**
     * This is the once-only lookup of the ISwordProxy provider used for dex loading, the version
     * query and install.
     */
    private val swordManager = lazy {
        var result: SwordProxyResult? = null
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[421].toInt() and 1 > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                3369
            ).also {
                result = it
            }.isSupported
        ) {
            result!!.result as ISwordProxy?
        } else ServiceLoader.load(ISwordProxy::class.java).firstOrNull()
    }
    /**
     * When the hook does not take over, this returns the cached ISwordProxy, which may be null.
     */
    private val swordProxy: ISwordProxy?
            get() {
                var result: SwordProxyResult? = null
                if (SwordSwitches.switches1 != null && SwordSwitches.switches1[419].toInt() and 1 > 0 && SwordProxy.proxyOneArg(
                        null,
                        this,
                        3353
                    ).also { result = it }.isSupported
                )
                    return result!!.result as ISwordProxy?
                return swordManager.value
        }
    /**
     * The value is fixed after the first evaluation. For example, if only a Tinker provider is
     * registered, the expression gives false and hotfix stays enabled. If neither provider is
     * registered, it gives true.
     */
    private val disableHotfix = lazy {
        var result: SwordProxyResult? = null
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[421].toInt() shr 1 and 1 > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                3370
            ).also { result = it }.isSupported
        )
            return@lazy result!!.result as Boolean

        tinkerPatchUpdateManagerListener == null && swordUpdateManagerListener == null
    }
    /**
     * Reading this the first time runs the provider lookups through disableHotfix.
     */
    private val isDisabled: Boolean
        get() {
            var result: SwordProxyResult? = null
            if (SwordSwitches.switches1 != null && SwordSwitches.switches1[419].toInt() shr 1 and 1 > 0 && SwordProxy.proxyOneArg(
                    null,
                    this,
                    3354
                ).also { result = it }.isSupported
            )
                return result!!.result as Boolean
            return disableHotfix.value
        }

    /**
     * The request is built from scratch on each call, so it picks up the current login state. For
     * example, a device manufacturer of "Xiaomi" is sent as manu "xiaomi", with CID 800, and a qq
     * element is added only while the user is logged in.
     */
    private fun createPatchUpdateRequest(): RequestArgs {
        var result: SwordProxyResult? = null
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[419].toInt() shr 3 and 1 > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                3356
            ).also { result = it }.isSupported
        ) return result!!.result as RequestArgs
        val request = XmlRequest()
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
        request.addRequestXml("manu", manufacturer, false)
        request.setCID(800)
        if (UserHelper.isLoggedIn) {
            request.addRequestXml("qq", UserHelper.getUin(), false)
        }
        // The logged XML includes the user's uin whenever a user is logged in.
        MLog.d(TAG, "createPatchUpdateRequest: " + request.requestXml)
        return RequestArgs(QQMusicCGIConfig.luaScripts)
            .setContent(request.requestXml)
            .setPriority(3)

    }

    /**
     * The hook receives the block itself, so a patch can run it or replace it; when the hook
     * handles it, the block is not invoked here.
     */
    private fun runIfEnabled(function: () -> Unit) {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[419].toInt() shr 5 and 1 > 0 && SwordProxy.proxyOneArg(
                function,
                this,
                3358
            ).isSupported
        )
            return
        // If the first call lands here, it triggers the provider discovery through isDisabled.
        if (!isDisabled) {
            function.invoke()
        }
    }

    fun checkUpdate() {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[419].toInt() shr 7 and 1 > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                3360
            ).isSupported
        )
            return
        // The update is requested only while hotfix is enabled. No check is made here that
        // initHotfix has run.
        runIfEnabled { PatchManager.getInstance().requestPatchUpdate() }
    }

    /**
     * The result is null in three cases: hotfix is disabled, no ISwordProxy exists, or getVersion
     * returns an empty string. In all other cases it is the reported version.
     */
    val patchVersion: String?
        get() {
                var result: SwordProxyResult? = null
                if (SwordSwitches.switches1 != null && SwordSwitches.switches1[420].toInt() and 1 > 0 && SwordProxy.proxyOneArg(
                        null,
                        this,
                        3361
                    ).also { result = it }.isSupported
                ) return result!!.result as String?
                if (isDisabled) {
                    return null
                }
                // A missing proxy falls back to "", which the next line turns into null, so
                // callers never see an empty string.
                val version = swordProxy?.getVersion() ?: ""
                return if (TextUtils.isEmpty(version)) null else version


        }

    fun initCheckUpdateHandler() {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[419].toInt() shr 6 and 1 > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                3359
            ).isSupported
        )
            return
        // This starts PatchManager's check thread only when hotfix is enabled, using the same gate
        // as checkUpdate.
        runIfEnabled { PatchManager.getInstance().startCheckThread() }
    }

    /**
     * The order is log, load the dex, init PatchManager with both listeners, set the request
     * factory, then add the change listener. Both listeners are registered only after init.
     */
    fun initHotfix() {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[419].toInt() shr 2 and 1 > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                3355
            ).isSupported
        ) return
        // An early return here leaves PatchManager uninitialized and registers no listeners.
        if (hotfixDisabled || isDisabled) {
            MLog.i(TAG, "disableHotfix")
            return
        }

        printManifestTinkerId()
        // The non-null assertion throws if this class has no class loader. A null swordProxy skips
        // the dex load silently.
        swordProxy?.loadDex("qqmusiccar_6.9.0.4.r7475ce1a_20260130181258_full_sword", this::class.java.classLoader!!, false)
        PatchManager.getInstance().init(
            tinkerPatchUpdateManagerListener,
            swordUpdateManagerListener
        )
        // Each patch request delegates to createPatchUpdateRequest, so the manufacturer and login
        // data are read at request time rather than at init.
        PatchManager.getInstance().setRequestListener(object : OnCreatePatchUpdateRequestListener {
            override fun createRequestArgs(): RequestArgs {
                var result: SwordProxyResult? = null
                if (SwordSwitches.switches1 != null && SwordSwitches.switches1[420].toInt() shr 3 and 1 > 0 && SwordProxy.proxyOneArg(
                        null,
                        this,
                        3364
                    ).also { result = it }.isSupported
                )
                    return result!!.result as RequestArgs
                return createPatchUpdateRequest()
            }
        })
        PatchManager.getInstance().addPatchChangedListener(object : PatchChangedListener {
            // After a patch changes, this resets CrashReport's product version from a fresh
            // MonitorConfigApiImpl platform value, so later crash reports use it.
            override fun onPatchChanged() {
                if (SwordSwitches.switches1 != null && SwordSwitches.switches1[420].toInt() shr 4 and 1 > 0 && SwordProxy.proxyOneArg(
                        null,
                        this,
                        3365
                    ).isSupported
                )
                    return
                MLog.i(TAG, "onPatchChanged")
                CrashReport.setProductVersion(
                    MusicApplication.getContext(),
                    MonitorConfigApiImpl().platform
                )
            }
        })
    }

    /**
     * Unlike the other entry points, this does not consult isDisabled. Its only effect is calling
     * install on the ISwordProxy, if one was found.
     */
    fun cleanPatch() {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[420].toInt() shr 1 and 1 > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                3362
            ).isSupported
        )
            return

        swordProxy?.install()
    }


    /**
     * This is for logging only. It returns quietly when there is no application context.
     */
    private fun printManifestTinkerId() {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[419].toInt() shr 4 and 1 > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                3357
            ).isSupported
        )
            return
        val context: Context? = MusicApplication.getContext()
        if (context == null) {
            return
        }
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        // metaData is null when the manifest declares no meta-data, and both that case and a
        // missing TINKER_ID key end in the null branch.
        val tinkerId = applicationInfo.metaData?.getString("TINKER_ID")
        if (tinkerId != null) {
            MLog.i(TAG, "printManifestTinkerId tinkerID = $tinkerId")
        } else {
            MLog.i(TAG, "printManifestTinkerId tinkerID is null")
        }
    }
}
