/*
 * Shows a dialog where a logged-in user adjusts recommendation profile preferences, and sends
 * logged-out users to a login dialog instead. The fragment-scoped view model emits profiles
 * through profileFlow into the view, and edits made in the view come back through
 * dataChangeCallback into syncAdjustment. Pending adjustments are written to the saved-state
 * bundle and restored in onViewCreated before initData runs. Confirming pushes the values to the
 * server, dismisses the dialog, runs the caller's callback and refreshes the shared recommendation
 * view model.
 */
package com.tencent.qqmusiccar.v3.fragment.personalpreferences

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendProfileAdjustment
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import com.tencent.qqmusiccar.v3.fragment.personalpreferences.view.PersonalPreferencesView
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3ViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlin.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 个性偏好Dialog
 */
class PersonalPreferencesDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Both dialogs are shown on the current top activity; exposurePageId is stored for the
         * exposure report in onResume, and confirmAction replaces the default no-op only when it
         * is non-null.
         */
        fun show(
            exposurePageId: Int,
            confirmAction: (() -> Unit)? = null
        ) {
            if (UserHelper.isLoggedIn()) {
                val dialog = PersonalPreferencesDialogFragment()
                confirmAction?.let {
                    dialog.confirmAction = it
                }
                dialog.exposureId = exposurePageId
                dialog.show2(ActivityUtils.getTopActivity())
            } else {
                LoginDialog().show2(ActivityUtils.getTopActivity())
            }
        }
    }

    private val logTag = "PersonalPreferencesDialogFragment"
    /**
     * A no-op default lets the confirm path call it without a null check.
     */
    private var confirmAction: () -> Unit =
        {
        }

    private var exposureId: Int? = null

      /**
       * The owner is the application, not this fragment, so this instance outlives the dialog and
       * the refresh requested after confirming is not lost when the dialog closes.
       */
      private val recommendViewModelLazy: Lazy<RecommendV3ViewModel> = lazy {
        return@lazy ViewModelProvider(MusicApplication.getInstance()).get(
            RecommendV3ViewModel::class.java
        )
    }
    private val recommendViewModel: RecommendV3ViewModel
        get() = recommendViewModelLazy.value

    private var preferencesView: PersonalPreferencesView? = null
    /**
     * Scoped to this fragment, so its adjustments persist across configuration changes while the
     * fragment does.
     */
    private val preferencesViewModelLazy: Lazy<PersonalPreferencesViewModel> = lazy {
        return@lazy ViewModelProvider(this@PersonalPreferencesDialogFragment).get(
            PersonalPreferencesViewModel::class.java
        )
    }
    private val preferencesViewModel: PersonalPreferencesViewModel
        get() = preferencesViewModelLazy.value

    override fun getGravity(): Int {
        // Portrait, resolution type 7 and square screens anchor the dialog at bottom centre; all
        // others anchor it at bottom start. isLargeScreen tests the same condition.
        return if (UIResolutionHandle.isCurrentPortrait() || UIResolutionHandle.getResolutionType() == 7 || UIResolutionHandle.isSquare()) Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL else Gravity.START or Gravity.BOTTOM
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val view = PersonalPreferencesView(requireContext())
        preferencesView = view
        view.setViewTreeLifecycleOwner(this@PersonalPreferencesDialogFragment)
        return view
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        // Clearing the callback stops the view from pushing edits into the view model after the
        // dialog is dismissed.
        preferencesView?.dataChangeCallback = null
    }

    override fun onResume() {
        super.onResume()
        ExposureStatistics.obtainByType(5023230)
            .apply {
                exposureId?.let {
                    addInt5(it)
                }
            }.submit()
    }

    private val cacheKey = "cacheData"
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These adjustments are the ones onViewCreated restores when the fragment is recreated.
        outState.putParcelableArray(cacheKey, preferencesViewModel.adjustments.toTypedArray())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewListeners()
        lifecycleScope.launch(Dispatchers.Default) {
            // collectLatest cancels unfinished work for an older profile, so the title visibility
            // set on Main always reflects the newest emission.
            preferencesViewModel.profileFlow.collectLatest {
                preferencesView?.setData(it.first)
                withContext(Dispatchers.Main) {
                    preferencesView?.statusTitle?.visibility =
                        if (preferencesViewModel.isUpdateNeeded()) View.VISIBLE else View.GONE
                }
            }
        }

        // The typed getParcelableArray overload exists only from API 33; older versions filter the
        // elements by type.
        val cacheData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState?.getParcelableArray(cacheKey, RecommendProfileAdjustment::class.java)
        } else {
            savedInstanceState?.getParcelableArray(cacheKey)?.filterIsInstance<RecommendProfileAdjustment>()?.toTypedArray()
        }

        // Only a non-empty cache replaces the adjustments. On a first open nothing is cached, so
        // initData(true) runs; after recreation with two saved adjustments, the list holds exactly
        // those two and initData(false) runs.
        if (cacheData != null && cacheData.isNotEmpty()) {
            preferencesViewModel.adjustments.clear()
            preferencesViewModel.adjustments.addAll(cacheData.toList())
        }
        preferencesViewModel.initData(cacheData.isNullOrEmpty())

        // The callback is attached only after the restore and initData, so edits sync against
        // restored state.
        preferencesView?.dataChangeCallback = { profile ->
            preferencesViewModel.syncAdjustment(profile)
        }
    }


    private fun bindViewListeners() {
        preferencesView?.closeView?.let {
            it.setOnClickListener {
                this.dismiss()
                ClickStatistics.obtainByType(1024534)
                    .addString4("关闭")
                    .submit()
            }
        }
        preferencesView?.dismissButton?.let {
            it.setOnClickListener {
                // Reset leaves the dialog open, so the user can keep editing.
                preferencesViewModel.resetProfiles()
                ClickStatistics.obtainByType(1024534)
                    .addString4("重置")
                    .submit()
            }
        }
        preferencesView?.enableButton?.let {
            it.setOnClickListener {
                // Taps within 2000 ms of the last accepted one skip the request, but they still
                // reach the click report below; a tap rejected for an empty profile returns before
                // reaching it.
                if (!Utils.isThrottled(logTag, 2000L)) {

                    if (preferencesViewModel.profileFlow.value.first.isEmpty()) {
                        ToastBuilder.show("PERSONAL_SHOW_ERROR")
                        //无选项，不请求
                        return@setOnClickListener
                    }
                    // The block passed here dismisses the dialog, runs confirmAction and asks the
                    // recommendation view model to reload, then shows the expiry notice.
                    preferencesViewModel.setValue2Server {
                        this.dismiss()

                        lifecycleScope.launch {
                            confirmAction()
                            recommendViewModel.requestRecommendData(1)
                        }

                        NoticeDialog().setMsg("修改时效性为：30天，30天后会过期，且移动端会同步生效")
                            .showInActivity()
                    }
                }
                ClickStatistics.obtainByType(1024534)
                    .addString4("确定")
                    .submit()
            }
        }

        // The status title starts out visible until the first profile emission decides whether it
        // stays.
        preferencesView?.statusTitle?.visibility = View.VISIBLE
    }

    private fun isLargeScreen(): Boolean {
        return UIResolutionHandle.isCurrentPortrait() || UIResolutionHandle.getResolutionType() == 7 || UIResolutionHandle.isSquare()
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        // The pair's second value is dp_237_5 in both cases; only large screens change the first
        // value, to MATCH_PARENT in place of dp_175.
        return if (isLargeScreen()) {
            ViewGroup.LayoutParams.MATCH_PARENT to com.tencent.qqmusiccar.R.dimen.dp_237_5
        } else {
            com.tencent.qqmusiccar.R.dimen.dp_175 to com.tencent.qqmusiccar.R.dimen.dp_237_5
        }
    }
}
