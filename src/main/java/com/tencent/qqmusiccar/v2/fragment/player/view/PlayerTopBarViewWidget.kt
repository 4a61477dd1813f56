/*
 * Runs the player's top bar: the back button, the "more" button, the AI accompaniment button and
 * the AI notice chip that can stand in for it. onBind wires LiveData observers and click
 * listeners, and outside preview mode it adds the style-button child widget, runs the first AI
 * state check and registers an SDK voice-play listener; onUnbind detaches these again.
 * refreshAiAccompaniment is the central state check that chooses between the explanation phase,
 * the accompaniment phase, a daily prompt or the plain button. It is re-run on voice play or stop,
 * on AI dialog dismissal and by a 5-second timer. Magic-color changes tint every button, and style
 * changes swap the top buttons' backgrounds.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.ai.OnVoicePlayListener
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusiccar.ConfigPreferences
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.getPlayerControlName
import com.tencent.qqmusiccar.business.player.hasBackgroundImage
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.business.player.isPreViewMode
import com.tencent.qqmusiccar.business.player.isStyleOneOrSeven
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.business.icon.SongDownloadIcon
import com.tencent.qqmusiccar.v2.config.glide.BitmapRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadBitmapIntoView
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setPressDimEffect
import com.tencent.qqmusiccar.v2.ext.updateGuidelines
import com.tencent.qqmusiccar.v2.fragment.player.utils.PlayerResHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.AIRoleHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import com.tencent.qqmusiccar.v2.ui.dialog.PlayerMoreActionDialog
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v3.dialog.AIAccompanimentDialog
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import java.util.Calendar
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.getPlayerPage

/**
 * rootView must already be attached to a parent, because every view below is looked up in that
 * parent rather than in rootView itself.
 */
