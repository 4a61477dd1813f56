/*
 * Renders a song's title, its singer line, or both as styled text, depending on role. Songs get
 * grey styling when they are unplayable and have no same-group id, or when the caller says so, and
 * playing styling when they match the player's current song. setContent stores the song weakly
 * along with a highlight string, then rebuilds the text. applySkin clears the shared colour cache
 * and rebuilds from the same stored song. startScrollAtAuto measures after layout and turns on the
 * marquee only when the text overflows.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.openapisdk.business_common.utils.joinedSingerNames
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.showsPublicTime
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import java.lang.ref.WeakReference

class SongTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatTextView(context, attrs, defStyle), SkinCompatSupportable {

    /**
     * Held weakly, so once the song is collected updateText returns early and the last text stays
     * on screen.
     */
    private var songInfoRef: WeakReference<SongInfo?> = WeakReference(null)
    /**
     * Highlight text handed to the formatter in every branch; a null from setContent is stored as
     * "".
     */
    private var content: String = ""

    /**
     * "role_title_only" and "role_singer_only" pick single-line layouts and any other value gives
     * the combined one; assigning it does not redraw, so call setContent or applySkin afterwards.
     */
    var role: String = "role_title_singer"
        set(value) {
            field = value
        }

    var isNightModeOnly: Boolean = false

    override fun applySkin() {
        // 清除颜色缓存后重新生成文本
        SongInfoUtilsForShow.clearColorCache()
        updateText()
    }

    private fun updateText(hasCopyright: Boolean? = null) {
        val song = songInfoRef.get() ?: return
        // An explicit hasCopyright wins; applySkin passes none, so a skin change always recomputes
        // it with isStandaloneSong.
        val isPublicGroup = hasCopyright ?: song.isStandaloneSong()
        val isAcc = song.showsPublicTime()
        val playingSong = MusicPlayerHelper.getInstance().currentSong
        // Matches by songId only; with no current song nothing is marked as playing.
        val isCurrent = playingSong != null && song.songId == playingSong.songId
        // When showsPublicTime is true, updateTime replaces the singer names, falling back to them
        // when null; a blank result from either path becomes "未知歌手".
        val text = if (isAcc) {
            song.updateTime ?: song.joinedSingerNames()
        } else {
            song.joinedSingerNames()
        }.let {
            if (it.isNullOrBlank()) "未知歌手" else it
        }
        val extras = SongInfoUtilsForShow.TitleExtras(
            isPublicGroup,
            isCurrent,
            nightModeOnly = isNightModeOnly
        )

        // 根据角色使用不同的格式
        val span = when (role) {
            "role_title_only" -> {
                // 仅显示歌曲名
                val songNameSize = CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.BodyM28R).first.toInt()
                // The title-only branch always passes isPlaying = true and a pixel size from
                // BodyM28R, with titleSizeRes set to -1.
                SongInfoUtilsForShow.getShowTitleInOneLineVertical(
                    isPlaying = true,
                    context = context,
                    title = song.songName,
                    hilightText = this.content,
                    titleSizeRes = -1,
                    titleSizePx = songNameSize,
                    extras = extras
                )
            }
            "role_singer_only" -> {
                // 仅显示歌手名
                val singerSize = CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.BodyS24R).first.toInt()
                // Shows the singer or time text computed above at the BodyS24R pixel size, with
                // isPlaying false.
                SongInfoUtilsForShow.getShowTitleInOneLineVertical(
                    isPlaying = false,
                    context = context,
                    title = text,
                    hilightText = this.content,
                    titleSizeRes = -1,
                    titleSizePx = singerSize,
                    extras = extras
                )
            }
            else -> {
                // 默认：歌曲名与歌手名组合显示
                SongInfoUtilsForShow.getShowTitleInOneLine(
                    context,
                    song.songName,
                    text,
                    hilightText = this.content,
                    R.dimen.detail_play_list_song_text_size,
                    R.dimen.detail_play_list_singer_text_size,
                    extras =
                        SongInfoUtilsForShow.TitleExtras(
                            isGray = isPublicGroup,
                            isPlaying = isCurrent,
                            singerTextPattern = if (isAcc) "  %s" else " - %s",
                            nightModeOnly = isNightModeOnly
                        )
                )
            }
        }
        // The default branch uses dimension resources and its own TitleExtras whose singer pattern
        // is "  %s" when the public time is shown and " - %s" otherwise; the resulting span
        // replaces the whole text.
        setText(span)
    }

    /**
     * Declared as a member extension, so it is callable only inside this class; a null receiver is
     * passed straight to isUnplayable.
     */
    fun SongInfo?.isStandaloneSong(): Boolean {
        // 没有同组歌曲 ID 时才成立
        return SongInfoHelper.isUnplayable(this) && this?.sameGroupSongId == null
    }

    /**
     * hasCopyright overrides the grey decision for this build only; later applySkin rebuilds
     * recompute it.
     */
    fun setContent(song: SongInfo?, content: String? = null, hasCopyright: Boolean? = null) {
        this.songInfoRef = WeakReference(song)
        this.content = content ?: ""
        updateText(hasCopyright)
    }

    /**
     * Starts the marquee when the text does not fit in one line; otherwise the text stays still.
     */
    fun startScrollAtAuto() {
        // Posting defers the check until layout has given the view a width; at width 0 available
        // is not positive and the marquee stays off.
        post {
            val available = width - compoundPaddingLeft - compoundPaddingRight
            // Example: 300 px available and text measuring 320 px starts the marquee, while 280 px
            // leaves it still.
            val overflows = available > 0 && paint.measureText(text, 0, text.length) > available
            if (overflows) {
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.MARQUEE
                marqueeRepeatLimit = -1
                // Marquee only runs while the view is selected; -1 above repeats it forever.
                isSelected = true
            } else {
                // Stops any earlier marquee, but single-line mode and the ellipsize setting from a
                // previous call stay in place.
                isSelected = false
            }
        }
    }

    companion object
}
