/*
 * Builds drawables and inflated views outside the SkinCompat skinning framework. Each method first
 * defers to a SwordProxy hook when its bit in SwordSwitches.switches2 is set and the hook reports
 * support. Otherwise, drawables resolve from the application's resources with the caller's theme.
 * Inflation turns SkinCompatManager's override flag off around the inflate call and back on
 * afterwards.
 */
package com.tencent.qqmusiccar.v2.utils.skin

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.lordaren.qqmusiccar.base.SkinCompatManager

/**
 * 换肤不支持的view或者Drawable相关操作
 */
object SkinCompatNotSupportable {

    // 加载一个 SkinCompat 框架不支持的 Drawable
    fun loadDrawable(context: Context, @DrawableRes drawableId: Int): Drawable? {
        val switches2 = SwordSwitches.switches2
        // Bit 5 of switches2[751] gates the proxy; if the proxy does not claim the call, normal
        // loading continues below.
        if (switches2 != null && ((switches2[751].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(context, drawableId), this, 17214)
            if (result.isSupported) {
                return result.result as Drawable?
            }
        }
        // Resources come from the application context rather than the passed context, while the
        // theme still comes from the passed context.
        return ResourcesCompat.getDrawable(
                MusicApplication.getContext().resources,
                drawableId, context.theme)
    }

    // inflate一个换肤框架不支持的layout
    fun inflateView(inflater: LayoutInflater? = null,
                    @LayoutRes layoutId: Int,
                    group: ViewGroup? = null,
                    attachToRoot: Boolean = false): View {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[751].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(inflater, layoutId, group, attachToRoot), this, 17213)
            if (result.isSupported) {
                return result.result as View
            }
        }
        var activity = ActivityUtils.getTopActivity()
        // This inflation runs with SkinCompatManager's override turned off; the flag is set back
        // to true once inflate returns normally.
        SkinCompatManager.getInstance().isOverrideEnabled = false
        // The passed inflater is used first; without one, an inflater from group's context is used
        // when group is given, else one from the current top activity.
        val inflateView = inflater?.inflate(layoutId, group, attachToRoot) ?: if (group != null) {
            LayoutInflater.from(group.context).inflate(layoutId, group, attachToRoot)
                    ?: LayoutInflater.from(activity).inflate(layoutId, group, attachToRoot)
        } else {
            LayoutInflater.from(activity).inflate(layoutId, group, attachToRoot)
        }
        SkinCompatManager.getInstance().isOverrideEnabled = true

        return inflateView
    }
}
