/*
 * Shows a centered KTV-mode safety and data-usage notice with a "don't remind" toggle and
 * cancel/confirm buttons. Callers register callbacks through the two setters. Each button runs its
 * matching callback and then dismisses. A platform cancel (back press or outside touch) reaches
 * the cancel callback through onCancel instead. However the dialog ends, onDismiss records the
 * time if the toggle is selected, and pausing the host also ends it via dismissIfNeeded. The
 * notice body comes from TextConfig, with a built-in fallback, and gets two colour spans.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusiccar.ConfigPreferences
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.TextConfig
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class KTVRemindDialog : BaseDialogFragment(), OnDialogDismissListener {

    private var tipsContent: AppCompatTextView? = null
    private var cancelButton: AppCompatTextView? = null
    private var confirmButton: AppCompatTextView? = null
    private var checkBox: AppCompatImageView? = null
    private var checkTips: AppCompatTextView? = null

    private var cancelCallback: (() -> Unit)? = null
    private var confirmCallback: (() -> Unit)? = null

    /**
     * Mirrors the checkbox's selected state after each toggle; onDismiss reads the view's
     * isSelected directly, not this field.
     */
    private var checked: Boolean = false

    override fun getDefaultSize(): Pair<Int, Int> =
        R.dimen.dp_161_5 to ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.CENTER

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.dialog_ktv_notice, container)
    }

    /**
     * Callbacks are read at click or cancel time, so they can be set any time before the user
     * acts; passing null clears them.
     */
    fun setOnCancelListener(callback: (() -> Unit)?) {
        this.cancelCallback = callback
    }

    fun setOnConfirmListener(callback: (() -> Unit)?) {
        this.confirmCallback = callback
    }

    /**
     * Runs on back press or outside touch. The cancel button calls dismiss, which does not go
     * through onCancel, so the cancel callback runs once on either path.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelCallback?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Remember (in seconds) when the notice was dismissed with the checkbox ticked
        if (checkBox?.isSelected == true) {
            ConfigPreferences.getInstance()
                .setKtvNoticeShow(System.currentTimeMillis() / 1000)
        }
    }

    override fun onPause() {
        super.onPause()
        dismissIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tipsContent = view.findViewById(R.id.dialog_common_tips_content)
        cancelButton = view.findViewById(R.id.dialog_common_tip_btn_cancel)
        confirmButton = view.findViewById(R.id.dialog_common_tip_btn_confirm)
        checkBox = view.findViewById(R.id.common_check_radio)
        checkTips = view.findViewById(R.id.common_radio_tips)

        tipsContent?.text = buildNoticeText()

        // Tapping either the box or its label flips the selection, so both share one handler.
        listOf(checkBox, checkTips).forEach {
            it?.setOnClickListener { _ ->
                this.checked = !(checkBox?.isSelected ?: false)
                checkBox?.isSelected = this.checked
            }
        }
        cancelButton?.setOnClickListener {
            cancelCallback?.invoke()
            dismiss()
        }
        confirmButton?.setOnClickListener {
            confirmCallback?.invoke()
            dismiss()
        }
    }

    /**
     * The first "KTV模式" is coloured b2 over its five characters, and the text from the last line
     * break to the end is coloured c3; with the built-in text that span is the whole second
     * paragraph. An empty config value falls back to the built-in text.
     */
    private fun buildNoticeText(): SpannableString {
        val content =
            TextConfig.getText("KTV_NOTICE_MSG").takeIf { it.isNotEmpty() }
                ?: "请遵守驾驶车辆的相关法律法规，请勿在车辆行驶过程中使用KTV模式，注意行车安全。\n\n该功能将播放MV内容，每首歌视频资源40-100MB不等，请注意流量消耗。"
        val spannableString = SpannableString(content)
        if (spannableString.contains("KTV模式")) {
            val ktvIndex = spannableString.indexOf("KTV模式")
            spannableString.setSpan(
                ForegroundColorSpan(SkinCompatResources.getColor(R.color.b2)),
                ktvIndex, ktvIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (spannableString.contains("\n")) {
            val lineBreakIndex = spannableString.lastIndexOf("\n")
            spannableString.setSpan(
                ForegroundColorSpan(SkinCompatResources.getColor(R.color.c3)),
                lineBreakIndex, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    companion object
}
