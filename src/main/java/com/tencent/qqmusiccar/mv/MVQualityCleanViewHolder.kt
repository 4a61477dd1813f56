/*
 * Binds one QualityInfo row: a title, a radio button showing whether it is the selected quality,
 * and an icon for the VIP tier the quality needs. The adapter supplies the view model and a
 * callback through setInitData. A click asks the view model to switch to the row's quality and
 * then runs the callback. Child views are looked up lazily on first use through private getters,
 * and each getter, like every method here, can be replaced by a SwordProxy result when its switch
 * bit is set.
 */
package com.tencent.qqmusiccar.mv

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.mv.v3.MvV3Viewmodel
import com.tencent.qqmusiccar.mv.v3.QualityInfo
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

@SuppressLint("NonConstantResourceId")
@BindLayout(id = R.layout.item_mv_quality_select)
class MVQualityCleanViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<QualityInfo>(itemView, cleanAdapter) {
    /**
     * Both are set only through setInitData and read at click time, so a null value just skips
     * that step.
     */
    private var mMVViewModel: MvV3Viewmodel? = null
    private var mOnItemClick: (() -> Unit)? = null
    /**
     * Resolved from the lazy field below, so findViewById runs once per holder.
     */
    private val mMVQualityTitle: AppCompatTextView
        get() {
            val swordTest = SwordSwitches.switches3
            if (swordTest != null && swordTest.get(63).toInt().ushr(7) and 1 > 0) {
                val swordReturn = SwordProxy.proxyOneArg(null, this, 22912)
                if (swordReturn.isSupported) {
                    return swordReturn.result as AppCompatTextView
                }
            }
            return mMVQualityTitleLazy.value
        }

    private val mRadioButton: RadioButton
        get() {
            val swordTest = SwordSwitches.switches3
            if (swordTest != null && swordTest.get(63).toInt().ushr(6) and 1 > 0) {
                val swordReturn = SwordProxy.proxyOneArg(null, this, 22911)
                if (swordReturn.isSupported) {
                    return swordReturn.result as RadioButton
                }
            }
            return mRadioButtonLazy.value
        }
    private val vipIcon: AppCompatImageView
        get() {
            val swordTest = SwordSwitches.switches3
            if (swordTest != null && swordTest.get(64).toInt() and 1 > 0) {
                val swordReturn = SwordProxy.proxyOneArg(null, this, 22913)
                if (swordReturn.isSupported) {
                    return swordReturn.result as AppCompatImageView
                }
            }
            return vipIconLazy.value
        }

    fun setInitData(onItemClick: () -> Unit, viewModel: MvV3Viewmodel?) {
        val swordTest = SwordSwitches.switches3
        if (swordTest != null && swordTest.get(64).toInt().ushr(3) and 1 > 0) {
            val swordReturn = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    onItemClick,
                    viewModel
                ), this, 22916
            )
            if (swordReturn.isSupported) {
                return
            }
        }
        mMVViewModel = viewModel
        mOnItemClick = onItemClick
    }

    override fun updateItem(data: QualityInfo, position: Int) {
        val swordTest = SwordSwitches.switches3
        if (swordTest != null && swordTest.get(64).toInt().ushr(2) and 1 > 0) {
            val swordReturn = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    data,
                    position
                ), this, 22915
            )
            if (swordReturn.isSupported) {
                return
            }
        }
        // Colour is reapplied on every bind so a recycled row follows the current day or night
        // mode.
        if (DayNightFragment.isDayMode()) {
            mMVQualityTitle.setTextColor(Color.BLACK)
        } else {
            mMVQualityTitle.setTextColor(Color.WHITE)
        }
        // The drawable is fetched through SkinCompatResources so the current skin's version is
        // used.
        mRadioButton.setBackground(SkinCompatResources.getDrawable(R.drawable.common_select))
        mMVQualityTitle.text = data.title
        mRadioButton.setChecked(data.selected)
        // A fresh listener each bind captures this row's data, so a recycled holder switches to
        // the quality of the item it now shows.
        itemView.setOnClickListener(View.OnClickListener {
            val swordTest = SwordSwitches.switches3
            if (swordTest != null && swordTest.get(64).toInt().ushr(4) and 1 > 0) {
                val swordReturn = SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(
                        this,
                        data,
                        it
                    ), null, 22917
                )
                if (swordReturn.isSupported) {
                    return@OnClickListener
                }
            }
            // The resolution switch is requested before the callback, so the callback runs after
            // the request has been made.
            if (mMVViewModel != null) {
                mMVViewModel!!.switchResolution(data.quality)
            }
            if (mOnItemClick != null) {
                mOnItemClick!!.invoke()
            }
        })
        // Made visible first because holders are reused; otherwise a row once set INVISIBLE would
        // stay hidden.
        vipIcon.visibility = View.VISIBLE
        // Levels 2 and 3 share the green icon; any other level, e.g. 0 or 1, hides the icon with
        // INVISIBLE, which keeps its space in the layout.
        when (data.vipLevel) {
            2, 3 -> vipIcon.setImageResource(R.drawable.icon_green_vip)
            4 -> vipIcon.setImageResource(R.drawable.icon_super_vip)
            5 -> vipIcon.setImageResource(R.drawable.car_icon_pay)
            else -> vipIcon.visibility = View.INVISIBLE
        }
    }

    override fun onHolderCreated(itemView: View) {
        val swordTest = SwordSwitches.switches3
        if (swordTest != null && swordTest.get(64).toInt().ushr(1) and 1 > 0) {
            val swordReturn =
                SwordProxy.proxyOneArg(itemView, this, 22914)
            if (swordReturn.isSupported) {
                return
            }
        }
    }

    /**
     * Declared after the getters but initialised along with the object; the view lookup itself
     * runs only when the value is first read.
     */
    private val mMVQualityTitleLazy =
        lazy { itemView.findViewById<AppCompatTextView>(R.id.item_mv_quality_select_title) }

    private val mRadioButtonLazy =
        lazy { itemView.findViewById<RadioButton>(R.id.item_mv_quality_select_radio) }
    private val vipIconLazy =
        lazy { itemView.findViewById<AppCompatImageView>(R.id.item_mv_quality_vip_icon) }
}
