/*
 * Shows a dialog where the listener picks how many seconds to skip at the start and at the end of
 * the currently playing audio, then saves the choice for that song through
 * PlayerSongSkipIntroManager. createContentView gives both PlayTimeView pickers the same list of
 * seconds. It keeps the chosen values in two mutable references that the pickers' listeners
 * update. When a current song exists, its stored skip pair seeds the pickers and labels, and OK
 * writes the pair back, shows a toast and closes. Placement overrides pin the dialog to the
 * top-end corner with a fixed top margin.
 */
package com.tencent.qqmusiccar.v2.fragment.player.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.PlayerSongSkipIntroManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.view.OnTimeChangeListener
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayTimeView
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlin.jvm.internal.Ref

class PlayLongAudioSkipIntroDialog : BaseDialogFragment() {

    /**
     * Resolved to pixels once, when the dialog object is constructed, and returned unchanged by
     * getTopMargin.
     */
    private val topMargin = DensityUtils.getDimenPixelSize(R.dimen.dp_35)

    override fun createContentView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        val view = layoutInflater.inflate(R.layout.layout_player_long_audio_skip_intro, viewGroup, false)
        val headSkipView = view.findViewById<PlayTimeView>(R.id.player_long_audio_skip_head)
        val headSkipTxt = view.findViewById<AppCompatTextView>(R.id.tv_skip_head_text)
        val tailSkipView = view.findViewById<PlayTimeView>(R.id.player_long_audio_skip_tail)
        val tailSkipTxt = view.findViewById<AppCompatTextView>(R.id.tv_skip_tail_text)
        // These are the only five selectable values, in seconds, and both pickers share them with
        // the "s" unit.
        val timeList = listOf(0, 15, 30, 45, 60)
        tailSkipView.setData(timeList, "s")
        headSkipView.setData(timeList, "s")
        // Selected skip times in seconds for the start (head) and the end (tail) of the audio
        val headSkipTime = Ref.LongRef()
        val tailSkipTime = Ref.LongRef()
        // The song is read only once, when the view is built, so OK saves to this song even if
        // playback has moved on since.
        val currentSongInfo = OpenApiSDK.getPlayerApi().getCurrentSongInfo()
        // Each picker change rewrites its label and its LongRef, so OK saves whatever value the
        // picker last reported.
        headSkipView.setOnTimeChangeListener(object : OnTimeChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onTimeChange(i: Int) {
                headSkipTxt.text = getString(R.string.player_long_audio_skip_head, " $i" + "s")
                headSkipTime.element = i.toLong()
            }
        })
        tailSkipView.setOnTimeChangeListener(object : OnTimeChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onTimeChange(i: Int) {
                tailSkipTxt.text = getString(R.string.player_long_audio_skip_tail, " $i" + "s")
                tailSkipTime.element = i.toLong()
            }
        })
        view.findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }
        // Reset moves both pickers back to 0 and reports click type 1021299. reportClick skips the
        // report when no song is playing.
        view.findViewById<View>(R.id.reset).setOnClickListener {
            headSkipView.setProgress(0)
            tailSkipView.setProgress(0)
            reportClick(currentSongInfo, 1021299)
        }
        // The stored values go straight into the refs and labels, so they are right even if
        // setProgress does not fire the listeners. For example, a saved pair of (15, 30) shows a
        // 15s head and a 30s tail.
        if (currentSongInfo != null) {
            val pair = PlayerSongSkipIntroManager.getSkipIntroTime(currentSongInfo)
            headSkipTime.element = pair.first
            tailSkipTime.element = pair.second
            headSkipView.setProgress(headSkipTime.element.toInt())
            tailSkipView.setProgress(tailSkipTime.element.toInt())
            headSkipTxt.text =
                getString(R.string.player_long_audio_skip_head, "" + headSkipTime.element + "s")
            tailSkipTxt.text =
                getString(R.string.player_long_audio_skip_tail, "" + tailSkipTime.element + "s")
        }
        // With no current song, OK does nothing: it does not save, dismiss or report.
        view.findViewById<View>(R.id.ok).setOnClickListener {
            if (currentSongInfo != null) {
                PlayerSongSkipIntroManager.setSkipIntroTime(
                    currentSongInfo,
                    Pair(headSkipTime.element, tailSkipTime.element)
                )
                ToastBuilder.showToast(getString(R.string.player_long_audio_skip_saved))
                dismiss()
            }
            // After the save, this click record carries both chosen second values as strings.
            if (currentSongInfo != null) {
                ClickStatistics.obtainByType(1021300)
                    .addSongId(currentSongInfo.songId)
                    .addString3(headSkipTime.element.toString())
                    .addString4(tailSkipTime.element.toString())
                    .submit()
            }
        }
        // Exposure is reported each time the content view is created, and only when a song is
        // known.
        if (currentSongInfo != null) {
            ExposureStatistics.obtainByType(5019995)
                .addSongId(currentSongInfo.songId)
                .submit()
        }
        return view
    }

    /**
     * Submits a click record of the given type tagged with the song id, or does nothing for a null
     * song.
     */
    private fun reportClick(songInfo: SongInfo?, type: Int) {
        if (songInfo != null) {
            ClickStatistics.obtainByType(type)
                .addSongId(songInfo.songId)
                .submit()
        }
    }

    override fun getGravity() = Gravity.TOP or Gravity.END

    override fun getTopMargin(): Int {
        return topMargin
    }

    /**
     * The default size is given as dimension resource ids for width and height, not as pixel
     * values.
     */
    override fun getDefaultSize(): Pair<Int, Int> =
        Pair(R.dimen.dp_178, R.dimen.dp_161_5)

    /**
     * Uses the fragment manager of the top activity, and returns without showing when that
     * activity is missing or is not a FragmentActivity.
     */
    override fun showInActivity() {
        val fragmentManager = (ActivityUtils.getTopActivity() as? FragmentActivity)?.supportFragmentManager
            ?: return
        super.show3(fragmentManager, tag)
    }

}
