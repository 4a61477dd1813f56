/*
 * Hosts a full-screen animated light effect: a LightEffectSurfaceView at the bottom, with a cover
 * image, a dim shade and a mask stacked above it in that order. Most public methods pass their
 * settings straight to the surface. The surface starts invisible and is shown only when its render
 * callback reports the first frame, which also hides and clears the cover. Download callbacks hold
 * a view and material info; they load a raw resource on the main thread and start playback, or
 * fall back to the smooth style when another style's material is unavailable. Each method first
 * checks a bit in SwordSwitches.switches1 and, when SwordProxy reports the call supported, returns
 * early or returns the proxy's result instead.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.deviceinfo.PhoneModelUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.FillBgColorFilter
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview.EffectStyle
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview.LightEffectDownloadManager
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview.MaterialInfo
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview.RawMaterialInfo
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.appcompat.widget.TImageView

/**
 * Implements RenderCallback so the surface can report its first rendered frame back to this
 * container.
 */
public class LightEffectView : FrameLayout, LightEffectSurfaceView.RenderCallback {

    /**
     * All four children are created only in initViews; if that method returns at its gate they
     * stay null, and every call below that uses ?. does nothing.
     */
    private var surfaceView: LightEffectSurfaceView? = null
    private var coverView: ImageView? = null
    private var maskView: ImageView? = null
    private var shadeView: ImageView? = null

    /**
     * Volatile so a value written here, such as the SMOOTH set by loadRawResource, is seen by any
     * thread that reads it, for example the download callback that compares styles.
     */
    @Volatile
    private var effectStyle: EffectStyle? = null

    @Volatile
    private var frameMode: Int = 1
    /**
     * Starts at the filter's default rather than the real background, so a first setFillBgColor
     * call with that same default is skipped and the black background from initViews stays.
     */
    private var fillBgColor: Int = FillBgColorFilter.getDefaultColor()

