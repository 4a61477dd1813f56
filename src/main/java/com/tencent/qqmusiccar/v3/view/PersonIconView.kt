package com.tencent.qqmusiccar.v3.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.login.LoginSdkHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.view.LoginDialog

/**
 * The user's icon at the top of the home page: the avatar of the logged-in user (the default
 * avatar when logged out) with a VIP badge (super VIP or green VIP). Clicking it while logged out
 * opens the login dialog. The default avatar follows the skin; [unregisterSkin] stops that.
 */
class PersonIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SkinObserver {

    private val tag = "PersonIconView"

    private val avatarView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private val vipBadgeView = ImageView(context).apply {
        visibility = View.GONE
    }

    /** Avatar currently shown; empty when the default avatar is shown. */
    private var avatarUrl: String = ""

    init {
        addView(avatarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val badgeSize = 14.dpToPxInt()
        addView(vipBadgeView, LayoutParams(badgeSize, badgeSize, Gravity.END or Gravity.BOTTOM))
        showDefaultAvatar()
        setOnClickListener {
            if (!UserHelper.isLoggedIn()) {
                MLog.d(tag, "click when not logged in, show login")
                LoginDialog().showInActivity()
            }
        }
        SkinCompatManager.getInstance().addObserver(this)
    }

    /**
     * Shows the state that goes with a login state: the user's avatar and VIP badge once logged
     * in, the default avatar without badge otherwise.
     */
    fun updateView(loginState: LoginSdkHelper.LoginState) {
        MLog.d(tag, "updateView loginStatus: ${loginState.loginStatus}")
        if (UserHelper.isLoggedIn()) {
            updateView(UserHelper.getVipInfo())
        } else {
            showLoggedOut()
        }
    }

    /** Shows the avatar and VIP badge of [vipInfo]; a null info or a logged-out user shows the default. */
    fun updateView(vipInfo: VipInfo?) {
        if (vipInfo == null || !UserHelper.isLoggedIn()) {
            showLoggedOut()
            return
        }
        val url = vipInfo.getAvatarUrl()
        if (url.isEmpty()) {
            showDefaultAvatar()
        } else if (url != avatarUrl) {
            avatarUrl = url
            val placeholder = GlideApp.with(avatarView)
                .load(SkinCompatResources.getDrawable(R.drawable.default_avatar))
            GlideApp.with(avatarView)
                .load(url)
                .thumbnail(placeholder)
                .error(placeholder)
                .circleCrop()
                .into(avatarView)
        }
        when {
            vipInfo.isSuperVip() -> {
                vipBadgeView.setImageResource(R.drawable.icon_super_vip)
                vipBadgeView.visibility = View.VISIBLE
            }
            vipInfo.isVip() -> {
                vipBadgeView.setImageResource(R.drawable.icon_green_vip)
                vipBadgeView.visibility = View.VISIBLE
            }
            else -> vipBadgeView.visibility = View.GONE
        }
    }

    /** Stops following the skin; called when the page's view goes away. */
    fun unregisterSkin() {
        SkinCompatManager.getInstance().deleteObserver(this)
    }

    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        if (avatarUrl.isEmpty()) {
            showDefaultAvatar()
        }
    }

    private fun showLoggedOut() {
        showDefaultAvatar()
        vipBadgeView.visibility = View.GONE
    }

    private fun showDefaultAvatar() {
        avatarUrl = ""
        GlideApp.with(avatarView).clear(avatarView)
        avatarView.setImageDrawable(SkinCompatResources.getDrawable(R.drawable.default_avatar))
    }
}
