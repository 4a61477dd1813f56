/*
 * Shows a centered dialog where the user picks one of three text sizes (small, normal or big) by
 * tapping labels, while one indicator view slides sideways under the chosen label. onViewCreated
 * binds the views, reads the current size from CustomTextSizeHelper and places the indicator
 * without animation. Each later tap calls selectTextSize, which stores the choice in textSize and
 * hands a recoloring action to startAnimation. startAnimation either moves the indicator at once
 * or slides it, then runs the action, so the colors change only after the movement ends. Each
 * method, listener and recoloring lambda first checks a bit in SwordSwitches.switches3 and, when
 * SwordProxy reports support, uses the proxy's result or returns early instead of running its own
 * body.
 */
package com.tencent.qqmusiccar.v3.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.CustomTextSize
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper

/**
 * Keeps the chosen size in textSize, which outlives the views and can be read through getTextSize.
 */
class TextSizeDialog : BaseDialogFragment() {
    /**
     * The view fields stay null until onViewCreated looks them up, so every use goes through a
     * safe call and does nothing if the layout lacks that id.
     */
    private var closeButton: AppCompatImageView? = null

    private var titleView: AppCompatTextView? = null
    /**
     * The indicator is positioned only by translationX: 0 under normal, minus 49 dp under small
     * and plus 49 dp under big.
     */
    private var selectView: View? = null
    private var smallTextView: TextView? = null
    private var normalTextView: TextView? = null
    private var bigTextView: TextView? = null

    /**
     * Defaults to TEXT_NORMAL until onViewCreated applies the stored size. selectTextSize assigns
     * it before any animation starts, so getTextSize reports a new choice while the indicator is
     * still moving.
     */
    internal var textSize: CustomTextSize = CustomTextSize.TEXT_NORMAL
    /**
     * Copied into titleView only in onViewCreated, so changing it afterwards does not update a
     * title already shown.
     */
    private var titleText: String = "字号大小设置"

