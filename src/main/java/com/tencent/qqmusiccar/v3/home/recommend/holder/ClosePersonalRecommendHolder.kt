/*
 * Shows the card offered when personalized recommendations are off, with a button that turns them
 * back on. The constructor looks up the child views once. Each bind then registers the holder as a
 * skin observer and restyles the views at once through updateSkin, which calls handleView. Every
 * later skin change goes through updateSkin again, so the same styling code covers the first draw
 * and each theme switch. Recycling the holder removes the observer again.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder
import com.tencent.qqmusiccar.v3.viewmodel.setting.SettingsViewModel
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

class ClosePersonalRecommendHolder(
    val view: View,
    val lifecycleOwner: LifecycleOwner,
) : HomeChildBaseV3ViewHolder<HomeBaseV3Data>(view, lifecycleOwner), SkinObserver {
    private val TAG = "ClosePersonalRecommendHolder"
    /**
     * Each holder creates its own instance directly. It is used only by the button's click
     * handler.
     */
    private val settingsViewModel = SettingsViewModel()

    private var cardView: CardView? = null
    private var constraintLayout: ConstraintLayout? = null
    private var imageview: ImageView? = null
    private var title: FontCompatTextView? = null
    private var subTitle: FontCompatTextView? = null
    private var button: FontCompatTextView? = null

    init {
        initView()
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        // Pairs with addObserver in bind, so a holder waiting in the recycler pool gets no skin
        // callbacks.
        SkinCompatManager.getInstance().deleteObserver(this)
    }

    override fun bind(data: HomeBaseV3Data?) {
        super.bind(data)
        SkinCompatManager.getInstance().addObserver(this)
        // Styles the views right away instead of waiting for the next skin change. The arguments
        // are null because no observable triggered this call.
        updateSkin(null, null)
        handleView()
    }

    private fun initView() {
        cardView = view.findViewById(R.id.close_personal_recommend_card)
        constraintLayout = view.findViewById(R.id.close_personal_recommend_root)
        imageview = view.findViewById(R.id.close_personal_recommend_img)
        title = view.findViewById(R.id.close_personal_recommend_title)
        subTitle = view.findViewById(R.id.close_personal_recommend_content)
        button = view.findViewById(R.id.close_personal_recommend_btn)
    }

    /**
     * All colors and drawables are read from SkinCompatResources on every call, so running this
     * again picks up the current skin. It also sets the click listener again, replacing the
     * earlier one.
     */
    private fun handleView() {
        cardView?.let {
            // The cast selects the ColorStateList overload of setCardBackgroundColor rather than
            // the Int one, so the card's own background is cleared.
            it.setCardBackgroundColor(null as ColorStateList?)
            it.cardElevation = 0f
            // dpToPxInt returns an Int, while radius takes a Float, hence the conversion.
            it.radius = 7.dpToPxInt().toFloat()
        }
        constraintLayout?.setBackgroundColor(SkinCompatResources.getColor(R.color.md1))
        imageview?.setImageDrawable(SkinCompatResources.getDrawable(R.drawable.close_personal_recommend_bg))
        title?.let {
            it.setTextColor(SkinCompatResources.getColor(R.color.c1))
            it.setTextSizeAndWeight(TextSizeAndWeight.TitleM32D)
        }
        subTitle?.let {
            it.setTextColor(SkinCompatResources.getColor(R.color.c1))
            it.setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
        }
        button?.let {
            it.setTextColor(SkinCompatResources.getColor(R.color.c1))
            it.setTextSizeAndWeight(TextSizeAndWeight.TitleS28M)
            it.setBackgroundResource(R.drawable.close_personal_recommend_btn_bg)
            it.isClickable = true
            it.setOnClickListener {
                MLog.d(TAG, "switchPersonalityRecommend")
                // Passes true to switch personalized recommendations on.
                settingsViewModel.setPersonalizedRecommendations(true)
            }
            it.setIconScaleEffect()
        }
    }

    /**
     * Called with a null observable on bind, and by the skin manager on theme changes.
     */
    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        handleView()
        button?.setTextColor(SkinCompatResources.getColor(R.color.c1))
        // Runs after handleView has set the new text size and weight.
        title?.adjustTextSize()
        subTitle?.adjustTextSize()
    }
}
