/*
 * Builds the surround sound page as a titled fragment whose content fragment and header image
 * depend on whether the screen is currently portrait. Once the view exists, onViewCreated turns
 * the header's "more" action into a collection entry and inflates a purchase entry from a
 * ViewStub. Each entry sends a click statistic, then goes through a login check before navigating.
 * If the user is not logged in, a LoginDialog is shown, and on success the same method runs again.
 * The page finishes setup by recording a trace step and reporting an exposure statistic.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.tencent.qqmusic.openapisdk.hologram.QMTraceFragment
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarImageHeadTitleFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.HifiSurroundSoundFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.HifiSurroundSoundPorFragment
import com.tencent.qqmusiccar.v2.fragment.mine.MinePurchaseTitleFragment
import com.tencent.qqmusiccar.v2.fragment.surround.SurroundSoundCollectTitleFragment
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

@QMTraceFragment
@QQMusicCarNavDestination
class HifiSurroundSoundTitleFragment : QQMusicCarImageHeadTitleFragment(){
    /**
     * Bound in onViewCreated from the header's action_more view, so it must not be read before
     * then.
     */
    private lateinit var iconGotoCollect: AppCompatImageView
    private lateinit var tvGotoCollect: AppCompatTextView
    /**
     * Nullable because the ViewStub or its child views may be missing, in which case no purchase
     * entry is shown.
     */
    private var purchaseIcon: AppCompatImageView? = null
    private var purchaseText: AppCompatTextView? = null

    override fun getPageTitle(): String {
        return resources.getString(R.string.title_surround_sound_51)
    }

    /**
     * Orientation is read each time a content fragment is created, so portrait gets the Por
     * variant and everything else gets the other one.
     */
    override fun createContentFragment(): Fragment {
        return if (UIResolutionHandle.isCurrentPortrait()) HifiSurroundSoundPorFragment() else HifiSurroundSoundFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        iconGotoCollect = view.findViewById(R.id.action_more)
        tvGotoCollect = view.findViewById(R.id.action_more_text)

        val isPor = UIResolutionHandle.isCurrentPortrait()
        // Only non-portrait layouts get the extra top margin, and only when the content view uses
        // ConstraintLayout params.
        if (!isPor) {
            val contentView = view.findViewById<View>(R.id.content)
            val contentParams = (contentView?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = resources.getDimensionPixelSize(R.dimen.hifi_surround_sound_content_top_margin)
            }
            contentView?.layoutParams = contentParams
        }

        iconGotoCollect.visibility = View.VISIBLE
        iconGotoCollect.setBackgroundResource(R.color.transparent)
        iconGotoCollect.setImageResource(R.drawable.collect51)
        // Falls back to fresh ConstraintLayout params when the icon has none, so the fixed size
        // can still be applied.
        val iconParams = iconGotoCollect.layoutParams
            ?: ConstraintLayout.LayoutParams(context, null)
        iconParams.width = resources.getDimensionPixelSize(R.dimen.dp_15)
        iconParams.height = resources.getDimensionPixelSize(R.dimen.dp_15)
        iconGotoCollect.layoutParams = iconParams

        tvGotoCollect.visibility = View.VISIBLE
        // The label text also follows the current orientation, matching the header image choice in
        // getTitleImageResId.
        tvGotoCollect.text = resources.getString(
            if (UIResolutionHandle.isCurrentPortrait()) R.string.title_surround_sound_51_collections_por else R.string.title_surround_sound_51_collections
        )

        // The icon and the text share one handler, so a tap on either sends the same statistic and
        // opens the collection page.
        listOf(iconGotoCollect, tvGotoCollect).forEach { v ->
            v.setOnClickListener {
                ClickStatistics.with(1013166).send()
                gotoCollect()
            }
        }

        initPurchaseEntry(view)

        getPageTracer().recordStep("onViewCreated")
        ExposureStatistics.obtainByType(5011861).report()
    }

    override fun getTitleImageResId(): Int? {
        // Returning null in non-portrait layouts leaves the header without a title image.
        return if (UIResolutionHandle.isCurrentPortrait()) R.drawable.surround_sound_51_header_por else null
    }

    private fun initPurchaseEntry(view: View) {
        val stub = view.findViewById<ViewStub>(R.id.viewstub_icon_text_01)
        // The stub is inflated only if found; if it is null, both purchase fields stay null and
        // the safe calls below do nothing.
        val inflated = stub?.inflate()
        purchaseIcon = inflated?.findViewById(R.id.layout_icon_text_iv)
        purchaseText = inflated?.findViewById(R.id.layout_icon_text_tv)

        purchaseIcon?.setImageResource(R.drawable.icon_5_1_my_purchased)
        purchaseText?.text = resources.getString(R.string.mine_music_buy_text)

        listOf(purchaseIcon, purchaseText).forEach { v ->
            v?.setOnClickListener {
                ClickStatistics.with(1013165).send()
                gotoPurchase()
            }
        }
    }

    private fun gotoPurchase() {
        if (!UserHelper.isLogin()) {
            // After a successful login the method calls itself, so the login check runs again and
            // leads to navigation; a failed login does nothing.
            LoginDialog().setLoginInterface { isSuccess ->
                if (isSuccess) {
                    gotoPurchase()
                }
                false
            }.showDialog()
        } else {
            NavControllerProxy.navigate(
                MinePurchaseTitleFragment::class.java, Bundle().apply {
                    // The purchase page is opened with key_default_tab set to 3, which that page
                    // reads to pick its starting tab.
                    putInt("key_default_tab", 3)
                }
            )
        }
    }

    private fun gotoCollect() {
        if(!UserHelper.isLogin()) {
            // Same retry-after-login pattern as gotoPurchase, but without arguments to the
            // destination.
            LoginDialog().setLoginInterface { isSuccess ->
                if (isSuccess) {
                    gotoCollect()
                }
                return@setLoginInterface false
            }.showDialog()
        } else {
            NavControllerProxy.navigate(SurroundSoundCollectTitleFragment::class.java)
        }
    }
}
