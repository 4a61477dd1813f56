/*
 * Shows an agreement dialog whose message string is turned into clickable links, and supplies its
 * layout, padding and size caps to BaseCarDialog. Each button runs its optional listener and then
 * dismisses, so the caller learns the choice only through those listeners.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.privacypolicy.SafeURLSpan
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import kotlin.math.min

class NoticeAgreementDialog(
    context: Context,
    private val positiveListener: View.OnClickListener?,
    private val negativeListener: View.OnClickListener?
) : BaseCarDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_notice_agreement

    override fun getPaddingPair(): Pair<Int, Int> = Pair(R.dimen.dp_190, R.dimen.dp_202)

    override fun getMaxSizePair(): Pair<Int, Int>? {
        // Width is fixed at 190 dp. Height is 202 dp unless the space left is smaller: if
        // dpToPxInt(x) gave x, a content height of 240 with a 24 status bar leaves 240 − 60 − 24 =
        // 156, which wins.
        return dpToPxInt(190) to min(
            dpToPxInt(202),
            QQMusicUIConfig.getContentHeight() - dpToPxInt(60) - QQMusicUIConfig.getStatusBarHeight()
        )
    }

    override fun bindView(view: View) {
        val tvMsg: TextView = view.findViewById(R.id.dialog_msg)
        val ivNegative: Button = view.findViewById(R.id.dialog_button_negative)
        val ivPositive: Button = view.findViewById(R.id.dialog_button_positive)

        // Neither back nor an outside tap closes it, so the two buttons are the only exits.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        tvMsg.text = SafeURLSpan.htmlToSafeLinks(view.resources.getString(R.string.dialog_privacy_policy_msg_start_up), false, false)
        // Without this movement method the link spans would not respond to taps.
        tvMsg.movementMethod = LinkMovementMethod.getInstance()

        // The listener runs before dismiss; a null listener just dismisses.
        ivNegative.setOnClickListener {
            negativeListener?.onClick(it)
            dismiss()
        }
        ivPositive.setOnClickListener {
            positiveListener?.onClick(it)
            dismiss()
        }
    }
}
