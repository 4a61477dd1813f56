/*
 * Builds the traffic-limit settings page. onCreateContentView inflates the layout, stores its
 * views in fields through bindViews, then registers observers on two LiveData values of
 * SettingTrafficViewModel. The observers fill in this month's usage and the user's limit. onResume
 * asks the view model to load data each time the page returns to the foreground. Tapping the arrow
 * or the count text opens SetTrafficLimitDialog, and onDestroy reports the stored limit to
 * ClickStatistics. Every method first tests one bit of a SwordSwitches byte and may hand the whole
 * call to SwordProxy; when the proxy reports supported, the body below it is skipped.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.ui.dialog.SetTrafficLimitDialog
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import kotlin.ranges.coerceAtLeast

/**
 * 流量限额设置
 */
@QQMusicCarNavDestination
class SettingTrafficFragment: BasePageFragment() {

    /**
     * The viewModels delegate creates the view model on first read and scopes it to this fragment,
     * so every read of viewModel gets the same instance.
     */
    private val viewModelLazy = viewModels<SettingTrafficViewModel>()

    private val viewModel: SettingTrafficViewModel
        get() {
            // Hotfix hook: a patch may take over this method when its switch bit is set
            val switches3 = SwordSwitches.switches3
            // The shift picks one bit of the byte. Here it is bit 0 of switches3[361]; the other
            // methods in this class test bits 1 to 7 of the same byte, or bits of 362, 366 and
            // 368.
            if(switches3 != null && (switches3[361].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 25289)
                if(proxyOneArg.isSupported)
                    return proxyOneArg.result as SettingTrafficViewModel
            }
            return this.viewModelLazy.value
        }

