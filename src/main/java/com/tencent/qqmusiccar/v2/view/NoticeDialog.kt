/*
 * A single-button notice dialog configured through chained setters before it is shown. The setters
 * store the title, message, button text, listeners and gravity in fields, and onViewCreated reads
 * those fields to fill the inflated dialog_notice layout. Title, message, button text, from and
 * gravity are written into one nested bundle on save and read back in onCreate. The two listeners
 * live only in memory, so after recreation they are null.
 */
package com.tencent.qqmusiccar.v2.view

import kotlinx.coroutines.launch
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.Util4Car
import com.tencent.qqmusiccar.v2.ext.setGone
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NoticeDialog : BaseDialogFragment() {

    private var title: String = ""

    private var msg: String = ""

    private var buttonText: String = BTN_TEXT_DEFAULT

    /**
     * Read only by getDefaultSize, which picks the fixed height when this equals
     * FROM_MV_SPLIT_VIEW; here it is assigned only when restoring saved state.
     */
    private var from: Int = -1

    private var onClickListener: View.OnClickListener? = null

    private var onCancelListener: View.OnClickListener? = null

    /**
     * 自定义的显示位置，-1代表不生效，使用[getGravity]
     */
    private var gravity: Int = -1

    /**
     * 按钮被点击
     */
    private fun onButtonClick(view: View) {
        // The listener runs before dismiss, so it still sees the dialog showing; dismiss happens
        // even when no listener is set.
        onClickListener?.onClick(view)
        dismiss()
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    fun setTitle(title: String): NoticeDialog {
        this.title = title
        return this
    }

    /**
     * 设置消息
     *
     * @param msg 消息
     */
    fun setMsg(msg: String): NoticeDialog {
        this.msg = msg
        return this
    }

    /**
     * 设置按钮文案
     *
     * @param buttonText 文案
     */
    fun setButtonText(buttonText: String): NoticeDialog {
        this.buttonText = buttonText
        return this
    }

    /**
     * 正向点击事件
     */
    fun setPositiveClickListener(onClickListener: View.OnClickListener): NoticeDialog {
        this.onClickListener = onClickListener
        return this
    }

    fun setOnCancelListener(onCancelListener: View.OnClickListener): NoticeDialog {
        this.onCancelListener = onCancelListener
        return this
    }

    /**
     * 自定义位置
     */
    fun setGravity(gravity: Int): NoticeDialog {
        this.gravity = gravity
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only values nested under SAVED_STATE_NOTICE are restored, and missing keys fall back to
        // the same defaults the fields start with.
        savedInstanceState?.getBundle(SAVED_STATE_NOTICE)?.let {
            title = it.getString(SAVED_STATE_TITLE, "")
            msg = it.getString(SAVED_STATE_MSG, "")
            buttonText = it.getString(SAVED_STATE_BUTTON_TEXT, BTN_TEXT_DEFAULT)
            from = it.getInt(SAVED_STATE_FROM, -1)
            gravity = it.getInt(SAVED_CUSTOM_GRAVITY, -1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveState(outState)
    }

    private fun saveState(outState: Bundle) {
        // Every saved value is placed under the single SAVED_STATE_NOTICE key, which is the same
        // key onCreate reads back.
        outState.putBundle(
            SAVED_STATE_NOTICE,
            Bundle().apply {
                putString(SAVED_STATE_TITLE, title)
                putString(SAVED_STATE_MSG, msg)
                putString(SAVED_STATE_BUTTON_TEXT, buttonText)
                putInt(SAVED_STATE_FROM, from)
                putInt(SAVED_CUSTOM_GRAVITY, gravity)
            })
    }

    override fun isPostLayoutEnabled(): Boolean {
        return Util4Car.isChannel10049419()
    }

    private fun setTextFuture(message: CharSequence, msgTv: AppCompatTextView) {
        // A message of 201 characters takes the background path; one of 200 or fewer is set
        // directly on the main thread.
        if (message.length > 200) {
            // Long text is precomputed off the main thread before being shown
            lifecycleScope.launch {
                val precomputed = withContext(Dispatchers.IO) {
                    PrecomputedTextCompat.create(
                        message,
                        TextViewCompat.getTextMetricsParams(msgTv)
                    )
                }
                // The metrics params are read again after the background work, because the view's
                // text style may have changed meanwhile and setPrecomputedText rejects text built
                // with other params; on a mismatch the plain message is set instead.
                if (precomputed.params == TextViewCompat.getTextMetricsParams(msgTv)) {
                    TextViewCompat.setPrecomputedText(msgTv, precomputed)
                } else {
                    msgTv.text = message
                }
            }
        } else {
            msgTv.text = message
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialogTitleTv = view.findViewById<AppCompatTextView>(R.id.dialog_title)
        val msgTv = view.findViewById<AppCompatTextView>(R.id.dialog_msg)
        val buttonTv = view.findViewById<AppCompatTextView>(R.id.dialog_button)

        // An empty or whitespace-only title hides the title view instead of showing empty text.
        if (title.isBlank()) {
            dialogTitleTv.setGone()
        } else {
            dialogTitleTv.text = title
        }
        setTextFuture(msg, msgTv)

        buttonTv.text = buttonText
        buttonTv.setOnClickListener {
            onButtonClick(it)
        }
    }

    /**
     * The first value is the dp_150 dimen resource; the second is the dp_225 resource only when
     * the channel check passes and from equals FROM_MV_SPLIT_VIEW, otherwise WRAP_CONTENT.
     */
    override fun getDefaultSize(): Pair<Int, Int> {
        return Pair(
            R.dimen.dp_150,
            if (Util4Car.isChannel10049419() && from == FROM_MV_SPLIT_VIEW) {
                R.dimen.dp_225
            } else {
                WindowManager.LayoutParams.WRAP_CONTENT
            }
        )
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.dialog_notice, container, false)
    }

    /**
     * 显示位置，如果[gravity]有值则使用[gravity]，否则按默认
     */
    override fun getGravity(): Int {
        // A custom value is used only if it is above 0, so the default -1 and also 0 fall through;
        // for example, setGravity(Gravity.TOP) is used as is, while otherwise portrait gives
        // CENTER and landscape gives bottom-start.
        return gravity.takeIf { it > 0 } ?: if (UIResolutionHandle.isCurrentPortrait()) {
            Gravity.CENTER
        } else {
            Gravity.BOTTOM or Gravity.START
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // This runs only on cancel, such as a back press, and passes a null view; the button path
        // goes through dismiss, so it does not reach this listener.
        onCancelListener?.onClick(null)
    }

    companion object {

        private const val SAVED_STATE_NOTICE = "NoticeDialogState"

        private const val SAVED_STATE_TITLE = "TITLE"

        private const val SAVED_STATE_MSG = "MSG"

        private const val SAVED_STATE_BUTTON_TEXT = "BUTTON_TEXT"

        private const val SAVED_STATE_FROM = "FROM"

        private const val SAVED_CUSTOM_GRAVITY = "customGravity"

        /**
         * Also the fallback when restored state has no button text.
         */
        const val BTN_TEXT_DEFAULT = "关闭"

        const val FROM_MV_SPLIT_VIEW = 10000
    }
}