    /**
     * Inflates the dialog layout with attachToRoot false, so the returned view is not yet added to
     * container.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        // Sword hotfix hook: when the switch bit is set, a patch may take over this call
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1117].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(
                arrayOf(
                    inflater,
                    container
                ), this, 31341
            )
            // A proxy result replaces the inflated layout entirely. Any view it returns needs the
            // ids that onViewCreated looks up, or those fields stay null.
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as View?
            }
        }
        return inflater.inflate(R.layout.dialog_text_size, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        // When the proxy handles this call, super.onViewCreated and all view binding are skipped,
        // and every view field stays null.
        if (switches3 != null && ((switches3[1117].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    view,
                    savedInstanceState
                ), this, 31342
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        closeButton = view.findViewById(R.id.btn_close_dialog)
        titleView = view.findViewById(R.id.dialog_title)
        selectView = view.findViewById(R.id.settings_item_text_select)
        smallTextView = view.findViewById(R.id.settings_item_text_small)
        normalTextView = view.findViewById(R.id.settings_item_text_normal)
        bigTextView = view.findViewById(R.id.settings_item_text_big)

        // 设置点击事件
        closeButton?.setOnClickListener {
            // In each click listener, a handled proxy call replaces the default action. The proxy
            // receives the dialog and the clicked view, with null as the target.
            val clickSwitches = SwordSwitches.switches3
            if (clickSwitches != null && ((clickSwitches[1118].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(this, it), null, 31348).isSupported
            ) {
                return@setOnClickListener
            }
            dismiss()
        }
        titleView?.text = titleText

        // Applies the stored size with withAnim false, so when the dialog opens the indicator
        // jumps straight to its slot and the colors are set at once rather than after a slide.
        val currentTextSize = CustomTextSizeHelper.getTextSize()
        selectTextSize(currentTextSize, false)

        // Option taps use the default withAnim true, so they slide the indicator from its current
        // translationX.
        smallTextView?.setOnClickListener {
            val clickSwitches = SwordSwitches.switches3
            if (clickSwitches != null && ((clickSwitches[1118].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(this, it), null, 31349).isSupported
            ) {
                return@setOnClickListener
            }
            selectTextSize(CustomTextSize.TEXT_SMALL)
        }
        normalTextView?.setOnClickListener {
            val clickSwitches = SwordSwitches.switches3
            if (clickSwitches != null && ((clickSwitches[1118].toInt() shr 5) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(this, it), null, 31350).isSupported
            ) {
                return@setOnClickListener
            }
            selectTextSize(CustomTextSize.TEXT_NORMAL)
        }
        bigTextView?.setOnClickListener {
            val clickSwitches = SwordSwitches.switches3
            if (clickSwitches != null && ((clickSwitches[1118].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(this, it), null, 31351).isSupported
            ) {
                return@setOnClickListener
            }
            selectTextSize(CustomTextSize.TEXT_BIG)
        }
    }

    /**
     * With start false, sets translationX to the target and calls action synchronously. With start
     * true, animates translationX from from to to over 250 ms and calls action from
     * onAnimationEnd.
     */
    private fun startAnimation(start: Boolean, from: Float, to: Float, action: () -> Unit) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1117].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    start,
                    from,
                    to,
                    action
                ), this, 31344
            ).isSupported
        ) {
            return
        }
        if (!start) {
            selectView?.translationX = to
            action()
        } else {
            val ofFloat: ObjectAnimator = ObjectAnimator.ofFloat(
                selectView,
                "translationX",
                *floatArrayOf(from, to)
            )
            ofFloat.setDuration(250)
            ofFloat.addListener(object : Animator.AnimatorListener {
                // Only onAnimationEnd runs action. The start, cancel and repeat callbacks just
                // forward the event to the proxy when their bit is set.
                override fun onAnimationStart(animator: Animator) {
                    val listenerSwitches = SwordSwitches.switches3
                    if (listenerSwitches != null && ((listenerSwitches[1109].toInt() shr 5) and 1) > 0) {
                        SwordProxy.proxyOneArg(animator, this, 31278)
                    }
                }

                // Runs the recoloring action unless the proxy handles the end event.
                override fun onAnimationEnd(animator: Animator) {
                    val listenerSwitches = SwordSwitches.switches3
                    if (listenerSwitches != null && ((listenerSwitches[1109].toInt() shr 3) and 1) > 0 &&
                        SwordProxy.proxyOneArg(animator, this, 31276).isSupported
                    ) {
                        return
                    }
                    action()
                }

                override fun onAnimationCancel(animator: Animator) {
                    val listenerSwitches = SwordSwitches.switches3
                    if (listenerSwitches != null && ((listenerSwitches[1109].toInt() shr 4) and 1) > 0) {
                        SwordProxy.proxyOneArg(animator, this, 31277)
                    }
                }

                override fun onAnimationRepeat(animator: Animator) {
                    val listenerSwitches = SwordSwitches.switches3
                    if (listenerSwitches != null && ((listenerSwitches[1109].toInt() shr 2) and 1) > 0) {
                        SwordProxy.proxyOneArg(animator, this, 31275)
                    }
                }
            })
            ofFloat.start()
        }
    }

    /**
     * Records targetTextSize, picks the indicator target for it and passes a lambda that sets
     * color c1 on the chosen label and c3 on the other two. Example: opening with stored size
     * TEXT_BIG calls this with withAnim false, so translationX becomes dpToPxInt(49) at once and
     * bigTextView gets c1. A later tap on small slides from that position to -dpToPxInt(49) over
     * 250 ms, then gives smallTextView c1.
     */
    private fun selectTextSize(targetTextSize: CustomTextSize, withAnim: Boolean = true) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1117].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    targetTextSize,
                    withAnim
                ), this, 31343
            ).isSupported
        ) {
            return
        }
        textSize = targetTextSize
        // Only the three known sizes are matched. Any other value still updates textSize but
        // leaves the indicator and colors unchanged.
        when (targetTextSize) {
            CustomTextSize.TEXT_NORMAL -> {
                // The slide starts from the current translationX, or from 0 when selectView is
                // null.
                startAnimation(withAnim, selectView?.translationX ?: 0f, 0f) {
                    val lambdaSwitches = SwordSwitches.switches3
                    // The lambdas reach the labels through the getters rather than the fields, so
                    // a proxied getter can supply a different view. context is read when the
                    // lambda runs, after the slide, not at the moment of the tap.
                    if (lambdaSwitches != null && (lambdaSwitches[1122].toInt() and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 31377).isSupported
                    ) {
                        return@startAnimation
                    }
                    getSmallTextView()?.setTextColor(
                        SkinCompatResources.getColor(
                            context,
                            R.color.c3
                        )
                    )
                    getNormalTextView()?.setTextColor(
                        SkinCompatResources.getColor(
                            context,
                            R.color.c1
                        )
                    )
                    getBigTextView()?.setTextColor(
                        SkinCompatResources.getColor(
                            context,
                            R.color.c3
                        )
                    )
                }
            }

            CustomTextSize.TEXT_SMALL -> {
                // Small sits 49 dp to the left of normal, so its target is the negated offset.
                startAnimation(
                    withAnim, selectView?.translationX ?: 0f, -dpToPxInt(49).toFloat()
                ) {
                    val lambdaSwitches = SwordSwitches.switches3
                    if (lambdaSwitches != null && ((lambdaSwitches[1112].toInt() shr 2) and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 31299).isSupported
                    ) {
                        return@startAnimation
                    }
                    getSmallTextView()?.setTextColor(
                        SkinCompatResources.getColor(
                            context,
                            R.color.c1
                        )
                    )
                    getNormalTextView()?.setTextColor(
                        SkinCompatResources.getColor(
                            context,
                            R.color.c3
                        )
                    )
                    getBigTextView()?.setTextColor(
                        SkinCompatResources.getColor(
                            context,
                            R.color.c3
                        )
                    )
                }
            }

            CustomTextSize.TEXT_BIG -> {
                // Big mirrors small, 49 dp to the right of normal.
                startAnimation(
                    withAnim, selectView?.translationX ?: 0f, dpToPxInt(49).toFloat()
                ) {
                    val lambdaSwitches = SwordSwitches.switches3
                    if (lambdaSwitches != null && ((lambdaSwitches[1102].toInt() shr 5) and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 31222).isSupported
                    ) {
                        return@startAnimation
                    }
                    getSmallTextView()?.setTextColor(
                        SkinCompatResources.getColor(
                            context,
                            R.color.c3
                        )
                    )
                    getNormalTextView()?.setTextColor(
                        SkinCompatResources.getColor(
                            context,
                            R.color.c3
                        )
                    )
                    getBigTextView()?.setTextColor(
                        SkinCompatResources.getColor(
                            context,
                            R.color.c1
                        )
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Centers the dialog unless the proxy supplies another gravity.
     */
    override fun getGravity(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1117].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31340)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return Gravity.CENTER
    }

    /**
     * The first and second values come from the dp_150 and dp_96 dimension resources, resolved to
     * pixels by DensityUtils.
     */
    override fun getDefaultSize(): Pair<Int, Int> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1118].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31346)
            if (proxyOneArg.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return proxyOneArg.result as Pair<Int, Int>
            }
        }
        return Pair(
            DensityUtils.getDimenPixelSize(R.dimen.dp_150),
            DensityUtils.getDimenPixelSize(R.dimen.dp_96)
        )
    }

    /**
     * Returns the last size chosen in this dialog. Before onViewCreated runs, this is TEXT_NORMAL.
     */
    fun getTextSize(): CustomTextSize {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1118].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31347)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as CustomTextSize
            }
        }
        return textSize
    }

    /**
     * This getter and the two below return the bound label, or null before onViewCreated runs. The
     * recoloring lambdas in selectTextSize call them instead of reading the fields.
     */
    fun getSmallTextView(): TextView? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1116].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31334)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as TextView?
            }
        }
        return smallTextView
    }

    fun getNormalTextView(): TextView? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1116].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31336)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as TextView?
            }
        }
        return normalTextView
    }

    fun getBigTextView(): TextView? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1117].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31338)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as TextView?
            }
        }
        return bigTextView
    }
}