    /**
     * These stay null until bindViews runs. The safe-call writes in the observers skip any view
     * that is still null.
     */
    private var trafficCountText: TextView? = null
    private var monthFlowCountText: TextView? = null
    private var trafficUsedTitle: TextView? = null
    private var trafficInfoGroup: Group? = null
    private var flowLeftText: TextView? = null
    private var arrowIcon: ImageView? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val switches3 = SwordSwitches.switches3
        if(switches3 != null && (switches3[361].toInt() shr 2 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(inflater, container, savedInstanceState),
                this,
                25291
            )
            if(proxyMoreArgs.isSupported)
                return proxyMoreArgs.result as View?
        }
        val contentView = inflater.inflate(
            R.layout.layout_fragment_traffic_limit,
            container,
            false
        )
        // The views are bound before the observers are registered, so the fields the observers
        // write into are already set.
        bindViews(contentView)
        this.observeData()
        return contentView
    }

    @SuppressLint("SetTextI18n")
    private fun observeData() {
        val switches3 = SwordSwitches.switches3
        if(switches3 != null && (switches3[361].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 25294).isSupported) return
        // The observers are tied to the view's lifecycle, so they stay active only as long as the
        // view lives.
        viewModel.trafficGBLiveData.observe(viewLifecycleOwner) { maxCount: Float? ->
            val switches3 = SwordSwitches.switches3
            if(switches3 != null && (switches3[366].toInt() shr 3 and 1) > 0) {
                val proxyOneArg: SwordProxyResult? =
                    SwordProxy.proxyOneArg(maxCount, this, 25332)
                if(proxyOneArg != null && proxyOneArg.isSupported) {
                    return@observe
                }
            }
            // The value is printed as a Float, so 3.5 shows as "3.5GB".
            monthFlowCountText?.text = "${maxCount}GB"
        }
        viewModel.userSetLimitLiveData.observe(viewLifecycleOwner) { used: Boolean ->
            val switches3 = SwordSwitches.switches3
            if(switches3 != null && (switches3[368].toInt() shr 2 and 1) > 0) {
                val proxyOneArg: SwordProxyResult? =
                    SwordProxy.proxyOneArg(used, this, 25347)
                if(proxyOneArg != null && proxyOneArg.isSupported) {
                    return@observe
                }
            }
            // The group is shown only when the user has set a limit; with no limit it is GONE and
            // only the title and "未设置" remain.
            trafficInfoGroup?.visibility = if (used) View.VISIBLE else View.GONE
            if (used) {
                val userSetMaxLimitGB = viewModel.getUserSetMaxLimitGB()
                // This reads the usage already held when the limit observer runs, with 0 if none
                // has arrived yet. In that case the remaining amount equals the whole limit.
                val trafficGB = viewModel.trafficGBLiveData.value?: 0f
                // The remaining amount never goes below zero. With a limit of 10 and usage of
                // 12.5, the result is 0, not -2.5.
                val leftFlow =
                    (userSetMaxLimitGB - trafficGB).coerceAtLeast(0f)
                trafficUsedTitle?.text = "流量使用情况"
                trafficCountText?.text = "${
                    userSetMaxLimitGB.coerceAtLeast(0f)
                }GB"
                // Two decimals are kept, so a limit of 10 and usage of 3.456 gives "  /
                // 剩余6.54GB".
                flowLeftText?.text = "  /  剩余" + String.format(
                    "%.2f",
                    leftFlow
                ) + "GB"
            } else {
                // Only the title and count are reset here; flowLeftText keeps its last text but is
                // hidden together with the group.
                trafficUsedTitle?.text = "本月播歌流量已消耗："
                trafficCountText?.text = "未设置"
            }
        }
    }

    private fun bindViews(contentView: View) {
        val switches3 = SwordSwitches.switches3
        if(
            switches3 != null && (switches3[361].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(contentView, this, 25293).isSupported) return
        trafficCountText = contentView.findViewById(R.id.tv_set_traffic_count)
        monthFlowCountText = contentView.findViewById(R.id.tv_month_flow_count)
        trafficUsedTitle = contentView.findViewById(R.id.traffic_used_title)
        trafficInfoGroup = contentView.findViewById(R.id.group_traffic_info)
        flowLeftText = contentView.findViewById(R.id.tv_flow_left)
        arrowIcon = contentView.findViewById(R.id.icon_set_traffic_arrow)

        // Both the arrow and the count text open the same dialog. A view missing from the layout
        // is skipped by the safe call.
        listOf(
            arrowIcon,
            trafficCountText
        ).forEach { view ->
            view?.setOnClickListener { onTrafficClick(this, it) }
        }
    }

    /**
     * The fragment is passed in explicitly, and the proxy call gets a null target with the
     * fragment inside its argument array.
     */
    private fun onTrafficClick(
        settingTrafficFragment: SettingTrafficFragment,
        it: View
    ) {
        val switches3 = SwordSwitches.switches3
        if(
            switches3 != null && (switches3[362].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any>(settingTrafficFragment, it),
                null,
                25297
            ).isSupported) return
        settingTrafficFragment.showTrafficLimitDialog()
    }

    private fun showTrafficLimitDialog() {
        val switches3 = SwordSwitches.switches3
        if(switches3 != null && (switches3[361].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 25295).isSupported) return
        // The dialog is attached to the child fragment manager under a fixed tag.
        SetTrafficLimitDialog().show3(childFragmentManager, "SetTrafficLimitDialog")
    }

    override fun getTitle(): String {
        val switches3 = SwordSwitches.switches3
        if(switches3 != null && (switches3[361].toInt() shr 3 and 1) > 0) {
            val proxyOneArg: SwordProxyResult? =
                SwordProxy.proxyOneArg(null, this, 25292)
            if(proxyOneArg != null && proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // The title is fixed unless a proxy supplies one.
        return "流量限额设置"
    }

    override fun onResume() {
        val switches3 = SwordSwitches.switches3
        if(
            switches3 != null && (switches3[361].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 25290).isSupported) return
        super.onResume()
        // The load runs on every resume, so values changed in the dialog or elsewhere are
        // refreshed when the page comes back.
        viewModel.loadData()
    }

    override fun onDestroy() {
        val switches3 = SwordSwitches.switches3
        if(
            switches3 != null && (switches3[361].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 25296).isSupported) return
        super.onDestroy()
        // The limit is read from APKTrafficHelper, not from the view model, and is sent as text
        // after the fragment is destroyed.
        ClickStatistics.obtainByType(1021285)
            .addString12(APKTrafficHelper.userSetMaxLimitGB.toString())
            .submit()
    }

}
