/*
 * Runs the young-mode home search entry. It sets up the search box and its background, tints the
 * background for festivals or app styles, and shows the user's age and sex as the box's hint.
 * onBind registers for skin and festival changes, paints the background, then wires the button,
 * whose click opens YoungInfoDialog with SaveYoungInfoListener. Saved info goes to the shared
 * YoungModeHomeViewModel, and this widget collects its flow to refresh the hint. Each method first
 * checks a bit in SwordSwitches.switches3 and returns early when the proxy reports the call as
 * supported.
 */
package com.tencent.qqmusicpad.youngmode

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicpad.R
import com.tencent.qqmusiccar.app.scene.AppScene
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.view.SearchInputAnimationView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class YoungHomeInfoWidget(
    private val childFragmentManager: FragmentManager,
    private val rootView: ViewGroup,
) : PlayerViewWidget(), FestivalDataSource.OnFestivalEffectiveListener, SkinObserver {

    /**
     * Each view is found in rootViewGroup on first access and then cached, so a missing id gives a
     * cached null.
     */
    private val searchButtonLazy = lazy { rootViewGroup.findViewById<SearchInputAnimationView>(R.id.search_button) }
    private val searchBgLazy = lazy { rootViewGroup.findViewById<AppCompatImageView>(R.id.search_bg) }
    private val searchGroupLazy = lazy { rootViewGroup.findViewById<Group>(R.id.search_group) }

    /**
     * Returns the proxy's ViewGroup when bit 7 of switches3[1293] is set and the proxy supports
     * it; otherwise returns the constructor's rootView.
     */
    val rootViewGroup: ViewGroup
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1293].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 32752)
                if (result.isSupported) {
                    return result.result as ViewGroup
                }
            }
            return rootView
        }

    /**
     * Callers apply ?: return to this, so a missing button ends their work without error.
     */
    private val searchButton: SearchInputAnimationView?
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1294].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 32753)
                if (result.isSupported) {
                    return result.result as SearchInputAnimationView?
                }
            }
            return searchButtonLazy.value
        }

    private val searchBg: AppCompatImageView?
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1294].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 32754)
                if (result.isSupported) {
                    return result.result as AppCompatImageView?
                }
            }
            return searchBgLazy.value
        }

    /**
     * Needs the views to be present in rootViewGroup. If either view is missing, it returns before
     * initYoungInfo, so no hint updates are collected.
     */
    private fun initSearchView() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1294].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 32760).isSupported
        ) {
            return
        }
        val searchButton = searchButton ?: return
        val searchBg = searchBg ?: return
        // The width is written into the background's own params object, and that same object is
        // then given to the button. Both views therefore get the dp_45 width and the same margins.
        val lp = searchBg.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.width = DensityUtils.instance.getDimenPixelSize(R.dimen.dp_45)
            searchButton.layoutParams = lp
        }
        searchButton.setOnClickListener { view ->
            onSearchClicked(view)
        }
        searchButton.setSearchIconShow(false)
        initYoungInfo()
    }

    private fun initYoungInfo() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1295].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 32764).isSupported
        ) {
            return
        }
        // The collection runs in lifecycleScope, and each YoungInfo emitted by the ViewModel's
        // flow goes through updateYoungInfo to refresh the hint.
        lifecycleScope.launch {
            val viewModel = ViewModelProvider(AppScene.current()).get(YoungModeHomeViewModel::class.java)
            viewModel.getYoungInfo().collect { info ->
                updateYoungInfo(info)
            }
        }
    }

    private fun onSearchClicked(view: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1295].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 32765).isSupported
        ) {
            return
        }
        showYoungInfoDialog()
    }

    private fun showYoungInfoDialog() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1295].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 32762).isSupported
        ) {
            return
        }
        // The confirmed info goes to SaveYoungInfoListener, which stores it in the shared
        // ViewModel. The collector started in initYoungInfo then rewrites the hint.
        // "HomeSearchWidget" is the fragment tag.
        YoungInfoDialog()
            .setOnConfirmListener(SaveYoungInfoListener)
            .show(childFragmentManager, "HomeSearchWidget")
    }

    /**
     * Called from onBind, from festival changes and from skin changes. It does nothing when the
     * background view is missing.
     */
    private fun updateSearchBackground() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1295].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 32761).isSupported
        ) {
            return
        }
        searchBg?.let {
            val drawable = SkinCompatResources.getDrawable(
                com.tencent.qqmusicpad.R.drawable.skin_home_search_background_shape
            )
            if (drawable != null) {
                // Tinting happens only while a festival is displayable or an app style is set.
                // Otherwise the skin drawable keeps its own color.
                if (FestivalDataSource.isFestivalDisplayable() || AppStyleManager.hasCurrentStyle()) {
                    // The festival's tab_normal_color is used when present; if it is null, the
                    // skin color md1 is used. SRC_IN keeps the shape's outline and replaces its
                    // color.
                    val color = FestivalDataSource
                        .getFestivalColor("tab_normal_color")
                        ?: SkinCompatResources.getColor(R.color.md1)
                    drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
                it.background = drawable
            } else {
                // Without a skin drawable, the plain resource is set and no tint is applied.
                it.setBackgroundResource(com.tencent.qqmusicpad.R.drawable.skin_home_search_background_shape)
            }
        }
    }

    private fun updateYoungInfo(tempInfo: YoungInfo) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1295].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(tempInfo, this, 32763).isSupported
        ) {
            return
        }
        // Switches to Main because the hint is a view change, and this method is reached from the
        // flow collector.
        lifecycleScope.launch(Dispatchers.Main) {
            val searchButton = searchButton ?: return@launch
            val age = tempInfo.age
            // Ages 0 through 18 get the birth hints, with coerceIn clamping 18 down to 17 (12
            // stays 12). Any other age, such as -1 or 19, gets the no-birth hint.
            val hint = if (age in 0 until 19) {
                val safeAge = age.coerceIn(0, 17)
                // With UNK sex, only the age fills the template. Otherwise BOY gets one label and
                // every other value gets the other, passed as a second argument.
                if (tempInfo.sex == YoungSex.UNK) {
                    searchButton.context.getString(R.string.young_home_entry_birth_nosex)
                        .format(safeAge)
                } else {
                    searchButton.context.getString(R.string.young_home_entry_birth_sex)
                        .format(safeAge, if (tempInfo.sex == YoungSex.BOY) "男" else "女")
                }
            } else {
                searchButton.context.getString(R.string.young_home_entry_nobirth_sex)
            }
            searchButton.setHint(hint, "", false)
        }
    }


    /**
     * The effective flag is only passed to the proxy; any change simply repaints the background.
     */
    override fun onEffectiveChanged(effective: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1294].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(effective, this, 32758).isSupported
        ) {
            return
        }
        updateSearchBackground()
    }

    override fun onBind() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1294].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 32756).isSupported
        ) {
            return
        }
        // Both registrations happen before the first paint, so skin or festival changes after this
        // point repaint the background.
        SkinCompatManager.getInstance().addObserver(this)
        FestivalDataSource.addFestivalEffectiveListener(this)
        updateSearchBackground()
        // Besides wiring the button, this also starts collecting YoungInfo for the hint.
        initSearchView()
    }

    override fun onUnbind() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1294].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 32757).isSupported
        ) {
            return
        }
        // super.onUnbind() runs first, then both registrations made in onBind are removed, so skin
        // and festival callbacks stop reaching this widget.
        super.onUnbind()
        SkinCompatManager.getInstance().deleteObserver(this)
        FestivalDataSource.removeFestivalEffectiveListener(this)
    }

    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1294].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(observable, o), this, 32759).isSupported
        ) {
            return
        }
        // Any skin change repaints the search background; observable and o are only passed to the
        // proxy.
        updateSearchBackground()
    }
}
