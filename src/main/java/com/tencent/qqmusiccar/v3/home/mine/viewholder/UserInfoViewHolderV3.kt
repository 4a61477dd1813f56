/*
 * Binds the personal-information card of the mine page, switching between a scan-to-login panel
 * and a logged-in user panel. updateItem reads the login state from UserHelper and calls
 * refreshVisibilityAndHeight to toggle the two view groups and size the root layout. It then
 * either shows the LoginViewV3 or fills the avatar, login-type icon, name, VIP description, icon
 * list and the two join-VIP click targets from the bound data. Card and button backgrounds come
 * from updateRootBackgroundDrawable. The login view is kept in a field across binds and released
 * on a logged-in bind or when the lifecycle owner is destroyed.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.describeVip
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.model.mine.MinePersonalInformationData
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.home.mine.MinePageUIUtil
import com.tencent.qqmusiccar.v3.home.mine.view.LoginViewV3
import com.tencent.qqmusiccar.v3.home.mine.viewmodel.VipBlockAndPayViewModel
import com.tencent.qqmusiccar.v3.view.IconListView
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.lordaren.qqmusiccar.base.res.SkinCompatResources


/**
 * holderLayoutId supplies the layout resource whose views the lazy fields below look up on first
 * use.
 */
class UserInfoViewHolderV3(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<MinePersonalInformationData>(itemView, cleanAdapter),
    IHolderLayoutIdProvider {

    companion object {
        private const val TAG = "UserInfoViewHolderV3"
        /**
         * Compared against UserHelper.loginType in updateItem; a third value, 10, is matched
         * inline there.
         */
        private const val LOGIN_WAY_WX = 1
        private const val LOGIN_WAY_QQ = 2
    }

    /**
     * Obtained through a provider keyed on the application instance, so every holder gets the same
     * instance; its viewModelScope also runs the login view's work.
     */
    private val mUserViewModel: UserViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory())
            .get(UserViewModel::class.java)
    }

    private val head: AppCompatImageView by lazy {
        itemView.findViewById<AppCompatImageView>(R.id.head)
    }

    private val llIcon: IconListView by lazy {
        itemView.findViewById<IconListView>(R.id.llIcon)
    }

    /**
     * Null until the first logged-out bind; set back to null on a logged-in bind or when the
     * lifecycle owner reaches ON_DESTROY.
     */
    private var loginView: LoginViewV3? = null

    private val loginTipsTV: TextView by lazy {
        itemView.findViewById<TextView>(R.id.scan_to_login_tv)
    }

    private val loginType: AppCompatImageView by lazy {
        itemView.findViewById<AppCompatImageView>(R.id.ivLoginType)
    }

    private val loginViewRoot: View by lazy {
        itemView.findViewById<View>(R.id.mine_login_qr_code_iv)
    }

    private val name: AppCompatTextView by lazy {
        itemView.findViewById<AppCompatTextView>(R.id.userName)
    }

    private val tips: AppCompatTextView by lazy {
        itemView.findViewById<AppCompatTextView>(R.id.tvTips)
    }

    private val tvJoinMembership: AppCompatTextView by lazy {
        itemView.findViewById<AppCompatTextView>(R.id.join_vip_hint_tv)
    }

    private val userInfoGroup: Group by lazy {
        itemView.findViewById<Group>(R.id.user_info_group)
    }

    private val scanToLoginGroup: Group by lazy {
        itemView.findViewById<Group>(R.id.scan_to_login_group)
    }

    private val rootLayout: ConstraintLayout by lazy {
        itemView.findViewById<ConstraintLayout>(R.id.mine_user_info_root_layout)
    }

    private val openVipBtn: TextView by lazy {
        itemView.findViewById<TextView>(R.id.open_vip_btn)
    }

    private val openVipMore: View by lazy {
        itemView.findViewById<View>(R.id.mine_user_info_join_vip_hint_more)
    }

    /**
     * Typed nullable; refreshVisibilityAndHeight treats a missing model as non-VIP.
     */
    private val vipBlockAndPayViewModel: VipBlockAndPayViewModel? by lazy {
        this.getViewModel(VipBlockAndPayViewModel::class.java)
    }

    /**
     * Submits the click statistic on a background job, so the click handler returns without
     * waiting for it.
     */
    private fun clickReport(code: Int) {
        JobDispatcher.doOnBackground {
            ClickStatistics.obtainByType(code).submit()
        }
    }

    /**
     * 登录前/登录后 面板显示控制 + 高度计算（含会员按钮布局）
     */
    private fun refreshVisibilityAndHeight(isLogin: Boolean) {
        // 控制登录面板显隐（登录前显示）
        scanToLoginGroup.visibility = if (isLogin) View.GONE else View.VISIBLE
        // Both groups are set on every call, so a holder rebound after a login change does not
        // keep the other panel visible.
        userInfoGroup.visibility = if (isLogin) View.VISIBLE else View.GONE
        // The logged-in height depends on VIP state read from vipBlockAndPayViewModel, not from
        // the bound user. VIP users get 62.5dp with the join hint and more arrow; others get 48dp
        // with the open button.
        val baseHeight = 62.5f.dpToPx()
        val targetHeight = if (isLogin) {
            val isUserVip = vipBlockAndPayViewModel?.isVip() ?: false
            openVipBtn.visibility = if (isUserVip) View.GONE else View.VISIBLE
            tvJoinMembership.visibility = if (isUserVip) View.VISIBLE else View.GONE
            openVipMore.visibility = if (isUserVip) View.VISIBLE else View.GONE
            if (isUserVip) baseHeight else 48.dpToPxInt()
        } else {
            // The logged-out height comes from MinePageUIUtil, and all three VIP views are hidden.
            val height = MinePageUIUtil.getItemHeight()
            openVipBtn.visibility = View.GONE
            tvJoinMembership.visibility = View.GONE
            openVipMore.visibility = View.GONE
            height
        }
        // Reassigning layoutParams, rather than only mutating the object, makes the view request a
        // new layout with the new height.
        rootLayout.apply {
            val lp = layoutParams
            this.layoutParams = lp.apply {
                height = targetHeight
            }
        }
    }

    private fun showLoginView() {
        // The login view is created once per holder and reused across binds; the observer below
        // clears it when the lifecycle owner is destroyed.
        if (loginView == null) {
            // Built over the QR code root and tied to the shared user view model's coroutine scope
            // and the holder's lifecycle owner.
            loginView = LoginViewV3(
                loginViewRoot,
                mUserViewModel.viewModelScope,
                lifecycleOwner()
            )
            lifecycleOwner().lifecycle.addObserver(LifecycleEventObserver { _, event ->
                // Runs once when the owner reaches DESTROYED, as a one-time cleanup hook.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    loginView?.clear(true)
                    loginView = null
                }
            })
        }
        // onShow runs on every logged-out bind, both for a newly created view and for a reused
        // one.
        loginView?.onShow()
    }

    /**
     * 按登录与会员状态设置卡片背景和开通按钮背景
     */
    private fun updateRootBackgroundDrawable(
        isLogin: Boolean,
        isSuperVip: Boolean = false,
        isVip: Boolean = false
    ) {
        // Logged-out cards and non-VIP logged-in cards share the same skin drawable. Super-VIP is
        // checked first, so a user who is both gets the super-VIP background.
        val bgResId = if (isLogin) {
            when {
                isSuperVip -> R.drawable.mine_user_info_super_vip_bg
                isVip -> R.drawable.mine_user_info_green_vip_bg
                else -> R.drawable.skin_md1_all_radius_7dp
            }
        } else {
            R.drawable.skin_md1_all_radius_7dp
        }
        rootLayout.background = SkinCompatResources.getDrawable(
            itemView.context, bgResId
        )
        // Chosen from the two flags alone, without isLogin. Logged-out calls pass false flags and
        // get the green button, which refreshVisibilityAndHeight has already hidden.
        openVipBtn.background = when {
            isSuperVip -> SkinCompatResources.getDrawable(R.drawable.open_super_vip_btn_background_v3)
            isVip -> SkinCompatResources.getDrawable(R.drawable.open_green_vip_btn_background)
            else -> SkinCompatResources.getDrawable(R.drawable.open_green_vip_btn_background)
        }
    }

    override fun onHolderCreated(itemView: View) {
        // The login tips start margin depends on the resolution type: type 1 uses 1dp, types 6 and
        // 7 use -1dp, and all others use 3.5dp. It is set once at creation because it does not
        // depend on bound data.
        val topMargin = when (UIResolutionHandle.getResolutionType()) {
            1 -> 1.dpToPxInt()
            6, 7 -> (-1).dpToPxInt()
            else -> 3.5f.dpToPx()
        }
        loginTipsTV.apply {
            val targetLp = layoutParams as ViewGroup.MarginLayoutParams
            targetLp.marginStart = topMargin
            layoutParams = targetLp
        }
    }

    override fun updateItem(data: MinePersonalInformationData, position: Int) {
        // Login state comes from UserHelper, not from the bound data, so a logged-out state shows
        // the login panel even if data still holds a user.
        val isUserLogin = UserHelper.isLoggedIn()
        refreshVisibilityAndHeight(isUserLogin)
        if (!isUserLogin) {
            MLog.i(
                TAG,
                "bindViewHolder user is null: $data"
            )
            showLoginView()
            updateRootBackgroundDrawable(false, false, false)
        } else {
            // Releasing the login view here means a later logged-out bind creates a fresh one.
            loginView?.clear(true)
            loginView = null

            // With no user the method returns after visibility and height are set, leaving the
            // avatar, name and click listeners from any earlier bind unchanged.
            val user = data.user ?: return
            updateRootBackgroundDrawable(isUserLogin, user.isSuperVip(), user.isVip())

            // The default avatar request serves as both the thumbnail and the error fallback for
            // the remote avatar, which is cropped to a circle.
            val baseOption = GlideApp.with(head)
                .asBitmap()
                .load(R.drawable.default_avatar)

            GlideApp.with(head)
                .asBitmap()
                .load(user.avatarUrl)
                .thumbnail(baseOption)
                .error(baseOption)
                .circleCrop()
                .into(head)

            val loginWay = UserHelper.loginType
            loginType.visibility = View.VISIBLE
            when (loginWay) {
                LOGIN_WAY_QQ -> loginType.setImageResource(R.drawable.icon_qq)
                LOGIN_WAY_WX -> loginType.setImageResource(R.drawable.icon_wx)
                10 -> loginType.setImageResource(R.drawable.icon_login_qqmusic)

                else -> {
                    // Hidden for an unknown login type; it is made visible again on each bind
                    // before the login type is checked.
                    loginType.visibility = View.GONE
                }
            }
            name.text = user.nickName
            tips.text = user.describeVip()
            // A null or empty icon list triggers a fetch on the shared view model; the current
            // value is still handed to llIcon unchanged.
            if (data.userIcon.isNullOrEmpty()) {
                MLog.i(
                    TAG,
                    "data user icon is empty"
                )
                mUserViewModel.fetchUserIcon()
            }
            llIcon.visibility = View.VISIBLE
            llIcon.setIconList(data.userIcon)

            // Guide text from the config is used when present; otherwise the fallback wording
            // depends on user.isVip().
            tvJoinMembership.text = data.joinVipConfig?.guideText
                ?: if (user.isVip()) "续费会员，畅享VIP音乐" else "开通会员，畅享VIP音乐"
            tvJoinMembership.setOnClickListener {
                // Taps that fall within the default throttle window are dropped.
                if (Utils.isDefaultThrottled()) {
                    return@setOnClickListener
                }
                // Login is checked again at click time because the state may have changed since
                // binding. Only a logged-in tap opens the block page; a logged-out tap only
                // reports a click.
                if (UserHelper.isLoggedIn()) {
                    clickReport(1011195)
                    val url = data.joinVipConfig?.guideBlockUrl
                        ?: "https://vip.example/m/basic/client/carvip/home/index.html?entrykey=main&tab1=cjhy&tab2=svip&aid=music.car.wenzilian.spvip&entry=1&carid={\$carid}"
                    BlockAlertHelper.showBlockPageByUrl(url)
                } else {
                    clickReport(1011196)
                }
            }

            openVipBtn.apply {
                text = data.joinVipConfig?.joinVipButtonText
                    ?: if (user.isVip()) "续费会员" else "开通会员"
                setOnClickListener {
                    if (Utils.isDefaultThrottled()) {
                        return@setOnClickListener
                    }
                    // Falls back to a fixed page address when the config gives no button URL.
                    // Unlike the hint, this click opens the page without re-checking login.
                    val url = data.joinVipConfig?.joinVipButtonUrl
                        ?: "https://vip.example/m/basic/client/carvip/home/index.html?entrykey=main&tab1=cjhy&tab2=svip&aid=music.car.vipcenter.spvip&entry=1&carid={\$carid}"
                    BlockAlertHelper.showBlockPageByUrl(url)
                    clickReport(1011196)
                }
            }
        }
    }

    override fun holderLayoutId(): Int {
        return R.layout.item_mine_personal_information
    }
}