    public constructor(context: Context) : super(context) {
        initViews()
    }

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    public constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews()
    }

    private fun initViews() {
        // The bit is read with shr and and 1, e.g. shr 6 and 1 tests bit 6 of switches[1168];
        // construction stops here only when that bit is set and the proxy reports support.
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1168].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9351).isSupported
        ) {
            return
        }
        // The black background is what shows while the surface is still transparent.
        setBackgroundResource(R.color.black)
        surfaceView = LightEffectSurfaceView(context)
        surfaceView?.setRenderCallback(this)
        // Kept fully transparent until onFirstFrame, so an empty surface is never shown.
        surfaceView?.setAlpha(0f)
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        coverView = TImageView(context)
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        coverView?.scaleType = ImageView.ScaleType.FIT_XY
        // The cover is added but hidden; onFirstFrame hides it again and drops its image once real
        // frames exist.
        coverView?.visibility = View.GONE

        shadeView = TImageView(context)
        addView(shadeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        shadeView?.setBackgroundColor(Color.parseColor("#1a1a1a"))
        // A dark layer at 30% opacity that sits above the cover and the surface.
        shadeView?.setAlpha(0.3f)

        maskView = TImageView(context)
        addView(maskView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        maskView?.setBackgroundColor(Color.parseColor("#801a1a1a"))
        // The topmost layer starts at alpha 0; loadRawResource later sets it to GONE.
        maskView?.setAlpha(0f)
    }

    override fun onFirstFrame() {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1172].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9377).isSupported
        ) {
            return
        }
        // The view changes are posted with runOnMainThread, and the inner gate is checked again
        // when the block actually runs.
        runOnMainThread {
            val innerSwitches = SwordSwitches.switches1
            if (innerSwitches != null && (innerSwitches[1172].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 9384).isSupported
            ) {
                return@runOnMainThread
            }
            surfaceView?.setAlpha(1f)
            coverView?.visibility = View.GONE
            // Clearing the drawable releases the cover bitmap now that the surface draws the
            // content.
            coverView?.setImageDrawable(null)
        }
    }

    fun loadRawResource(resourcePath: String, format: Int) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1169].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(resourcePath, format), this, 9354).isSupported
        ) {
            return
        }
        MLog.i(TAG, "[loadRawResource] resourcePath: $resourcePath, format: $format")
        // Restores whole-view opacity, which DownloadResourceTask3 sets to 0 when the smooth
        // material fails.
        alpha = 1f
        surfaceView?.loadRawResource(resourcePath, format)
        // The style and frame mode are recorded after the load request is issued, so anything
        // comparing effectStyle afterwards sees SMOOTH.
        effectStyle = EffectStyle.SMOOTH
        frameMode = 1
        maskView?.visibility = View.GONE
    }

    fun getFirstFrame(): Bitmap? {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1169].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 9359)
            if (proxy.isSupported) {
                return proxy.result as Bitmap?
            }
        }
        // Returns null when the surface was never created.
        return surfaceView?.getFirstFrameBitmap()
    }

    fun setEnableCacheFrame(enable: Boolean) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1169].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(enable, this, 9356).isSupported
        ) {
            return
        }
        surfaceView?.setEnableCacheFrame(enable)
    }

    fun setFillBgColor(@ColorInt bgColor: Int) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1170].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(bgColor, this, 9361).isSupported
        ) {
            return
        }
        // Repeating the same colour, e.g. two calls with 0xFF000000, logs and repaints only once.
        if (bgColor != fillBgColor) {
            MLog.d(TAG, "[setFillBgColor] bgColor: $bgColor")
            fillBgColor = bgColor
            setBackgroundColor(bgColor)
            surfaceView?.setFillBgColor(bgColor)
        }
    }

    fun setFps(fps: Int) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1169].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(fps, this, 9355).isSupported
        ) {
            return
        }
        surfaceView?.setFps(fps)
    }

    fun setMagicColorGenerator(magicColorGenerator: ((Bitmap) -> Pair<Int, Int>)?) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1170].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(magicColorGenerator, this, 9363).isSupported
        ) {
            return
        }
        surfaceView?.setMagicColorGenerator(magicColorGenerator)
    }

    /**
     * Both lateinit fields must be assigned before invoke, or reading them throws
     * UninitializedPropertyAccessException.
     */
    private class DownloadResourceTask1 : Function1<String, Unit> {
        lateinit var view: LightEffectView
        lateinit var materialInfo: MaterialInfo
        override fun invoke(zipPath: String) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1155].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(zipPath, this, 9247).isSupported
            ) {
                return
            }
            if (view.effectStyle == materialInfo.effectStyle) {
                view.frameMode
                materialInfo.materialIndex
            }
        }
    }

    private object DownloadResourceTask2 : Function0<Unit> {
        override fun invoke() {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1156].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 9249).isSupported
            ) {
                return
            }
        }
    }

    /**
     * The view and materialInfo must be assigned before the callback fires, because
     * onDownloadResult reads both.
     */
    private class DownloadResourceTask3 : Function2<Int, String?, Unit> {
        lateinit var view: LightEffectView
        lateinit var materialInfo: MaterialInfo

        override fun invoke(code: Int, errMsg: String?) {
            onDownloadResult(code, errMsg)
        }

        private fun onDownloadResult(code: Int, errMsg: String?) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1127].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(code, errMsg), this, 9023).isSupported
            ) {
                return
            }
            // The branch depends only on the requested style; code and errMsg reach nothing but
            // the proxy call.
            if (materialInfo.effectStyle != EffectStyle.SMOOTH) {
                // Fall back to the smooth effect when its material is available
                if (LightEffectDownloadManager.isResourceReady(MaterialInfo(EffectStyle.SMOOTH, minibarField = materialInfo.isMinibar))) {
                    view.alpha = 1f
                    view.surfaceView?.let {
                        it.loadMaterial(EffectStyle.SMOOTH, isMinibar = materialInfo.isMinibar)
                    }
                }
            } else {
                // When the smooth material itself was requested, the whole view is made invisible
                // instead.
                view.alpha = 0f
            }
        }
    }

    private class DownloadRawResourceTask1 : Function1<String, Unit> {
        lateinit var view: LightEffectView
        lateinit var materialInfo: RawMaterialInfo
        /**
         * An optional hook that replaces the automatic start once the resource is loaded.
         */
        var onComplete: (()->Unit)? = null

        override fun invoke(rawFilePath: String) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1127].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyOneArg(rawFilePath, this, 9022).isSupported
            ) {
                return
            }
            runOnMainThread {
                val innerSwitches = SwordSwitches.switches1
                if (innerSwitches != null && (innerSwitches[1155].toInt() shr 7 and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 9248).isSupported
                ) {
                    return@runOnMainThread
                }
                // Shows the surface right away rather than waiting for onFirstFrame.
                view.surfaceView?.setAlpha(1f)
                // The file path comes from the material's index; the rawFilePath passed in is not
                // used.
                val resourcePath = LightEffectDownloadManager.getRawResourcePath(materialInfo.index)
                view.loadRawResource(resourcePath, materialInfo.format)
                // A non-null onComplete returns Unit, which is non-null, so start() runs only when
                // onComplete is null.
                onComplete?.invoke()?: run { view.surfaceView?.start() }
            }
        }
    }

    private object DownloadRawResourceTask2 : Function0<Unit> {
        override fun invoke() {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1113].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 8906).isSupported
            ) {
                return
            }
        }
    }

    private object DownloadRawResourceTask3 : Function2<Int, String?, Unit> {
        override fun invoke(code: Int, errMsg: String?) {
            onDownloadResult(code, errMsg)
        }

        private fun onDownloadResult(code: Int, errMsg: String?) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1128].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(code, errMsg), this, 9028).isSupported
            ) {
                return
            }
        }
    }

    companion object {
        private const val TAG = "LightEffectView"

        fun isMtkDevice(): Boolean {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1158].toInt() shr 5 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 9270)
                if (proxy.isSupported) {
                    return proxy.result as Boolean
                }
            }
            val HARDWARE = Build.HARDWARE
            // The whole string must match, so "mt6765" and bare "mt" pass, while "MT6765" or
            // "mt6765v" fail.
            return HARDWARE.matches(Regex("mt[0-9]*"))
        }

        fun isLightEffectSupported(): Boolean {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1158].toInt() shr 4 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 9269)
                if (proxy.isSupported) {
                    return proxy.result as Boolean
                }
            }
            // The stored flag defaults to true when the key has never been written.
            val isEnable = SimpleMMKV.mmkv.getBoolean("light_effect_enable", true)
            // MTK hardware is excluded only on API 24; the same chip on API 25 passes this check.
            val isMtkDevice = Build.VERSION.SDK_INT == Build.VERSION_CODES.N && isMtkDevice()
            // Vivo devices are excluded only on API 26 and 27.
            val isVivoBlacked =
                PhoneModelUtil.isVivo() && (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)
            val isBuildVersionRight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            MLog.d(
                TAG,
                "isSupportLightEffect globalSwitch:$isEnable, isMTK:$isMtkDevice isVivoBlacked:" +
                        "$isVivoBlacked isBuildVersionRight:$isBuildVersionRight "
            )
            // All four checks must pass; e.g. a Vivo phone on API 27 returns false even with the
            // flag on, and any device below API 24 returns false.
            return isEnable && !isMtkDevice && !isVivoBlacked && isBuildVersionRight
        }
    }
}
