/*
 * Shows a settings page that lists playback sound quality tiers as a radio list and saves the
 * user's choice in a shared settings view model. onViewCreated builds the option list, binds it to
 * SoundQualityAdapter, and collects playerSettingsState so the selected row follows the stored
 * quality. Tapping standard or HQ saves the choice directly. Higher tiers go through applyQuality
 * and handleVipQuality, which check login and VIP status, show a blocking alert when the user is
 * not entitled, or open a login dialog and retry the choice after a successful login. Every method
 * here first checks a SwordSwitches bit and returns SwordProxy's result instead when it reports
 * support.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.setGone
import com.tencent.qqmusiccar.v2.ext.setVisible
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.settings.adapter.SettingsRadioListAdapter
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v3.viewmodel.setting.SettingsViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusicplayerprocess.audio.playermanager.dolby.DolbyHelper

@QQMusicCarNavDestination(isShowPlayBar = false)
class SoundQualityFragment : BaseFragment() {

    /**
     * Obtained from a ViewModelProvider keyed on the application instance rather than on this
     * fragment, so the settings state is shared beyond this page and survives the page being
     * recreated.
     */
    private val viewModel = ViewModelProvider(MusicApplication.getInstance()).get(SettingsViewModel::class.java)

    /**
     * The order of the returned list sets the row order, and a quality's index in it is the
     * adapter position used for selection.
     */
    private fun getQualityOptions(): List<Int> {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1357].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 10862)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<Int>
            }
        }
        // 4: standard, 5: HQ, 6: SQ lossless, 13: Hi-Res, 12: Dolby (only when supported)
        val options = arrayListOf(
            4,
            5,
            6,
            13
        )
        // Dolby (12) is appended last, and only when both the AC4 IMS decoder check and the app
        // support check pass, so on other devices the list has four entries.
        if (DolbyHelper.isSupportDolbyAC4ImsDecoder() && DolbyHelper.isAppSupport()) {
            options.add(12)
        }
        return options
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1357].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(inflater, container, savedInstanceState), this, 10857)
            if (proxyResult.isSupported) {
                return proxyResult.result as View?
            }
        }
        // Inflates the shared settings recycler layout; onViewCreated then looks up back, tv_title
        // and rv_list in it.
        return inflater.inflate(R.layout.layout_settings_common_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1357].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 10858).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        viewModel.resetPlayerSettingsState()
        view.findViewById<AppCompatImageView>(R.id.back).setOnClickListener { onBackClick(this, it) }
        view.findViewById<AppCompatTextView>(R.id.tv_title).text = "音质"
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_list)
        val qualities = getQualityOptions()
        val adapter = SoundQualityAdapter(qualities)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Collection uses the fragment's lifecycleScope and is suspended while the fragment is
        // below STARTED. Each emission logs the quality, marks data-load end, re-selects the row
        // and then marks compose end on pageWatcherOwner, in that order.
        lifecycleScope.launchWhenStarted {
            viewModel.playerSettingsState.collect {
                MLog.i(tag(), "collect sound quality: ${it.soundQuality}")
                pageWatcherOwner.onDataLoadEnd()
                // indexOf returns -1 when the stored quality is not in the list, for example 12
                // saved earlier on a device where Dolby is not offered, so no listed row matches.
                adapter.setSelectedPosition(qualities.indexOf(it.soundQuality))
                pageWatcherOwner.onComposeEnd()
            }
        }
        // The listener receives the quality code itself, not the row position; the code is
        // recorded through ClickStatistics before it is applied.
        adapter.setOnItemSelectedListener {
            val itemSwitches = SwordSwitches.switches1
            if (itemSwitches != null && (itemSwitches[1347].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(it, this@SoundQualityFragment, 10777).isSupported
            ) {
                return@setOnItemSelectedListener
            }
            ClickStatistics.obtainByType(1011648).addInt9(it).submit()
            // Standard (4) and HQ (5) need no entitlement check and are saved directly. Every
            // other code goes through applyQuality; for example, tapping 13 reaches
            // handleVipQuality with the Hi-Res icon type.
            if (listOf(
                    4,
                    5
                ).contains(it)
            ) {
                viewModel.setPreferredSongQuality(it)
            } else {
                applyQuality(it)
            }
        }
    }

    /**
     * Opens a LoginDialog whose result goes to onLoginResult, which runs block only after a
     * successful login. Nothing is shown when the fragment has no context.
     */
    private fun checkLoginThen(block: () -> Unit) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1357].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(block, this, 10861).isSupported
        ) {
            return
        }
        context?.let { _ ->
            LoginDialog().setLoginInterface { onLoginResult(block, it) }.showInActivity()
        }
    }

    /**
     * Chooses the entitlement check from the icon type. The placeholder selects the super VIP
     * check and its alert key; any configured value selects the plain VIP check. A logged-in,
     * entitled user has the quality saved. A logged-in user without entitlement gets the alert for
     * tipKey, and the setting is left unchanged.
     */
    private fun handleVipQuality(vipIconUrl: String, quality: Int) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1357].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(vipIconUrl, quality), this, 10860).isSupported
        ) {
            return
        }
        // Without a configured icon the placeholder is passed, and the super VIP check applies
        val (vipEnabled, tipKey) = when (vipIconUrl) {
            "super_vip_icon" -> {
                UserHelper.isSuperVipUser() to "song_quality_cjhy"
            }

            else -> {
                UserHelper.isVipUser() to "song_quality_svip"
            }
        }
        if (!UserHelper.isLoggedIn()) {
            checkLoginThen {
                val lambdaSwitches = SwordSwitches.switches1
                if (lambdaSwitches != null && (lambdaSwitches[1346].toInt() shr 5 and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 10774).isSupported
                ) {
                    return@checkLoginThen
                }
                // Calls applyQuality rather than saving directly, so entitlement is checked again
                // once the user is logged in; a user who logs in without VIP therefore still gets
                // the alert.
                applyQuality(quality)
            }
        } else if (vipEnabled) {
            viewModel.setPreferredSongQuality(quality)
        } else {
            BlockAlertHelper.showAlertByKey(tipKey)
        }
    }

    /**
     * Routes each quality code: 4 and 5 are saved directly. 6, 12 and 13 take the first entry of
     * their icon-type list from the car profit config, falling back to the placeholder when the
     * list is null or empty, and go through handleVipQuality. Any other code is ignored.
     */
    private fun applyQuality(quality: Int) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[1357].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(quality, this, 10859).isSupported
        ) {
            return
        }
        when (quality) {
            4,
            5 -> {
                viewModel.setPreferredSongQuality(quality)
            }

            6 -> {
                handleVipQuality(
                    UniteConfig.instance.getCarProfitConfig().sqIconType?.getOrNull(0) ?: "super_vip_icon",
                    quality
                )
            }

            12 -> {
                handleVipQuality(
                    UniteConfig.instance.getCarProfitConfig().dolbyIconType?.getOrNull(0)
                        ?: "super_vip_icon", quality
                )
            }

            13 -> {
                handleVipQuality(
                    UniteConfig.instance.getCarProfitConfig().hiresIconType?.getOrNull(0) ?: "super_vip_icon",
                    quality
                )
            }

        }
    }

    /**
     * Radio list over the quality codes. SettingsRadioListAdapter holds the selection state and
     * passes it to onBindItem as selected.
     */
    private class SoundQualityAdapter(private val mList: List<Int>) : SettingsRadioListAdapter<Int, SoundQualityViewHolder>(mList) {
        override fun onBindItem(
            holder: SoundQualityViewHolder,
            position: Int,
            item: Int,
            selected: Boolean
        ) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1340].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(holder, position, item, selected), this, 10727).isSupported
            ) {
                return
            }
            // Reads the code from its own list by position; mList is the same list that was handed
            // to the superclass.
            holder.bindQuality(mList[position], selected)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundQualityViewHolder {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1340].toInt() shr 5 and 1) > 0) {
                val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(parent, viewType), this, 10726)
                if (proxyResult.isSupported) {
                    return proxyResult.result as SoundQualityViewHolder
                }
            }
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_settings_radio_button_item, parent, false)
            return SoundQualityViewHolder(view)
        }
    }

    /**
     * Binds one quality row. It sets a fixed title, a subtitle string resource, an optional VIP
     * badge and the radio switch state.
     */
    class SoundQualityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.settings_item_title)
        private val subtitleView: AppCompatTextView = itemView.findViewById(R.id.settings_item_subtitle)
        private val vipIconView: AppCompatImageView = itemView.findViewById(R.id.settings_vip_icon)
        private val switchView: AppCompatImageView = itemView.findViewById(R.id.settings_item_switch)
        fun bindQuality(quality: Int, selected: Boolean) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1341].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(quality, selected), this, 10730).isSupported
            ) {
                return
            }
            // Hidden first because holders are recycled: a row reused for 4 or 5 would otherwise
            // keep the badge of an earlier SQ, Dolby or Hi-Res row. Those rows show the badge
            // again only when a configured icon type exists.
            vipIconView.setGone()
            when (quality) {
                4 -> {
                    titleView.text = "标准品质优先"
                    subtitleView.text = itemView.resources.getString(R.string.settings_song_quality_nq)
                }

                5 -> {
                    titleView.text = "HQ高品质优先"
                    subtitleView.text = itemView.resources.getString(R.string.settings_song_quality_hq)
                }

                6 -> {
                    titleView.text = "SQ无损品质优先"
                    subtitleView.text = itemView.resources.getString(R.string.settings_song_quality_sq)
                    UniteConfig.instance.getCarProfitConfig().sqIconType?.getOrNull(0)?.let {
                        vipIconView.setVisible()
                        GlideUtils.loadIconByType(it, vipIconView)
                    }
                }

                12 -> {
                    titleView.text = "杜比品质优先"
                    subtitleView.text = itemView.resources.getString(R.string.settings_song_quality_dolby)
                    UniteConfig.instance.getCarProfitConfig().dolbyIconType?.getOrNull(0)?.let {
                        vipIconView.setVisible()
                        GlideUtils.loadIconByType(it, vipIconView)
                    }
                }

                13 -> {
                    titleView.text = "Hi-Res品质优先"
                    subtitleView.text = itemView.resources.getString(R.string.settings_song_quality_hires)
                    UniteConfig.instance.getCarProfitConfig().hiresIconType?.getOrNull(0)?.let {
                        vipIconView.setVisible()
                        GlideUtils.loadIconByType(it, vipIconView)
                    }
                }

            }
            // Set after the when block, so the switch state is updated for every code, including
            // codes with no matching branch.
            switchView.isSelected = selected
        }
    }

    companion object {
        /**
         * Uses activity?. so a click after the fragment has detached does nothing.
         */
        @JvmStatic
        private fun onBackClick(soundQualityFragment: SoundQualityFragment, view: View) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1357].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(soundQualityFragment, view), null, 10863).isSupported
            ) {
                return
            }
            soundQualityFragment.activity?.onBackPressed()
        }

        /**
         * Always returns false after the proxy check. On a successful login, block runs on the
         * main thread after a 200 ms delay, through runLoginBlock.
         */
        @JvmStatic
        private fun onLoginResult(block: () -> Unit, loggedIn: Boolean): Boolean {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1358].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(block, loggedIn), null, 10865)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            if (loggedIn) {
                JobDispatcher.doOnMainDelay({ runLoginBlock(block) }, 200)
            }
            return false
        }

        /**
         * Runs the deferred post-login block; it is a separate method so the delayed call passes
         * through its own switch check before invoking block.
         */
        @JvmStatic
        private fun runLoginBlock(block: () -> Unit) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1357].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(block, null, 10864).isSupported
            ) {
                return
            }
            block.invoke()
        }
    }
}
