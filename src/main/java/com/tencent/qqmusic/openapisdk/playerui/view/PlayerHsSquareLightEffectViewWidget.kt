/*
 * Runs a gradient light effect from a Tek effect engine as a full-size view inside rootView,
 * tinted by the view model's magic colors. onBind makes the root visible, watches magicColor and
 * waits for the first global layout with a non-zero size. Then createEffect builds the engine, a
 * shader sized to the root's aspect ratio, and the effect view. initEffect loads resourceDir and
 * attaches the view with a fade-in on the root. Rendering starts only once the widget is active
 * and the view is attached; onVisible and onInvisible then resume and pause it. onUnbind removes
 * the listener, releases the engine and resets the flags, so a later bind can build again.
 */
package com.tencent.qqmusic.openapisdk.playerui.view

import DorvaNor.Interface.ITekEffectInterface
import DorvaNor.Interface.TekEffectImplement
import DorvaNor.Render.TekBaseShader
import DorvaNor.State.TekLog
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import com.example.tekengine.TekLandscapeGradientBgShader
import com.tencent.qqmusic.openapisdk.playerui.EffectUIConfig
import com.tencent.qqmusic.openapisdk.playerui.PlayerEffectLog
import com.tencent.qqmusic.openapisdk.playerui.data.EffectMagicColor
import com.tencent.qqmusic.openapisdk.playerui.viewmodel.EffectPlayerInfoViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PlayerHsSquareLightEffectViewWidget(
    private val viewModel: EffectPlayerInfoViewModel,
    private val resourceDir: String,
    private val rootView: ViewGroup,
) : ViewWidget() {
    /**
     * Log tag. The companion's state callback repeats the same literal because a companion
     * function cannot read instance fields.
     */
    private val TAG = "PlayerHsSquareLightEffectViewDelegate"
    /**
     * effectInterface and lightEffectView are set in createEffect and nulled in releaseEffect. A
     * non-null effectInterface is what marks the engine as built, while shader is replaced in
     * createShader and only stopped on release.
     */
    private var effectInterface: ITekEffectInterface? = null
    private var lightEffectView: View? = null
    private var shader: TekBaseShader? = null
    /**
     * Same object as rootView; every method here works through this field.
     */
    private val rootViewCopy: ViewGroup = rootView
    /**
     * True only from attaching the effect view until onUnbind, and startEffectIfReady refuses to
     * start while it is false.
     */
    private var lightEffectShown: Boolean = false
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Last colors pushed to the shader, as (bgFirstColor, bgSecondColor). Each new magicColor is
     * compared against it so an unchanged pair is not reapplied.
     */
    private var magicColorPair: Pair<Int, Int>? = null

    /**
     * Fade-in created when the view is attached. showLightEffectView restarts it and onUnbind
     * cancels it.
     */
    private var alphaAnimator: ObjectAnimator? = null

    /**
     * Kept so onUnbind can still remove the layout listener if unbinding happens before any layout
     * had a non-zero size.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        // The application context reaches EffectUIConfig at construction, before onBind, whether
        // or not an effect is ever created.
        EffectUIConfig.setContext(rootView.context.applicationContext)
    }

    /**
     * 启动时初始光效，要将lightEffect的视图加载到当前页面上
     *
     */
    private fun attachLightEffectView() {
        val switches7 = SwordSwitches.switches7
        // As in every method here, when this switch bit is set and the proxy reports isSupported,
        // the method body is skipped.
        if (switches7 != null && (switches7[35].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67484
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // Nothing can be attached before createEffect has made the view, and a view that already
        // has a parent is not added twice.
        val lightEffectView: View = lightEffectView ?: return
        if (lightEffectView.parent != null) {
            // 已加载到页面上时不再重复添加
            return
        }
        val layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.BOTTOM
        rootViewCopy.addView(this.lightEffectView, layoutParams)
        // The view is added hidden and becomes VISIBLE only in showLightEffectView, once rendering
        // starts.
        this.lightEffectView?.visibility = View.GONE
        // 渐现动画
        val alphaAnimator = ObjectAnimator.ofFloat(rootViewCopy, "alpha", 0f, 1f)
        // The fade animates the whole root's alpha from 0 to 1 over 2000 ms with acceleration, not
        // the effect view alone.
        alphaAnimator.duration = 2000L
        alphaAnimator.interpolator = AccelerateInterpolator()
        alphaAnimator.start()
        this.alphaAnimator = alphaAnimator
        // Set last, so that the startEffectIfReady call that initEffect makes right afterwards
        // sees the view as attached.
        lightEffectShown = true;
    }

    /**
     * 创建光效引擎
     *
     */
    private fun createEffect() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[34].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67474
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // A second call while an engine exists does nothing until releaseEffect clears
        // effectInterface.
        if (effectInterface != null) {
            return
        }
        val effectInterface = TekEffectImplement()
        if (PlayerEffectLog.isLogEnabled()) {
            effectInterface.setParam("EnableLog", null)
        }
        effectInterface.setContext(rootViewCopy.context)
        // State changes only go to the companion's logger.
        effectInterface.setStateListener(::onEffectStateChanged)
        this.effectInterface = effectInterface
        // The shader is set on the engine before createView. initEffect runs last so that the view
        // and shader fields are filled when it attaches and starts them.
        val effectShader: TekBaseShader = createShader()
        effectInterface.setShader(effectShader)
        this.lightEffectView = effectInterface.createView()
        this.shader = effectShader
        initEffect()
    }

    private fun createShader(): TekBaseShader {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[34].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67476
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as TekBaseShader
            }
        }
        // Any earlier shader is stopped with clearing before the new one replaces it.
        shader?.stop(true)
        shader = null
        val shader = TekLandscapeGradientBgShader()
        // 这里根据宽高比适配背景着色器
        val rootViewWidth = rootViewCopy.width.toFloat()
        val rootViewHeight = rootViewCopy.height.toFloat()
        // Height is non-zero here because createEffect is only reached from the layout listener
        // once both sides are positive. For example, a 1080×2340 root gives about 0.4615.
        val aspectRadio = rootViewWidth / rootViewHeight
        shader.setAspectRadio(aspectRadio)
        shader.setDuration(14.0f)
        shader.setTime(0.0f)
        shader.setCropMinX(0.0f)
        shader.setCropMaxX(1.0f)
        shader.setCropMinY(0.0f)
        shader.setCropMaxY(1.0f)
        PlayerEffectLog.info(TAG, "[createShader] aspectRatio=$aspectRadio")
        // 设置背景双邮色
        viewModel.magicColor.value?.let { magicColor ->
            magicColorPair = Pair(magicColor.bgFirstColor, magicColor.bgSecondColor)
            // If a color is already known, it is applied now and recorded in magicColorPair, so
            // the observer later skips the same pair. Otherwise the observer applies the colors on
            // its next emission.
            shader.setMagicColor(magicColorPair)
            PlayerEffectLog.info(TAG, "[createShader] curColorPair=${magicColorPair}")
        }
        return shader
    }

    /**
     * 释放及销毁光效引擎
     *
     */
    private fun releaseEffect() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[34].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67475
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // Pausing with clearGL true happens while the engine and shader still exist. Only after
        // that is the view removed from the root and the engine destroyed.
        pauseEffect(true)
        if (lightEffectView?.parent != null) {
            rootViewCopy.removeView(lightEffectView)
        }
        lightEffectView = null
        effectInterface?.destory()
        effectInterface = null
    }

    /**
     * 启动光效引擎，以及启动时动画
     *
     */
    private fun initEffect() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[35].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67483
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        effectInterface?.setCryptKey("CRYPT_KEY_PLACEHOLDER")
        effectInterface?.updateEffect(
            resourceDir
        )
        // Attaching must come before startEffectIfReady, because only attaching sets
        // lightEffectShown.
        attachLightEffectView()
        startEffectIfReady()
    }

    private fun showLightEffectView() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[36].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67490
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // Runs when the view is not visible, and also when it is null. Each run restarts the root
        // fade from alpha 0.
        if (lightEffectView == null || lightEffectView?.visibility != View.VISIBLE) {
            PlayerEffectLog.debug(TAG, "[showLightEffectViewEvent] start")
            lightEffectView?.visibility = View.VISIBLE
            alphaAnimator?.start()
        }
    }

    private fun startEffectIfReady() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[35].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67487
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // All three must hold: isActive() from the base widget, a built engine, and an attached
        // view. Otherwise nothing happens, and a later onVisible tries again.
        if (isActive() && effectInterface != null && lightEffectShown) {
            effectInterface!!.start()
            shader?.start()
            showLightEffectView()
        }
    }

    /**
     * 暂停光效
     *
     * @param clearGL 停止着色器时是否清空
     */
    private fun pauseEffect(clearGL: Boolean) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[36].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                clearGL,
                this,
                67493
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // Before createEffect or after releaseEffect nothing is paused. clearGL is passed straight
        // to the shader's stop.
        if (effectInterface != null) {
            effectInterface?.pause()
            shader?.stop(clearGL)
        }
    }

    override fun onBind() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[33].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67472
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        TekLog.enablePrint()
        PlayerEffectLog.info(TAG, "[onBind]")
        // The root is made visible on bind, but its alpha is only animated once the effect view is
        // attached.
        rootViewCopy.visibility = View.VISIBLE
        viewModel.magicColor.observe(this) { magicColor: EffectMagicColor ->
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[32].toInt() shr 6 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(
                    magicColor,
                    this,
                    67463
                )
                if (proxyResult.isSupported) {
                    return@observe
                }
            }
            // Before the shader exists a color is dropped here, because createShader reads the
            // current value itself.
            shader?.let { backgroundShader ->
                val curColorPair = Pair(magicColor.bgFirstColor, magicColor.bgSecondColor)
                // Example: with (A,B) stored, an incoming (A,B) returns early, while an incoming
                // (A,C) stores (A,C) and pushes it to the shader.
                if (magicColorPair?.first == magicColor.bgFirstColor && magicColorPair?.second == magicColor.bgSecondColor) {
                    // 没有变化时不要重复设置
                    return@let
                }
                magicColorPair = curColorPair
                backgroundShader.setMagicColor(magicColorPair)
                PlayerEffectLog.info(TAG, "[multiMagicColorLiveData] curColorPair=${magicColorPair}")
            }
        }
        rootViewCopy.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val switches7 = SwordSwitches.switches7
                    if (switches7 != null && (switches7[33].toInt() shr 1 and 1) > 0) {
                        val proxyResult = SwordProxy.proxyOneArg(
                            null,
                            this,
                            67466
                        )
                        if (proxyResult.isSupported) {
                            return
                        }
                    }
                    // 确保在布局完成后再进行后续操作
                    if (rootViewCopy.width > 0 && rootViewCopy.height > 0) {
                        // 布局已经完成，可以安全地访问视图的宽高
                        // 这里移除监听器，以确保这个方法只被调用一次
                        rootViewCopy.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        // The listener is removed before createEffect, so the engine is built once
                        // per bind. Layouts with zero width or height keep the listener waiting.
                        createEffect()
                    }
                }
            }.also { globalLayoutListener = it })
    }

    override fun onInvisible() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[36].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67495
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onInvisible()
        // Pausing clears GL state but keeps the engine and view, so onVisible can restart them
        // through startEffectIfReady.
        pauseEffect(true)
    }

    override fun onVisible() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[36].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67494
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onVisible()
        // Resumes only if the effect was already created and attached.
        startEffectIfReady()
    }

    override fun onUnbind() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[37].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67498
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onUnbind()
        // Removing the listener before release stops a pending layout from rebuilding the engine
        // after teardown.
        globalLayoutListener?.let { rootViewCopy.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        globalLayoutListener = null
        releaseEffect()
        magicColorPair = null
        mainHandler.removeCallbacksAndMessages(null)
        alphaAnimator?.cancel()
        // With this reset, a rebind must reattach the view before anything can start.
        lightEffectShown = false
        PlayerEffectLog.info(TAG, "[onUnbind]")
    }


    companion object {
        /**
         * Logs the engine's state and error code under the widget's tag.
         */
        private fun onEffectStateChanged(state: Int, errorCode: Int, extra: Any?) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[37].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyMoreArgs(
                    arrayOf(state, errorCode, extra),
                    null,
                    67499
                )
                if (proxyResult.isSupported) {
                    return
                }
            }
            PlayerEffectLog.info(
                "PlayerHsSquareLightEffectViewDelegate",
                "[createEffect] onStateChange=$state, errorCode=$errorCode"
            )
        }
    }
}
