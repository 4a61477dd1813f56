/*
 * Base class for the login prompt dialogs. It inflates the layout id returned by getLayoutId,
 * wires the dialog_close_v3 button to dismissDialog, and on start resizes its window to
 * getDialogWidth and getDialogHeight when it is hosted inside HomeV3Fragment. When the view is
 * created it calls logout on an application-scoped UserViewModel, and updateVipInfo forwards VIP
 * data to an application-scoped LoginUserViewModel; both view models are created lazily by the
 * private initializer objects. Every method begins with a SwordSwitches.switches3 bit check, and
 * when that bit is set and SwordProxy reports support, the proxied result or early return skips
 * the body.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components.login

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.viewmodel.UIViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment

/**
 * 登录引导相关弹窗的基类。
 *
 * 对 BaseDialogFragment 进行了进一步的封装，统一实现如：
 * 1. 弹窗关闭
 * 2. 更新 VIP 信息等
 */
open class LoginDialogBaseV3Fragment : BaseDialogFragment() {

    /**
     * Log tag used when logout throws in onViewCreated.
     */
    private val tag = "LoginDialogBaseV3Fragment"

    /**
     * Activity-scoped delegate: nothing is resolved until its value is first read.
     */
    private val uiViewModelLazy = activityViewModels<UIViewModel>()