class PlayerTopBarViewWidget(
    private val fragmentManager: FragmentManager,
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    /**
     * The non-null cast throws during construction if rootView has no parent yet.
     */
    private val parentGroup = rootView.parent as ViewGroup
    private val moreButton: ImageView = parentGroup.findViewById<ImageView>(R.id.player_top_more_button).apply {
        setContentDescription("更多")
    }
    private val aiAccompanimentButton: ImageView = parentGroup.findViewById(R.id.player_top_ai_accompaniment_button)
    private val aiNoticeLayout: FrameLayout = parentGroup.findViewById(R.id.player_top_ai_notice)
    private val aiNoticeIcon: ImageView = parentGroup.findViewById(R.id.player_top_ai_notice_icon)
    private val aiNoticeText: TextView = parentGroup.findViewById(R.id.player_top_ai_notice_text)
    private val backButton: ImageView = parentGroup.findViewById(R.id.back)
    /**
     * Only these two buttons get their background replaced when the style changes; the back
     * button's background is handled in applyColorFilter instead.
     */
    private val topButtons = arrayOf(moreButton, aiAccompanimentButton)

    /**
     * Voice play start and stop can change whether the SDK reports a role song, so both re-run the
     * state check; they are posted to the main thread because the check changes view visibility
     * and text.
     */
    private val aiListener = object : OnVoicePlayListener {
        override fun onPlay() {
            runOnMainThread {
                refreshAiAccompaniment()
            }
        }

        override fun onStop() {
            runOnMainThread {
                refreshAiAccompaniment()
            }
        }

        override fun onError() {
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindListeners(view: View) {
        // The observers are registered with this widget as the lifecycle owner, so they follow the
        // widget's lifecycle.
        viewModel.magicColorData.observe(this) {
            onMagicColorChanged(this, it)
        }
        viewModel.getStyleLiveData().observe(this) {
            applyPlayerStyle(this, it)
        }
        moreButton.setOnClickListener {
            onMoreClick(this, it)
        }
        aiAccompanimentButton.setOnClickListener {
            onAiButtonClick(this, it)
        }
        aiNoticeLayout.setOnClickListener {
            onAiNoticeClick(this, it)
        }
        backButton.setIconScaleEffect()
        backButton.setOnClickListener {
            onBackClick(it)
        }
        view.updateGuidelines()
    }

    private fun onMagicColorChanged(widget: PlayerTopBarViewWidget, color: MagicColor) {
        // The top-bar tint is the magic foreground color passed through a 0.7 alpha factor; SRC_IN
        // keeps each icon's shape and replaces its color with that tint.
        val playerTopButtonForegroundColor = Util4Common.colorWithAlphaFactor(0.7, color.foregroundColor)
        val filter = PorterDuffColorFilter(
            playerTopButtonForegroundColor,
            PorterDuff.Mode.SRC_IN
        )
        moreButton.setColorFilter(filter)
        aiAccompanimentButton.setColorFilter(filter)
        aiNoticeText.setTextColor(playerTopButtonForegroundColor)
        applyColorFilter(filter, color)
        // In preview mode the press-dim highlight is skipped, just as onBind leaves out the AI
        // controls and the style button there.
        if (!viewModel.getPlayerPage().isPreViewMode()) {
            moreButton.setPressDimEffect(color.highlightColor)
            aiAccompanimentButton.setPressDimEffect(color.highlightColor)
            backButton.setPressDimEffect(color.highlightColor)
        }
    }

    /**
     * Picks the back button's look from the current style: styles one or seven, or styles with a
     * background image, follow the magic color; app styles get the skin background plus the tint;
     * all other styles use fixed day/night skin colors.
     */
    private fun applyColorFilter(filter: PorterDuffColorFilter, color: MagicColor) {
        val currentStyle = viewModel.getPlayerStyle()
        if (currentStyle.isStyleOneOrSeven() || currentStyle.hasBackgroundImage()) {
            backButton.setColorFilter(filter)
            // mutate() gives this drawable its own state, so the filter does not spread to other
            // views that share the same drawable resource.
            backButton.drawable.mutate().apply {
                colorFilter = filter
                backButton.setImageDrawable(this)
            }

            // The circle behind the back arrow gets a much fainter tint, the foreground color at a
            // 0.08 factor.
            backButton.background?.setColorFilter(
                PorterDuffColorFilter(
                    Util4Common.colorWithAlphaFactor(0.08, color.foregroundColor),
                    PorterDuff.Mode.SRC_IN
                )
            )
        } else {
            if (viewModel.getPlayerStyle().isAppStyleEnabled()) {
                backButton.background = PlayerResHelper.resolveDrawable(
                    R.drawable.skin_player_top_button_bg
                )
                backButton.drawable?.colorFilter = filter
            } else {
                backButton.background?.setColorFilter(
                    PorterDuffColorFilter(
                        SkinCompatResources.getColor(R.color.day_night_md1),
                        PorterDuff.Mode.SRC_IN
                    )
                )
                backButton.drawable?.setColorFilter(
                    PorterDuffColorFilter(
                        SkinCompatResources.getColor(R.color.day_night_c1),
                        PorterDuff.Mode.SRC_IN
                    )
                )
            }
        }
    }

    /**
     * The drawable is resolved with the style read from the view model at the time of each
     * emission.
     */
    private fun applyPlayerStyle(widget: PlayerTopBarViewWidget, style: PlayerStyle) {
        widget.topButtons.forEach {
            it.background = PlayerResHelper.resolveDrawable(
                R.drawable.skin_player_top_button_bg,
                playerStyle = viewModel.getPlayerStyle()
            )
        }
    }

    private fun onMoreClick(widget: PlayerTopBarViewWidget, view: View) {
        // With no current song there is nothing to act on, so the click only logs an error.
        MusicPlayerHelper.getInstance().getCurrentSong()?.let {
            // The click statistic carries the player control name and the song id.
            ClickStatistics.obtainByType(1018557)
                .addString4(viewModel.getPlayerPage().getPlayerControlName())
                .addSongId(it.songId)
                .submit()
            // A download icon is built for the current song and handed to the more-action dialog
            // together with the view model.
            val downloadIcon = SongDownloadIcon.createFor(it, false)
            PlayerMoreActionDialog().bindData(downloadIcon, widget.viewModel).showInActivity()
        } ?: run {
            MLog.e("PlayerTopBarViewWidget", "moreButton click error curSong is null")
        }
    }

    /**
     * The button and the notice chip both lead to onAiClick, which decides what to do from the
     * notice text currently on screen.
     */
    private fun onAiButtonClick(widget: PlayerTopBarViewWidget, view: View) {
        widget.onAiClick()
    }

    private fun onAiNoticeClick(widget: PlayerTopBarViewWidget, view: View) {
        widget.onAiClick()
    }

    private fun onBackClick(view: View) {
        NavControllerProxy.navigateUp()
    }

    /**
     * Returns true only when the daily prompt was shown just now. Checks run in order: a role
     * song, then an active accompaniment with a role, then the prompt quota, else the plain
     * button.
     */
    private fun refreshAiAccompaniment(): Boolean {
        val listenTogetherApi = OpenApiSDK.getAIGlobalListenTogetherApi()
        // Explanation phase: the chip shows the skip text, which onAiClick checks, and the role's
        // head icon; role may be null here, so the icon URL is passed as nullable.
        if (listenTogetherApi.getRoleSongInfo() != null) {
            // 进入讲解阶段
            aiAccompanimentButton.visibility = View.GONE
            aiNoticeLayout.visibility = View.VISIBLE
            aiNoticeText.text = "跳过解读 >>"
            aiNoticeText.visibility = View.VISIBLE

            val role = listenTogetherApi.getAccompanyRole()
            aiNoticeIcon.loadBitmapIntoView(
                BitmapRequestOptions(
                    role?.headIcon,
                    aiNoticeIcon,
                    arrayOf<Transformation<Bitmap>>(RoundedCorners(23.75f.dpToPx()))
                )
            )
            return false
        }

        // Accompaniment phase: the chip shows only the role icon, with its text cleared and
        // hidden.
        val role = listenTogetherApi.getAccompanyRole()
        if (role != null && listenTogetherApi.isInAIListenTogether()) {
            // 进入伴听阶段
            aiAccompanimentButton.visibility = View.GONE
            aiNoticeLayout.visibility = View.VISIBLE
            aiNoticeText.visibility = View.GONE
            aiNoticeText.text = ""
            aiNoticeIcon.loadBitmapIntoView(
                BitmapRequestOptions(
                    role.headIcon,
                    aiNoticeIcon,
                    arrayOf<Transformation<Bitmap>>(RoundedCorners(23.75f.dpToPx()))
                )
            )
            return false
        }

        val lastShowTime = ConfigPreferences.getInstance().aiNoticeLastShowTime
        val needShowTimes = ConfigPreferences.getInstance().aiNoticeShowTimes
        // The prompt shows at most once per calendar day and while fewer than three shows are
        // counted. For example, if it was last shown yesterday with a count of 2, it shows now and
        // the count becomes 3, so it will not show again.
        if (!isSameDay(lastShowTime, System.currentTimeMillis()) && needShowTimes < 3) {
            aiAccompanimentButton.visibility = View.GONE
            aiNoticeLayout.visibility = View.VISIBLE
            aiNoticeText.text = "开启伴听模式 让我陪你听歌"
            aiNoticeText.visibility = View.VISIBLE
            // The chip icon is the first fetched role's head icon; with an empty list or no icon
            // URL, no image is loaded.
            AIRoleHelper.fetchAiRoleList {
                MLog.d("PlayerTopBarViewWidget", "getAiRoleList first role is ${it.getOrNull(0)}")
                val iconUrl = it.getOrNull(0)?.headIcon
                iconUrl?.let {
                    aiNoticeIcon.loadBitmapIntoView(
                        BitmapRequestOptions(
                            iconUrl,
                            aiNoticeIcon,
                            arrayOf<Transformation<Bitmap>>(RoundedCorners(23.75f.dpToPx()))
                        )
                    )
                }
            }
            // After 5000 ms the prompt is checked again. The last-show time stored below now falls
            // on today, so the check falls through to the plain button unless a role phase has
            // started.
            JobDispatcher.doOnMainDelay({
                refreshIfPromptShowing()
            }, 5000)
            // The counters are written through the job dispatcher, off the click and refresh path.
            runInJobDispatcher {
                ConfigPreferences.getInstance().aiNoticeLastShowTime = System.currentTimeMillis()
                ConfigPreferences.getInstance().aiNoticeShowTimes = needShowTimes + 1
            }
            return true
        } else {
            aiAccompanimentButton.visibility = View.VISIBLE
            aiNoticeLayout.visibility = View.GONE
            return false
        }
    }

    /**
     * Matching on the prompt text makes the delayed call do nothing if the chip has already moved
     * to another state or been hidden.
     */
    private fun refreshIfPromptShowing() {
        // "开启伴听模式" 的提示仍显示，触发重新状态判定以切换到按钮
        if (aiNoticeText.visibility == View.VISIBLE && aiNoticeText.text.contains("开启伴听模式")) {
            refreshAiAccompaniment()
        }
    }

    private fun onAiClick() {
        // During the explanation phase a click leaves AI listen-together instead of opening the
        // dialog, and the throttle below is not applied.
        if (aiNoticeText.visibility == View.VISIBLE && aiNoticeText.text.contains("跳过解读")) {
            val listenTogetherApi = OpenApiSDK.getAIGlobalListenTogetherApi()
            listenTogetherApi.exitAIListenTogether()
            return
        }
        // Repeated clicks within 500 ms under this key are dropped.
        if (Utils.isThrottledFor("PlayerTopBarViewWidget", 500L)) return
        AIRoleHelper.fetchAiRoleList {
            // An empty role list shows a toast and opens no dialog.
            if (it.isEmpty()) {
                ToastBuilder.showLongKeyText("AI_NO_ROLE")
                return@fetchAiRoleList
            }
            // When the dialog closes, the state check runs again so the top bar matches whatever
            // the user chose.
            AIAccompanimentDialog().setOnDialogDismissListener(object : OnDialogDismissListener {
                override fun dismiss() {
                    refreshAiAccompaniment()
                }
            }).showInActivity()
        }
        ClickStatistics.obtainByType(1024254).submit()
        // Setting the count to 3 makes the "fewer than three" check fail, so the daily prompt
        // stops once the user has used the AI entry. This runs whatever the asynchronous role
        // fetch returns.
        ConfigPreferences.getInstance().aiNoticeShowTimes = 3
    }

    /**
     * These sizes are fixed dp values: the back button is 15 by 12 dp with 2 dp padding, and the
     * other two buttons use the control-button size and padding.
     */
    override fun applyScale(f: Float) {
        super.applyScale(f)

        backButton.layoutParams = backButton.layoutParams?.apply {
            height = 12.dpToPxInt()
            width = 15.dpToPxInt()
        }

        backButton.setPadding(2.dpToPxInt(), 2.dpToPxInt(), 2.dpToPxInt(), 2.dpToPxInt())
        listOf(moreButton, aiAccompanimentButton).forEach { it ->
            it.layoutParams = it.layoutParams?.apply {
                height = PlayerControlButtonsViewWidget.buttonSize.dpToPxInt()
                width = PlayerControlButtonsViewWidget.buttonSize.dpToPxInt()
            }

            it.setPadding(
                PlayerControlButtonsViewWidget.buttonPadding.dpToPxInt(),
                PlayerControlButtonsViewWidget.buttonPadding.dpToPxInt(),
                PlayerControlButtonsViewWidget.buttonPadding.dpToPxInt(),
                PlayerControlButtonsViewWidget.buttonPadding.dpToPxInt()
            )
        }
    }

    /**
     * Compares year, month and day in the default calendar and time zone. For example, 23:59 on
     * one day and 00:01 on the next give false.
     */
    fun isSameDay(l: Long, l1: Long): Boolean {
        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = l
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = l1
        return calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] && calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH] && calendar1[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH]
    }

    /**
     * Listeners are bound first. The AI state check and the SDK listener follow only outside
     * preview mode.
     */
    override fun onBind() {
        bindListeners(rootView)
        if (!viewModel.getPlayerPage().isPreViewMode()) {
            addChildWidget(
                PlayerTopBarStyleButtonViewWidget(
                    fragmentManager,
                    viewModel,
                    parentGroup
                )
            )
            // When the prompt was shown, its own branch already fetched the role list; otherwise
            // the list is fetched here so it is ready for a later click.
            if (!refreshAiAccompaniment()) {
                AIRoleHelper.fetchAiRoleList()
            }
            OpenApiSDK.getAIGlobalListenTogetherApi().setVoicePlayListener(aiListener)
        }
    }

    /**
     * Both AI controls are hidden and the SDK listener is cleared, so later voice callbacks no
     * longer refresh this widget's views.
     */
    override fun onUnbind() {
        super.onUnbind()
        moreButton.setOnClickListener(null)
        aiAccompanimentButton.setOnClickListener(null)
        aiNoticeLayout.setOnClickListener(null)
        backButton.setOnClickListener(null)
        aiAccompanimentButton.visibility = View.GONE
        aiNoticeLayout.visibility = View.GONE
        OpenApiSDK.getAIGlobalListenTogetherApi().setVoicePlayListener(null)
    }

    companion object
}
