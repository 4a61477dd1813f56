/*
 * Builds a configurable dialog with an optional header image, a title and/or content text, and a
 * bottom action area. After the base view is created, onViewCreated fills the content area first
 * and then the action area. The action area is either a single solid button, or a two- or
 * three-button row chosen by whether a neutral button was given. Every button routes its clicks
 * through the companion's onButtonClicked, which hands this fragment to the ButtonParam's onClick.
 */
package com.tencent.qqmusicpad.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tencent.qqmusicpad.R
import com.tencent.qqmusiclite.ui.dialog.ButtonParam
import hl.BaseDialogFragment
import yk.dpToPx

/**
 * Unless a caller overrides it, the negative button is bound to a handler that dismisses the
 * dialog. Passing null leaves that button in its layout with no text or listener bound here.
 */
open class NormalDialogFragment(
    private val title: String? = null,
    private val content: String? = null,
    private val headerImageRes: Int? = null,
    private val negativeButtonParam: ButtonParam? = ButtonParam {
        /**
         * it is the fragment that onButtonClicked passes in, so this closes the dialog that owns
         * the button.
         */
        it.dismiss()
    },
    private val positiveButtonParam: ButtonParam? = null,
    private val neutralButtonParam: ButtonParam? = null,
    private val solidButtonParam: ButtonParam? = null,
    private val isContentCenter: Boolean = false,
    isShowCloseButton: Boolean = false,
    private val isNeedHeaderImagePadding: Boolean = false,
    private val headerImageUrl: String? = null,
    onDismissListener: ((dialog: BaseDialogFragment) -> Unit)? = null
) : BaseDialogFragment(isShowCloseButton, onDismissListener) {

    // Assigned in setupContent and read there right away, so it is unset before onViewCreated
    // runs.
    lateinit var titleTextView: TextView
    lateinit var contentTextView: TextView
    // Assigned only in setupButtons, so it stays uninitialized when a solid button is used;
    // reading it then throws.
    lateinit var negativeButton: Button
    lateinit var positiveButton: Button
    // Nullable because only the three-action layout has a neutral button.
    private var neutralButton: Button? = null

    // Content is set up before the actions, and both run after super so the base view is already
    // in place.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
        setupSolidButton()
    }

    // A solid button takes priority: when solidButtonParam is set, the negative, positive and
    // neutral params are all ignored.
    protected open fun setupSolidButton() {
        if (solidButtonParam != null) {
            inflateActionLayout(R.layout.view_dialog_one_soild_button)?.run {
                findViewById<Button>(R.id.btn_solid_button)?.also {
                    bindButton(it, solidButtonParam, this@NormalDialogFragment)
                }
            }
        } else {
            setupButtons()
        }
    }

    private fun setupButtons() {

        if (neutralButtonParam == null) {
            // The returned view is assumed non-null, and each looked-up id must exist in the
            // chosen layout.
            inflateActionLayout(R.layout.view_dialog_two_actions)!!.run {
                positiveButton = findViewById(R.id.btn_positive)
                negativeButton = findViewById(R.id.btn_negative)

                if (positiveButtonParam == null) {
                    // The positive button is hidden further down, so the divider between it and
                    // the negative button goes too.
                    findViewById<View>(R.id.view_vertical_divider).visibility = View.GONE
                }
            }
        } else {
            inflateActionLayout(R.layout.view_dialog_three_actions)!!.run {
                positiveButton = findViewById(R.id.btn_positive)
                negativeButton = findViewById(R.id.btn_negative)
                neutralButton = findViewById<Button>(R.id.btn_neutral)!!
            }
        }
        if (negativeButtonParam != null) {
            bindButton(negativeButton, negativeButtonParam, this)
        }

        if (positiveButtonParam != null) {
            bindButton(positiveButton, positiveButtonParam, this)
        } else {
            // With no positive param, only the negative button shows.
            positiveButton.visibility = View.GONE
        }

        if (neutralButtonParam != null && neutralButton != null) {
            bindButton(neutralButton!!, neutralButtonParam, this)
        }
    }

    private fun bindButton(button: Button, buttonParam: ButtonParam, fragment: NormalDialogFragment) {
        // textResId is applied before text, so when both are set the plain text wins.
        buttonParam.textResId?.run(button::setText)
        buttonParam.text?.run { button.text = this }
        button.setOnClickListener { onButtonClicked(buttonParam, fragment, it) }
    }

    protected open fun setupContent() {
        inflateContentLayout(R.layout.layout_normal_dialog)!!.run {

            // 如果传了headerImageRes 或者 headerImageUrl
            if (headerImageRes != null || !headerImageUrl.isNullOrEmpty()) {
                if (headerImageRes != null) {
                    findViewById<ImageView>(R.id.iv_dialog_header).run {
                        visibility = View.VISIBLE
                        setImageResource(headerImageRes)
                        if (isNeedHeaderImagePadding) {
                            // Pads 25dp on the left, top and right but none on the bottom, so the
                            // image meets the text below.
                            val padding = this@NormalDialogFragment.context.dpToPx(25f)
                            setPadding(padding, padding, padding, 0)
                        }
                    }
                } else {
                    // The URL image loads only while the fragment has a context; without one the
                    // header stays in its layout default state.
                    this@NormalDialogFragment.context?.let { context ->
                        // 使用Glide加载URL图片
                        findViewById<ImageView>(R.id.iv_dialog_header).run {
                            visibility = View.VISIBLE
                            Glide.with(context)
                                .load(headerImageUrl)
                                .into(this)
                        }
                    }
                }
            }

            titleTextView = findViewById(R.id.tv_title)
            contentTextView = findViewById(R.id.tv_content)

            if (isContentCenter) {
                contentTextView.gravity = Gravity.CENTER
            }


            when {
                // If both title and content are null, no branch runs and both views keep their
                // layout defaults.
                title != null && content != null -> {
                    titleTextView.visibility = View.VISIBLE
                    titleTextView.text = title
                    contentTextView.visibility = View.VISIBLE
                    contentTextView.text = content
                }
                title != null && content == null -> {
                    titleTextView.visibility = View.VISIBLE
                    titleTextView.text = title
                    (titleTextView.layoutParams as LinearLayout.LayoutParams).run {
                        // A title shown alone gets a 25dp top and 24dp bottom margin to fill the
                        // space that content would use.
                        val top = this@NormalDialogFragment.context.dpToPx(25f)
                        val bottom = this@NormalDialogFragment.context.dpToPx(24f)
                        setMargins(0, top, 0, bottom)
                    }
                    contentTextView.visibility = View.GONE
                }
                title == null && content != null -> {
                    contentTextView.visibility = View.VISIBLE
                    contentTextView.text = content
                }
            }
        }
    }

    companion object {
        /**
         * If onClick is null, the click does nothing and the dialog stays open.
         */
        private fun onButtonClicked(buttonParam: ButtonParam, fragment: NormalDialogFragment, view: View) {
            buttonParam.onClick?.invoke(fragment)
        }
    }
}