    /** 用户 ViewModel 延迟初始化，绑定到全局 Application */
    private val userViewModelLazy = lazy(UserViewModelInitializer)
    /**
     * Reads through the lazy delegate, so the UserViewModel lookup happens once per fragment
     * instance and only on first use. The proxy check still runs on every access.
     */
    private val userViewModel: UserViewModel
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[758].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 28468)
                if (result.isSupported) {
                    return result.result as UserViewModel
                }
            }
            return userViewModelLazy.value
        }

    /** 登录弹窗相关 ViewModel 延迟初始化 */
    private val loginViewModelLazy = lazy(LoginViewModelInitializer)
    /**
     * This is public so subclasses read the same LoginUserViewModel that updateVipInfo writes to.
     * It comes from the application's ViewModelProvider, not from this fragment.
     */
    val loginViewModel: LoginUserViewModel
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[758].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 28469)
                if (result.isSupported) {
                    return result.result as LoginUserViewModel
                }
            }
            return loginViewModelLazy.value
        }

    /**
     * 获取弹窗布局 ID，由子类提供具体实现。
     */
    @LayoutRes
    open fun getLayoutId(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[758].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 28470)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Subclasses have to override this, because createContentView inflates whatever id is
        // returned here.
        return 0
    }

    /**
     * 创建并返回弹窗内容视图。
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[759].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(inflater, container), this, 28478)
            if (result.isSupported) {
                return result.result as View?
            }
        }
        // Passing container with attachToRoot false means container is used only to build layout
        // params for the root element. Adding the view to the hierarchy is left to
        // BaseDialogFragment.
        return LayoutInflater.from(context).inflate(
            getLayoutId(),
            container,
            false
        )
    }

    /**
     * 在 onViewCreated 中调用用户 ViewModel 的 logout，失败时记录日志，再绑定关闭按钮。
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[759].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, savedInstanceState), this, 28473).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // runCatching stops a throwing logout from aborting view setup, so bindCloseButton below
        // still runs and the failure is only logged.
        runCatching { userViewModel.logout() }
            .onFailure { MLog.e(tag, "[onViewCreated] $it") }
        bindCloseButton(view)
    }

    /**
     * 是否基于系统内边距调整布局，默认保持原样。
     */
    override fun isAdjustForInsets(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[759].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 28474)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return false
    }

    /**
     * 弹窗顶部边距，分辨率类型为 4 时返回 dp10，否则返回 dp22。
     */
    override fun getTopMargin(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[759].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 28476)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return if (UIResolutionHandle.getResolutionType() == 4) dpToPxInt(10) else dpToPxInt(
            22
        )
    }

    /**
     * 弹窗右侧边距，默认返回 dp15。
     */
    override fun getRightMargin(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[759].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 28477)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return dpToPxInt(15)
    }

    /**
     * 弹窗在容器中的重心，默认靠右上。
     */
    override fun getGravity(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[759].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 28475)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // END rather than RIGHT, so the anchored corner follows the layout direction.
        return Gravity.TOP or Gravity.END
    }

    /**
     * 默认高度使用 WRAP_CONTENT，子类可按需覆写。
     */
    open fun getDialogHeight(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[760].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 28481)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Both size getters are read only by adjustDialogLayout, and only when the parent is
        // HomeV3Fragment.
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * 默认宽度使用 WRAP_CONTENT，子类可按需覆写。
     */
    open fun getDialogWidth(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[760].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 28482)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * 在 onStart 中触发布局调整。
     */
    override fun onStart() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[759].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 28479).isSupported
        ) {
            return
        }
        // adjustDialogLayout runs after super.onStart, so the window size is set once the dialog
        // has been started and shown.
        super.onStart()
        adjustDialogLayout()
    }

    /**
     * 绑定关闭按钮，统一收口 dismiss 行为。
     */
    open fun bindCloseButton(contentView: View?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[760].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(contentView, this, 28484).isSupported
        ) {
            return
        }
        // A null contentView or a layout without this id both leave closeButton null, and then no
        // listener is attached.
        val closeButton = contentView?.findViewById<AppCompatImageView>(R.id.dialog_close_v3)
        closeButton?.setOnClickListener {
            val clickSwitches = SwordSwitches.switches3
            // Inside the lambda, this still refers to the fragment, so the proxy receives the
            // fragment and the clicked view with no receiver object.
            if (clickSwitches != null && (clickSwitches[760].toInt() shr 5 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 28486).isSupported
            ) {
                return@setOnClickListener
            }
            // Routing through the open dismissDialog means a subclass that overrides it also
            // changes what the close button does.
            dismissDialog()
        }
    }

    /**
     * 统一处理关闭弹窗的逻辑
     */
    open fun dismissDialog() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[760].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 28485).isSupported
        ) {
            return
        }
        dismiss()
    }

    /**
     * 将 VIP 信息同步给登录 ViewModel。
     */
    fun updateVipInfo(
        vipInfo: VipInfo?
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[758].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(vipInfo, this, 28471).isSupported
        ) {
            return
        }
        // vipInfo may be null and is passed on unchanged.
        loginViewModel.setUserData(vipInfo)
    }

    /**
     * 配置变化时刷新弹窗布局。
     */
    override fun onConfigurationChanged(
        newConfig: Configuration
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[758].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(newConfig, this, 28472).isSupported
        ) {
            return
        }
        super.onConfigurationChanged(newConfig)
        // Only refreshLayout runs on a configuration change. The HomeV3Fragment-specific window
        // size from adjustDialogLayout is applied only in onStart.
        refreshLayout()
    }

    /**
     * 父界面为 HomeV3Fragment 时重设弹窗尺寸，并让父界面重新布局。
     */
    private fun adjustDialogLayout() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[759].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 28480).isSupported
        ) {
            return
        }
        val parentFrag = parentFragment
        // For any other parent, or with no parent fragment, nothing is resized here. If dialog or
        // window is null, only the parent's requestLayout runs.
        if (parentFrag is HomeV3Fragment) {
            // 1. 重置 Dialog 窗口的宽高
            dialog?.window?.setLayout(
                getDialogWidth(),
                getDialogHeight()
            )
            // 2. 让父容器（HomeV3Fragment 的根布局）重新测量和布局
            parentFrag.view?.requestLayout()
        }
    }

    /**
     * 获取用户信息的 ViewModel
     */
    private object UserViewModelInitializer : () -> UserViewModel {
        /**
         * Because the object implements () -> UserViewModel, it can be passed straight to lazy.
         * Being a singleton object, it holds no reference to any fragment.
         */
        override fun invoke(): UserViewModel {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[757].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 28461)
                if (result.isSupported) {
                    return result.result as UserViewModel
                }
            }
            // The provider's owner is the application, so the UserViewModel it returns is tied to
            // the application's store rather than to this fragment's lifecycle.
            return ViewModelProvider(MusicApplication.getInstance()).get(UserViewModel::class.java)
        }
    }

    /**
     * 登录弹窗相关的 ViewModel
     */
    private object LoginViewModelInitializer : () -> LoginUserViewModel {
        override fun invoke(): LoginUserViewModel {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[763].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 28510)
                if (result.isSupported) {
                    return result.result as LoginUserViewModel
                }
            }
            // Same application-level owner as UserViewModelInitializer; the index operator
            // performs the same get lookup by class.
            return ViewModelProvider(MusicApplication.getInstance())[LoginUserViewModel::class.java]
        }
    }
}
