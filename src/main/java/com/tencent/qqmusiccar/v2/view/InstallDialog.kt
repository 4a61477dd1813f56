/*
 * A confirmation dialog that shows a scrollable message with a confirm button, an optional cancel
 * button and a close button. The overrides give BaseCarDialog the layout, padding and size limits,
 * and bindView wires the views. updatePosition places the window using getGravity and the margin
 * helpers. Confirm calls the supplied listener and records a click statistic; cancel and close
 * record another statistic and dismiss. With nonCancelable set, back and outside touches are
 * ignored and the cancel button is hidden.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

/**
 * @param message 提示文本
 * @param nonCancelable 是否为不可取消的对话框
 * @param clickListener 确认按钮的点击事件
 */
class InstallDialog(
    context: Context,
    private var message: String,
    private val nonCancelable: Boolean,
    private val clickListener: DialogInterface.OnClickListener?
) : BaseCarDialog(context) {

    /**
     * View references stay null until bindView runs, so every access uses a safe call.
     */
    private var messageView: TextView? = null
    private var negativeButton: Button? = null
    private var positiveButton: AppCompatTextView? = null
    private var closeButton: AppCompatImageView? = null

    /**
     * 关闭按钮是否显示（默认显示）
     */
    private var closeVisible = true

    override fun getLayoutId(): Int {
        return R.layout.dialog_install
    }

    /**
     * The first element is a dimen resource id, not pixels, unlike the width returned by
     * getMaxSizePair.
     */
    override fun getPaddingPair(): Pair<Int, Int> {
        return R.dimen.dp_150 to ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getMaxSizePair(): Pair<Int, Int> {
        // 最大高度 = 内容高度 - 竖直偏移 - 底部高度 - 插入区域底部 - 显示区域顶部
        val maxSizeHeight = QQMusicUIConfig.getContentHeight()
            .coerceAtMost(QQMusicUIConfig.getContentHeight() - QQMusicUIConfig.getStatusBarHeight()) -
                getVerticalMargin() - getBottomMargin()
        // A missing inset or display rect becomes an empty Rect, so nothing is subtracted for it.
        val insetRect = FeatureUtils.insetRect ?: Rect()
        val statusHeight = maxSizeHeight - insetRect.bottom
        val displayRect = FeatureUtils.getDisplayRect() ?: Rect()
        // Example with content 720px, status bar 40px and dp_15 at 20px: 680 - 20 - 20 = 640;
        // inset bottom 30 gives 610; display top 10 gives a max height of 600.
        return Pair(
            DensityUtils.getDimenPixelSize(R.dimen.dp_150),
            statusHeight - displayRect.top
        )
    }

    override fun updatePosition() {
        val windowLayoutParams = window?.attributes
        val displayRect = FeatureUtils.getDisplayRect()
        // Without a display rect the offsets start from 0.
        val x = displayRect?.left ?: 0
        val y = displayRect?.bottom ?: 0
        windowLayoutParams?.apply {
            gravity = getGravity()
        }
        // Portrait uses CENTER and keeps the window's own x/y. Otherwise, with display left 100,
        // bottom 50 and a 20px margin, x = 120 and y = 70.
        if (getGravity() != Gravity.CENTER) {
            windowLayoutParams?.x = x + getHorizontalMargin()
            windowLayoutParams?.y = y + getVerticalMargin()
        }
        // Assigning the attributes back makes the window apply the new gravity and offsets.
        window?.attributes = windowLayoutParams
    }

    /**
     * Close and cancel submit the same statistic type and only dismiss.
     */
    private fun onCloseClick(dialog: InstallDialog, view: View) {
        ClickStatistics.obtainByType(1018357).submit()
        dialog.dismiss()
        return
    }

    private fun onNegativeClick(dialog: InstallDialog, view: View) {
        ClickStatistics.obtainByType(1018357).submit()
        dialog.dismiss()
        return
    }

    /**
     * The dialog is not dismissed here.
     */
    private fun onPositiveClick(dialog: InstallDialog, view: View) {
        clickListener?.onClick(dialog, 1)
        ClickStatistics.obtainByType(1018356).submit()
    }

    override fun bindView(view: View) {
        MLog.d("UpgradeManager_installDialog", "init InstallDialog")
        messageView = view.findViewById(R.id.dialog_msg)
        negativeButton = view.findViewById(R.id.dialog_button_negative)
        positiveButton = view.findViewById(R.id.dialog_button_positive)
        closeButton = view.findViewById(R.id.dialog_button_close)
        // Applies a flag that setCloseVisible may have stored before the views existed.
        closeButton?.visibility = if (closeVisible) View.VISIBLE else View.GONE
        closeButton?.setOnClickListener {
            onCloseClick(this, it)
        }
        messageView?.movementMethod = ScrollingMovementMethod.getInstance()
        messageView?.text = this.message
        negativeButton?.setOnClickListener {
            onNegativeClick(this, it)
        }
        positiveButton?.setOnClickListener {
            onPositiveClick(this, it)
        }
        // Only confirm and, if visible, close can end a non-cancelable dialog.
        if (nonCancelable) {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            negativeButton?.visibility = View.GONE
        }
        // Submitted each time bindView runs.
        ExposureStatistics.obtainByType(5017052).submit()
    }

    /**
     * Returns this for chaining; before binding it only stores the flag, afterwards it also
     * updates the button.
     */
    fun setCloseVisible(visible: Boolean): InstallDialog {
        closeVisible = visible
        closeButton?.visibility = if (closeVisible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * 获取对话框的 gravity
     */
    fun getGravity(): Int {
        return if (UIResolutionHandle.isCurrentPortrait()) {
            Gravity.CENTER
        } else {
            Gravity.BOTTOM or Gravity.START
        }
    }

    /**
     * 获取Dialog视图竖直偏移量（单位：像素）
     */
    fun getVerticalMargin(): Int {
        return DensityUtils.getDimenPixelSize(R.dimen.dp_15)
    }

    /**
     * 获取Dialog视图水平偏移量（单位：像素）
     */
    fun getHorizontalMargin(): Int {
        return DensityUtils.getDimenPixelSize(R.dimen.dp_15)
    }

    /**
     * 获取Dialog视图底部高度（单位：像素）
     */
    fun getBottomMargin(): Int {
        return DensityUtils.getDimenPixelSize(R.dimen.dp_15)
    }
}
