/*
 * Builds, entirely in code, the screen shown after a heal session ends: a blurred scene picture
 * with a tinted overlay, a title, the minutes spent, and two buttons to choose again or leave. The
 * init block adds the child views, wires all their constraints through one ConstraintSet, then
 * attaches click handlers that navigate through the optional HealFragmentManager. Each time the
 * layout is attached to a window, bindData reads the current scene from HealViewModel.instance,
 * starts the picture load and rewrites the title and minutes. When the blurred bitmap arrives, its
 * main colour is adjusted in HSV and painted on the overlay view.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.config.glide.BitmapRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadBitmapIntoView
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.transformations.BlurTransformation
import com.tencent.qqmusiccar.v2.utils.BitmapAlgorithms
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.home.recommend.util.ColorAndBitmapHelper
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import com.lordaren.qqmusiccar.design.TextWeight

/**
 * Heal Countdown 布局
 */
internal class HealCountDownLayout @JvmOverloads constructor(
    manager: HealFragmentManager? = null,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val logTag = "HealCountDownLayout"

    /**
     * Shared model that bindData reads from and the exit button releases; the layout keeps no
     * scene data of its own.
     */
    private val viewModel: HealViewModel = HealViewModel.instance

    private val backgroundImage: AppCompatImageView = TAppCompatImageView(context).apply {
        id = View.generateViewId()
        // FIT_XY stretches the picture to the full layout size without keeping its aspect ratio.
        scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * Overlay drawn above the picture; it has no background until applyBackgroundColor runs after
     * a successful load.
     */
    private val backgroundView = View(context).apply {
        id = View.generateViewId()
    }

    private val leftIcon = TAppCompatImageView(context).apply {
        id = View.generateViewId()
        setImageResource(R.drawable.heal_count_left_icon)
    }

    private val subtitleText = FontCompatTextView(context).apply {
        id = View.generateViewId()
        setTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
        text = "借助科学力量，送内心一份平静"
        setTextColor(Color.parseColor("#80FFFFFF"))
    }

    private val titleText = FontCompatTextView(context).apply {
        id = View.generateViewId()
        // Placeholder title; bindData replaces it with the scene type, and it stays as is if the
        // model has no scene item or scene info.
        text = "小憩已结束"
        setTextColor(Color.WHITE)
        setType(0)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTextWeight(TextWeight.TEXT_BOLD)
    }

    private val elapsedText = FontCompatTextView(context).apply {
        id = View.generateViewId()
        setTextSizeAndWeight(TextSizeAndWeight.BodyL32R)
        text = "您一共度过了"
        setTextColor(Color.WHITE)
    }

    private val minutesValueText = FontCompatTextView(context).apply {
        id = View.generateViewId()
        setType(2)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        // Placeholder shown until bindData writes the minutes from savedPlayTime; it stays 30 if
        // either model value is null.
        text = "30"
        setTextColor(Color.WHITE)
    }

    private val minutesUnitText = FontCompatTextView(context).apply {
        id = View.generateViewId()
        setTextSizeAndWeight(TextSizeAndWeight.BodyL32R)
        text = "分钟"
        setTextColor(Color.WHITE)
    }

    private val reselectButton = TAppCompatImageView(context).apply {
        id = View.generateViewId()
        setImageResource(R.drawable.heal_detail_element_select_background_v3)
    }

    private val reselectText = FontCompatTextView(context).apply {
        id = View.generateViewId()
        setTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
        text = "重新选择"
        setTextColor(Color.WHITE)
    }

    private val exitButton = TAppCompatImageView(context).apply {
        id = View.generateViewId()
        setImageResource(R.drawable.heal_detail_element_background_v3)
    }

    private val exitText = FontCompatTextView(context).apply {
        id = View.generateViewId()
        setTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
        text = "退出疗愈"
        setTextColor(Color.WHITE)
    }

    init {
        setupLayout()

        // With a null manager the click only logs and nothing navigates.
        reselectButton.setOnClickListener {
            MLog.i(logTag, "resetBg click")
            manager?.showFragment(HealMainFragment::class.java)
        }

        exitButton.setOnClickListener {
            MLog.i(logTag, "exitBg click")
            // Back navigation is requested first, then the shared model is released.
            manager?.goBack()
            viewModel.release()
        }
    }

    private fun setupLayout() {
        // Add order sets drawing order: the picture at the bottom, the overlay over it, and each
        // button label added after its button so the text draws on top of the button image.
        addView(backgroundImage)
        addView(backgroundView)
        addView(titleText)
        addView(elapsedText)
        addView(minutesValueText)
        addView(minutesUnitText)
        addView(reselectButton)
        addView(reselectText)
        addView(exitButton)
        addView(exitText)
        addView(leftIcon)
        addView(subtitleText)

        val constraintSet = ConstraintSet()
        // Cloned after every child is added so the set starts from their current params; applyTo
        // at the end commits all constraints at once.
        constraintSet.clone(this)

        constraintSet.apply {
            val bgId = backgroundImage.id
            // MATCH_CONSTRAINT with all four edges tied to the parent makes the picture fill the
            // layout; the overlay below repeats this so it covers exactly the same area.
            constrainWidth(bgId, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(bgId, ConstraintSet.MATCH_CONSTRAINT)
            connect(bgId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(bgId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(bgId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(bgId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        constraintSet.apply {
            val bgId = backgroundView.id
            constrainWidth(bgId, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(bgId, ConstraintSet.MATCH_CONSTRAINT)
            connect(bgId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(bgId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(bgId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(bgId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        constraintSet.apply {
            val contentId = titleText.id
            // Tied to all four parent edges, the title is centred horizontally and placed 20% of
            // the free vertical space from the top; the text column below hangs from it.
            setVerticalBias(contentId, 0.2f)
            constrainWidth(contentId, ConstraintSet.WRAP_CONTENT)
            constrainHeight(contentId, ConstraintSet.WRAP_CONTENT)
            connect(contentId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(contentId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(contentId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(contentId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        constraintSet.apply {
            val elapsedId = elapsedText.id
            constrainWidth(elapsedId, ConstraintSet.WRAP_CONTENT)
            constrainHeight(elapsedId, ConstraintSet.WRAP_CONTENT)
            // Each text below links its top to the previous one's bottom, with 12, 6 and 2 dp
            // gaps, and is centred between the parent's start and end.
            setMargin(elapsedId, ConstraintSet.TOP, dpToPxInt(12))
            connect(elapsedId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(elapsedId, ConstraintSet.TOP, titleText.id, ConstraintSet.BOTTOM)
            connect(elapsedId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        constraintSet.apply {
            val minutesValueId = minutesValueText.id
            constrainWidth(minutesValueId, ConstraintSet.WRAP_CONTENT)
            constrainHeight(minutesValueId, ConstraintSet.WRAP_CONTENT)
            setMargin(minutesValueId, ConstraintSet.TOP, dpToPxInt(6))
            connect(minutesValueId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(minutesValueId, ConstraintSet.TOP, elapsedText.id, ConstraintSet.BOTTOM)
            connect(minutesValueId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        constraintSet.apply {
            val minutesUnitId = minutesUnitText.id
            constrainWidth(minutesUnitId, ConstraintSet.WRAP_CONTENT)
            constrainHeight(minutesUnitId, ConstraintSet.WRAP_CONTENT)
            setMargin(minutesUnitId, ConstraintSet.TOP, dpToPxInt(2))
            connect(minutesUnitId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(minutesUnitId, ConstraintSet.TOP, minutesValueText.id, ConstraintSet.BOTTOM)
            connect(minutesUnitId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        constraintSet.apply {
            val reselectButtonId = reselectButton.id
            constrainWidth(reselectButtonId, dpToPxInt(82))
            constrainHeight(reselectButtonId, dpToPxInt(24))
            // On wide-landscape screens the buttons sit directly under the minutes unit with no
            // gap; elsewhere they get a 24 dp top margin.
            if (!UIResolutionHandle.isWideLand()) {
                setMargin(reselectButtonId, ConstraintSet.TOP, dpToPxInt(24))
            }
            connect(reselectButtonId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(reselectButtonId, ConstraintSet.TOP, minutesUnitText.id, ConstraintSet.BOTTOM)
            // This end links to the exit button's start and the exit button's start links back to
            // this end, forming a horizontal chain, so the two 82x24 dp buttons are spread across
            // the width in the default chain style.
            connect(reselectButtonId, ConstraintSet.END, exitButton.id, ConstraintSet.START)
        }

        constraintSet.apply {
            val reselectTextId = reselectText.id
            constrainWidth(reselectTextId, ConstraintSet.WRAP_CONTENT)
            constrainHeight(reselectTextId, ConstraintSet.WRAP_CONTENT)
            // Tied to all four edges of the button, the label is centred on it.
            connect(reselectTextId, ConstraintSet.START, reselectButton.id, ConstraintSet.START)
            connect(reselectTextId, ConstraintSet.TOP, reselectButton.id, ConstraintSet.TOP)
            connect(reselectTextId, ConstraintSet.END, reselectButton.id, ConstraintSet.END)
            connect(reselectTextId, ConstraintSet.BOTTOM, reselectButton.id, ConstraintSet.BOTTOM)
        }

        constraintSet.apply {
            val exitButtonId = exitButton.id
            constrainWidth(exitButtonId, dpToPxInt(82))
            constrainHeight(exitButtonId, dpToPxInt(24))
            connect(exitButtonId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // Top and bottom follow the reselect button, keeping both buttons on one row.
            connect(exitButtonId, ConstraintSet.TOP, reselectButton.id, ConstraintSet.TOP)
            connect(exitButtonId, ConstraintSet.BOTTOM, reselectButton.id, ConstraintSet.BOTTOM)
            connect(exitButtonId, ConstraintSet.START, reselectButton.id, ConstraintSet.END)
        }

        constraintSet.apply {
            val exitTextId = exitText.id
            constrainWidth(exitTextId, ConstraintSet.WRAP_CONTENT)
            constrainHeight(exitTextId, ConstraintSet.WRAP_CONTENT)
            connect(exitTextId, ConstraintSet.START, exitButton.id, ConstraintSet.START)
            connect(exitTextId, ConstraintSet.TOP, exitButton.id, ConstraintSet.TOP)
            connect(exitTextId, ConstraintSet.END, exitButton.id, ConstraintSet.END)
            connect(exitTextId, ConstraintSet.BOTTOM, exitButton.id, ConstraintSet.BOTTOM)
        }

        constraintSet.apply {
            val leftIconId = leftIcon.id
            constrainWidth(leftIconId, dpToPxInt(84))
            constrainHeight(leftIconId, dpToPxInt(10))
            // Pinned to the bottom-left corner with 12 dp insets.
            setMargin(leftIconId, ConstraintSet.START, dpToPxInt(12))
            setMargin(leftIconId, ConstraintSet.BOTTOM, dpToPxInt(12))
            connect(leftIconId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(leftIconId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        constraintSet.apply {
            val subtitleId = subtitleText.id
            constrainWidth(subtitleId, ConstraintSet.WRAP_CONTENT)
            constrainHeight(subtitleId, dpToPxInt(10))
            setMargin(subtitleId, ConstraintSet.END, dpToPxInt(12))
            connect(subtitleId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // Both views are 10 dp tall, so tying top and bottom to the left icon lines the
            // subtitle up exactly with it, on the bottom-right side.
            connect(subtitleId, ConstraintSet.BOTTOM, leftIcon.id, ConstraintSet.BOTTOM)
            connect(subtitleId, ConstraintSet.TOP, leftIcon.id, ConstraintSet.TOP)
        }

        constraintSet.applyTo(this)
    }

    /**
     * 应用背景颜色
     */
    private fun applyBackgroundColor(resource: Bitmap?) {
        // The bitmap is shrunk to 20x20 before its main colour is picked, so the colour search
        // works on 400 pixels instead of the full image.
        val bitmap = BitmapAlgorithms.scaleBitmap(resource, 20, 20)
        val colorFormer = ColorAndBitmapHelper
        // Transparent is passed as the fallback when no main colour can be taken from the bitmap.
        var color = colorFormer.generateMainColor(bitmap, defaultColor = Color.TRANSPARENT)
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Index 1 of the HSV array is saturation, from 0 to 1.
        val saturation = hsv.getOrNull(1) ?: 0f

        // 根据饱和度调整颜色
        val adjusted = if (saturation <= 0.05f) {
            // 低饱和度颜色只调整亮度
            colorFormer.adjustHsv(hsv, 0f, 0f, 0.3f, 0.4f)
        } else {
            // The 0.05 threshold splits near-grey colours, such as saturation 0.03, which take the
            // branch above with zero first two arguments, from coloured ones such as 0.5, which
            // come here with 0.3 and 0.6.
            colorFormer.adjustHsv(hsv, 0.3f, 0.6f, 0.3f, 0.4f)
        }
        color = colorFormer.hsvToColor(adjusted[0], adjusted[1], adjusted[2])

        // 颜色值去除透明通道
        color = color and 0x00FFFFFF

        // 设置透明度
        color = colorFormer.withAlpha(color, 0.7f)

        // Before this, the 0x00FFFFFF mask clears the top byte, e.g. 0xFF336699 becomes
        // 0x00336699, and withAlpha is then called with 0.7 on that alpha-free colour.
        backgroundView.setBackgroundColor(color)
    }

    /**
     * 加载背景图片
     */
    private fun loadBackgroundImage(url: String) {
        // Loads the URL into backgroundImage through a BlurTransformation(25, 3); the listener
        // gets the delivered bitmap and tints the overlay from it.
        loadBitmapIntoView(
            options = BitmapRequestOptions(
                url = url,
                iv = backgroundImage,
                transS = arrayOf(BlurTransformation(25, 3)),
                listener = object : RequestListener<Bitmap> {
                    // Returning false leaves failure handling to Glide; the overlay keeps whatever
                    // colour it already had.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean,
                    ) = false

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        applyBackgroundColor(resource)
                        // Returning false lets Glide still set the bitmap on backgroundImage after
                        // the overlay colour is applied.
                        return false
                    }
                }
            )
        )
    }

    /**
     * 数据绑定
     */
    private fun bindData() {
        // With no scene item nothing is bound: no picture loads, and the placeholder title and 30
        // minutes stay.
        val sceneItem = viewModel.sceneItem.value ?: return
        loadBackgroundImage(sceneItem.backPic)

        // Checked after the picture load has started, so missing scene info still shows the
        // background but leaves both texts unchanged.
        val musicInfo = viewModel.sceneInfo.value ?: return
        // Any classId other than 1, 2 or 3 gives an empty type, so the title reads only 已结束.
        val type = when (musicInfo.classId) {
            1 -> "小憩"
            2 -> "冥想"
            3 -> "放松"
            else -> ""
        }

        titleText.text = "${type}已结束"
        // 播放时长（秒）换算为分钟
        val minutes = viewModel.savedPlayTime / 60
        // savedPlayTime is treated as seconds and divided by 60, e.g. 1800 gives 30.
        minutesValueText.text = minutes.toString()
    }

    /**
     * 当布局显示时绑定数据
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so reattaching the layout restarts the picture load and rereads
        // the model.
        bindData()
    }
}
