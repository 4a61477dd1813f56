/*
 * Shows one of two remote images in a round image view, chosen by whether the current skin name is
 * "light". The URLs are stored through chained setters, and nothing loads until applySkin runs,
 * called by the skin framework through SkinCompatSupportable or directly through refreshSkin. URLs
 * must therefore be set before refreshing.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.lordaren.qqmusiccar.base.utils.SkinPreference
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

class OnlineSkinRoundImageView : QQMusicCarRoundImageView, SkinCompatSupportable {

    private var darkUrl: String? = null

    private var lightUrl: String? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    private fun isLightSkin(): Boolean {
        return SkinPreference.getInstance().skinName == "light"
    }

    fun setDarkUrl(url: String): OnlineSkinRoundImageView {
        this.darkUrl = url
        return this
    }

    fun setLightUrl(url: String): OnlineSkinRoundImageView {
        this.lightUrl = url
        return this
    }

    fun refreshSkin() {
        applySkin()
    }

    override fun applySkin() {
        // Any skin name other than "light" uses darkUrl; if the chosen URL is null nothing is
        // loaded and the current image stays.
        if (isLightSkin()) {
            lightUrl?.let {
                GlideApp.with(this).load(it)
                    .into(this)
            }
        } else {
            darkUrl?.let {
                GlideApp.with(this).load(it)
                    .into(this)
            }
        }
    }
}
