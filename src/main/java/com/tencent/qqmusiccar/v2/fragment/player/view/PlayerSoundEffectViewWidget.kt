/*
 * Drives the player's top sound-effect button: its tint, its click that logs statistics and opens
 * SoundEffectNavFragment, and a label for the current effect mode. onBind wires the click and two
 * LiveData observers, and each song change or onVisible recomputes the label. In one mode the
 * label comes from LargeModelEffectManager. If no data exists yet, a one-shot OpenApiSDK business
 * event handler is registered. That handler sets the label from the first LargeModelEffectEvent
 * and then unregisters itself, and onUnbind also removes it. businessEventHandler holds at most
 * one registration at a time.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.BusinessEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.event.LargeModelEffectEvent
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.getPlayerControlName
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.business.player.isPreViewMode
import com.tencent.qqmusiccar.business.soundhandler.SoundEffectManager
import com.tencent.qqmusiccar.business.soundhandler.SoundHandlerPreference
import com.tencent.qqmusiccar.v2.activity.player.controller.SongQualityHelper
import com.tencent.qqmusiccar.v2.ext.setPressDimEffect
import com.tencent.qqmusiccar.v2.ext.setViewScale
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.soundeffect.SoundEffectNavFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.audio.supersound.largeModel.LargeModelEffectManager
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.currentSong3

class PlayerSoundEffectViewWidget(
    private val fragmentManager: FragmentManager,
    private val viewModel: PlayerRootViewModel,
    private val rootView: View,
) : PlayerViewWidget() {

    companion object {}

    private val soundEffectIcon = rootView.findViewById<TextView>(R.id.player_top_sound_effect_button).apply {
        // TalkBack 支持
        contentDescription = "音效"
    }

    /**
     * Submits the click statistic before opening the panel, using song id 0 when there is no
     * current song.
     */
    private val onIconClick: (View) -> Unit = {
        ClickStatistics.obtainByType(1010083)
            .addSongId(MusicPlayerHelper.getInstance().currentSong?.songId ?: 0L)
            .addString4(viewModel.playerPage.getPlayerControlName())
            .submit()
        openSoundEffectNav()
    }

    private fun openSoundEffectNav() {
        // The bundle passes a click id and the name of the page the panel was opened from, and
        // "PlayerFragment" is the fragment tag.
        SoundEffectNavFragment.show(
            Bundle().apply {
                putInt("click_id", 1010084)
                putString(
                    "click_from",
                    viewModel.playerPage.getPlayerControlName()
                )
            },
            viewModel.currentSong3, fragmentManager, "PlayerFragment"
        )
    }

    /**
     * The single handler currently registered with OpenApiSDK, or null. Only
     * registerAiEventListener sets it, and only unbindAiEventListener clears it.
     */
    private var businessEventHandler: BusinessEventHandler? = null


    override fun onBind() {
        soundEffectIcon.visibility = View.VISIBLE
        soundEffectIcon.setOnClickListener(onIconClick)
        viewModel.magicColorData.observe(this, onMagicColorChanged)
        viewModel.getSongInfoLiveData().observe(this, onSongChanged)
    }

    /**
     * The highlight color feeds only the press effect. The background is tinted with the
     * foreground color at 0.7 alpha factor through SRC_IN, which keeps the drawable's shape and
     * replaces its colors, while the text uses a 0.5 factor.
     */
    private val onMagicColorChanged: (MagicColor) -> Unit = {
        applyIconColor(it.highlightColor)

        val iconColor = Util4Common.colorWithAlphaFactor(0.7, it.foregroundColor)
        val textColor = Util4Common.colorWithAlphaFactor(0.5, it.foregroundColor)
        soundEffectIcon.setTextColor(textColor)

        val colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        soundEffectIcon.background?.colorFilter = colorFilter
    }

    private val onSongChanged: (SongInfo) -> Unit = {
        updateButtonText()
    }

    //图标标题
    private fun updateButtonText() {
        // Status 0 gives the default label, 1 the effect's name, and 2 a large-model short
        // recommendation. Any other value leaves the text unchanged.
        val soundEffectStatus = SoundHandlerPreference.getInstance().soundEffectStatus
        var playSong: SongInfo? = null
        val soundEffectName = SoundEffectManager.getInstance().getSoundEffect().name
        when (soundEffectStatus) {
            0 -> soundEffectIcon.text = "音效"
            1 -> {
                soundEffectIcon.text = soundEffectName
                // A non-null quality from SongQualityHelper overrides the effect name with the
                // default label.
                playSong = viewModel.getSongInfoLiveData().value
                playSong?.let { song ->
                    val quality = SongQualityHelper.getQualityForSong(song)
                    if (quality != null) {
                        MLog.i("PlayerSoundEffectViewWidget", "not show type for quality:$quality")
                        soundEffectIcon.text = "音效"
                    } else {
                        soundEffectIcon.text = soundEffectName
                    }
                }
                // Without a song, the effect name set above stays and an error is logged.
                if (playSong == null) {
                    MLog.e("PlayerSoundEffectViewWidget", "playSongLiveData is null")
                }
            }
            2 -> {
                soundEffectIcon.text = soundEffectName
                playSong = viewModel.getSongInfoLiveData().value
                playSong?.let { song ->
                    val quality = SongQualityHelper.getQualityForSong(song)
                    // As in status 1, a song with a quality shows the default label instead of the
                    // large-model text.
                    if (quality != null) {
                        MLog.i("PlayerSoundEffectViewWidget", "not show largeModel type for quality:$quality")
                        soundEffectIcon.text = "音效"
                    } else {
                        // Shows at most the first four characters of the short recommendation, so
                        // a six-character value is cut to four.
                        val wrapper = LargeModelEffectManager.getEffectData(song.songId)
                        if (wrapper != null) {
                            val str = wrapper.getShortRecom().let {
                                if (it.length > 4) it.subSequence(0, 4).toString() else it
                            }
                            soundEffectIcon.text = str
                        } else {
                            // No effect data for this song yet, so the label is filled in later
                            // from a LargeModelEffectEvent. Until then the effect name set above
                            // remains.
                            registerAiEventListener()
                        }
                    }
                }
                if (playSong == null) {
                    MLog.e("PlayerSoundEffectViewWidget", "playSongLiveData is null")
                }
            }
        }
    }

    private fun registerAiEventListener() {
        // Removes any earlier handler first, so repeated song changes never leave several handlers
        // registered.
        unbindAiEventListener()
        val handler = BusinessEventHandler { event -> onBusinessEvent(event) }
        MLog.i("PlayerSoundEffectViewWidget", "registerBusinessEventHandler")
        OpenApiSDK.registerBusinessEventHandler(handler)
        businessEventHandler = handler
    }

    private fun onBusinessEvent(event: BaseBusinessEvent) {
        if (event is LargeModelEffectEvent) {
            MLog.i("PlayerSoundEffectViewWidget", "[aiEffectChangeEvent] receive:$event")
            // post defers the text change to the view's message queue instead of running it inside
            // the SDK callback.
            soundEffectIcon.post { setTextFromEvent(event) }
            // Only a LargeModelEffectEvent ends the registration. Other event types leave the
            // handler in place.
            unbindAiEventListener()
        }
    }

    private fun setTextFromEvent(event: BaseBusinessEvent) {
        val str = (event as LargeModelEffectEvent).shortType.let {
            if (it.length > 4) it.subSequence(0, 4).toString() else it
        }
        soundEffectIcon.text = str
    }


    private fun applyIconColor(color: Int) {
        // Preview mode never gets the press effect, and pages that are neither preview nor player
        // are skipped too.
        if (viewModel.playerPage.isPreViewMode()) return
        if (viewModel.playerPage.isPlayer()) {
            soundEffectIcon.setPressDimEffect(color)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removes the SDK handler so it cannot update this button after the widget is unbound.
        unbindAiEventListener()
        soundEffectIcon.setOnClickListener(null)
    }

    override fun onVisible() {
        super.onVisible()
        // Re-reads the stored status and current effect every time the widget becomes visible, not
        // only on song changes.
        updateButtonText()
    }

    private fun unbindAiEventListener() {
        businessEventHandler?.let {
            OpenApiSDK.unregisterBusinessEventHandler(it)
            MLog.i("PlayerSoundEffectViewWidget", "unbindAiEventListener")
        }
        // Cleared even when nothing was registered, so the field is null after every call.
        businessEventHandler = null
    }

    override fun applyScale(scale: Float) {
        super.applyScale(scale)
        soundEffectIcon.setViewScale(scale)
        // The text size is fixed at 7 after scaling. The textSize property setter takes sp units.
        soundEffectIcon.textSize = 7f
    }
}
