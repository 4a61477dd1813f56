/*
 * A dialog anchored at the bottom-start corner that turns the SDK's global AI listen-together mode
 * on or off and shows a horizontal list of accompany roles. onViewCreated sets up the switch, the
 * list and the close button, then asks AIRoleHelper for roles twice. Each non-empty result
 * replaces the adapter data, and then, on the main thread, hasAvailableRole makes sure some role
 * is selected. After each action the switch reads its state back from the SDK instead of flipping
 * it locally. Exposure events are submitted when the view is created and when the dialog is
 * dismissed.
 */
package com.tencent.qqmusiccar.v3.dialog

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenError
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIGlobalAccompanyRole
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.AIRoleHelper
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.runOnMainThread

class AIAccompanimentDialog : BaseDialogFragment() {

    private val logTag = "AIAccompanimentDialog"
    /**
     * The adapter is built on the first read of adapter, with AIRoleViewHolder as its one
     * registered holder type.
     */
    private val adapterLazy = lazy {
        CleanAdapter(this).apply {
            registerHolders(AIRoleViewHolder::class.java)
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM or Gravity.START
    }

    override fun createContentView(
        inflater: LayoutInflater,
        root: ViewGroup?,
    ): View? {
        return inflater.inflate(R.layout.dialog_ai_accompaniment, root)
    }

    val adapter: CleanAdapter by adapterLazy

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ExposureStatistics.obtainByType(5021650).submit()
    }

    override fun onPause() {
        super.onPause()
        dismissIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ExposureStatistics.obtainByType(5022950).submit()

        val switchView = view.findViewById<View>(R.id.dialog_ai_switch)
        // A selected switch means listen-together is currently on.
        switchView?.isSelected = OpenApiSDK.getAIGlobalListenTogetherApi().isInAIListenTogether()
        switchView?.setOnClickListener {
            // 统计开关点击
            ClickStatistics.obtainByType(1024256)
                .addInt6(if (switchView.isSelected) 0 else 1)
                .submit()

            // When the switch is on, a click closes listening. When it is off, no open call is
            // made here: getListenError only checks the last SDK error and the roles, and a
            // NEED_LOGIN result shows the login dialog.
            if (switchView.isSelected) {
                OpenApiSDK.getAIGlobalListenTogetherApi().closeAIListenTogether()
            } else {
                val listenError = getListenError()
                if (listenError == AIListenError.NEED_LOGIN) {
                    // After a successful login, getListenError runs again for its role check and
                    // toast, and then the switch is refreshed. The callback always returns false
                    // to LoginDialog.
                    LoginDialog().setLoginInterface { login ->
                        if (login) {
                            getListenError()
                            switchView.isSelected = OpenApiSDK.getAIGlobalListenTogetherApi().isInAIListenTogether()
                        }
                        return@setLoginInterface false
                    }.show(parentFragmentManager, "AiOpenLogin")
                }
            }
            // Whatever branch ran, the switch ends up matching the SDK, so a click that did not
            // change the SDK state leaves the switch as it was.
            switchView.isSelected = OpenApiSDK.getAIGlobalListenTogetherApi().isInAIListenTogether()
        }
        val roleList = view.findViewById<RecyclerView>(R.id.dialog_ai_role_list)
        roleList?.adapter = adapter
        roleList?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        roleList?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every item, the last one included, gets 7dp of spacing on its right.
                outRect.right = 7.dpToPxInt()
            }
        })

        view.findViewById<View>(R.id.dialog_close)?.setOnClickListener { dismiss() }

        // The second request passes true. Whichever non-empty result arrives later replaces the
        // data. An empty result is ignored, so the earlier list stays.
        AIRoleHelper.fetchAiRoleList { list ->
            if (list.isNotEmpty()) {
                adapter.setData(list)
                runOnMainThread { hasAvailableRole() }
            }
        }
        AIRoleHelper.fetchAiRoleList(true) { list ->
            if (list.isNotEmpty()) {
                adapter.setData(list)
                runOnMainThread { hasAvailableRole() }
            }
        }
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        return Pair(R.dimen.dp_191_7_5, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The error is read before any closing happens. NEED_LOGIN returns at once with no role check.
     * For any other value, if no role can be found, listening is closed, the "no available role"
     * toast is shown, and the value read at the start is still returned.
     */
    private fun getListenError(): AIListenError {
        val error = OpenApiSDK.getAIGlobalListenTogetherApi().getLastError()
        if (error == AIListenError.NEED_LOGIN) {
            return error
        }
        if (!hasAvailableRole()) {
            // 当前没有可用角色，退出听歌并且提示
            OpenApiSDK.getAIGlobalListenTogetherApi().closeAIListenTogether()
            ToastBuilder.showToast("没有可用的角色")
        }
        return error
    }

    /**
     * An existing SDK role counts as available. Otherwise the adapter items are tried in order,
     * and the first one that selectAIAccompanyRole accepts with SUCCESS is kept. An empty adapter
     * gives false. The cast expects every item to be an AIGlobalAccompanyRole.
     */
    private fun hasAvailableRole(): Boolean {
        if (OpenApiSDK.getAIGlobalListenTogetherApi().getAccompanyRole() != null) {
            return true
        } else {
            for (tmp in adapter.getAllData()) {
                val role = tmp as AIGlobalAccompanyRole
                if (OpenApiSDK.getAIGlobalListenTogetherApi()
                        .selectAIAccompanyRole(role, false) == AIListenError.SUCCESS
                ) {
                    // After a new role is selected, all items are rebound with logTag as the
                    // payload, so each holder can redraw its selection.
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, logTag)
                    return true
                }
            }
        }
        return false
    }
}
