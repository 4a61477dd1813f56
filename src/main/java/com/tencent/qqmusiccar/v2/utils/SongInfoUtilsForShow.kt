/*
 * Builds styled text for showing songs and runs the favourite and more-actions flows of a song
 * row. The title builders turn a title and an optional singer into spans for color, pixel size and
 * an optional highlight. Every base color goes through resolveColor, whose per-resource cache is
 * shared state that clearColorCache empties. Collecting runs through onCollect, which filters by
 * network and local-file state, then doCollect, which asks for login when needed, then
 * toggleFavorite, which hands the add or delete to the default PriorityThreadPool. The
 * more-actions sheet feeds its album and favourite choices back into navigation and onCollect.
 */
package com.tencent.qqmusiccar.v2.utils

import android.content.Context
import android.os.Bundle
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.icon.SongDownloadIcon
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccar.v3.view.MoreV3Dialog
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.isCopyrightAllowed
import com.tencent.qqmusiccar.v2.ext.isOnlineSong
import com.tencent.qqmusiccar.v2.ext.isLocalFile
import com.tencent.qqmusiccar.v2.ext.isDownloaded
import com.tencent.qqmusiccar.v2.ext.isCachedLocally
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.FavStatics
import com.tencent.qqmusiccommon.statistics.beacon.PlayerEventFrom
import com.tencent.qqmusiccommon.util.ApnManager
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.JvmOverloads

object  SongInfoUtilsForShow {
    /**
     * The key is only the color resource id, so a value cached from one context is returned for
     * every later context until clearColorCache runs.
     */
    private val colorCache = ConcurrentHashMap<Int, Int>()
    fun clearColorCache() {
        MLog.i("SongInfoUtilsForShow", "[clearColorCache] 清空缓存颜色")
        colorCache.clear()
    }
    /**
     * With nightModeOnly the color comes straight from the application resources and skips both
     * the skin lookup and the cache. Otherwise a miss reads the skin color and stores it with
     * putIfAbsent, so if concurrent misses race for the same id, the first stored value stays in
     * the cache.
     */
    @ColorInt
    fun resolveColor(context: Context, @ColorRes colorRes: Int, nightModeOnly: Boolean): Int {
        return if (nightModeOnly) {
            MusicApplication.getContext().resources.getColor(colorRes)
        } else {
            // 皮肤颜色按资源 id 缓存
            colorCache[colorRes] ?: SkinCompatResources.getColor(context, colorRes).also { colorCache.putIfAbsent(colorRes, it) }
        }
    }

    /**
     * Options shared by the title builders; singerTextPattern is a format string with one %s for
     * the singer, so the default turns "Jay" into " - Jay".
     */
    data class TitleExtras(
        val isGray: Boolean = false,
        val isPlaying: Boolean = false,
        val singerTextPattern: String = " - %s",
        val nightModeOnly: Boolean = false
    )


    /**
     * 生成用于显示的歌名+歌手拼接的 SpannableStringBuilder
     * @param context 用于取主题色/资源尺寸
     * @param title 歌曲名
     * @param singer 歌手名
     * @param hilightText 需要高亮的字符串 无需高亮传空串
     * @param titleSizeRes 歌曲名尺寸资源
     * @param singerSizeRes 歌手名尺寸资源
     * @param extras 可选参数包（灰色/播放状态等场景）
     */
    fun getShowTitleInOneLine(
        context: Context,
        title: String?,
        singer: String?,
        hilightText: String = "",
        @DimenRes titleSizeRes: Int,
        @DimenRes singerSizeRes: Int,
        extras: TitleExtras = TitleExtras()
    ): SpannableStringBuilder {
        /**
         * A null title becomes empty, so both spans cover zero characters and only the singer
         * part, if any, carries visible text.
         */
        val safeTitle = title ?: ""
        val songTitle = SpannableString(safeTitle)
        val titleColor = resolveColor(context, if (extras.isGray) R.color.white_60 else R.color.c1, extras.nightModeOnly)
        /**
         * Both highlight colors are lazy, so only the one chosen on the next line is read from the
         * skin, and neither goes through the color cache.
         */
        val brandColor by lazy { SkinCompatResources.getColor(context, R.color.b2) }
        val grayLightColor by lazy { SkinCompatResources.getColor(context, R.color.brand_highlight_color_57) }
        val highlightColor = if (extras.isGray) grayLightColor else brandColor
        songTitle.setSpan(ForegroundColorSpan(titleColor), 0, safeTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        songTitle.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(titleSizeRes)), 0, safeTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        /**
         * This span is added after the base color span, so the first match shows the highlight
         * color.
         */
        highlightText(songTitle, hilightText, highlightColor)

        /**
         * A null or empty singer skips the suffix. The highlight is searched in the title and the
         * suffix separately: with title "Love Story", singer "Love" and highlight "Love", both
         * parts get a highlighted "Love", but a match that spans the join is never found.
         */
        return if (!TextUtils.isEmpty(singer)) {
            val singerSuffix = String.format(extras.singerTextPattern, singer)
            val songSinger = SpannableString(singerSuffix)
            val singerColor = resolveColor(context, if (extras.isGray) R.color.white_38 else R.color.c2, extras.nightModeOnly)
            songSinger.setSpan(ForegroundColorSpan(singerColor), 0, songSinger.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            songSinger.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(singerSizeRes)), 0, songSinger.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            highlightText(songSinger, hilightText, highlightColor)
            SpannableStringBuilder().append(songTitle).append(songSinger)
        } else {
            SpannableStringBuilder().append(songTitle)
        }
    }

    /**
     * 生成纵版歌名，titleSizePx 大于 0 时优先于 titleSizeRes
     */
    fun getShowTitleInOneLineVertical(
        isPlaying: Boolean,
        context: Context,
        title: String?,
        hilightText: String,
        @DimenRes titleSizeRes: Int,
        titleSizePx: Int,
        extras: TitleExtras
    ): SpannableStringBuilder {
        val safeTitle = title ?: ""
        val songTitle = SpannableString(safeTitle)
        // Gray always gives c4; otherwise a playing row uses c1 and an idle row uses c2.
        val colorRes = if (isPlaying) {
            if (extras.isGray) R.color.c4 else R.color.c1
        } else {
            if (extras.isGray) R.color.c4 else R.color.c2
        }
        val titleColor = resolveColor(context, colorRes, extras.nightModeOnly)
        val brandColor by lazy { SkinCompatResources.getColor(context, R.color.b2) }
        val grayLightColor by lazy { SkinCompatResources.getColor(context, R.color.brand_highlight_color_57) }
        val highlightColor = if (extras.isGray) grayLightColor else brandColor
        // A positive titleSizePx wins, so 28 gives 28 px, while 0 or a negative value falls back
        // to the dimension resource.
        songTitle.setSpan(AbsoluteSizeSpan(if (titleSizePx <= 0) context.resources.getDimensionPixelSize(titleSizeRes) else titleSizePx), 0, safeTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        songTitle.setSpan(ForegroundColorSpan(titleColor), 0, safeTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        highlightText(songTitle, hilightText, highlightColor)
        return SpannableStringBuilder().append(songTitle)
    }

    fun buildTitleWithIcon(
        context: Context,
        title: String,
        @DrawableRes iconResId: Int,
        iconBounds: Rect?
    ): SpannableString {
        // Two leading spaces: the icon span replaces the first over [0,1) and the second leaves a
        // gap before the title. Without a drawable the text keeps both spaces and shows no icon.
        val builder = SpannableString("  $title")
        val iconDrawable = SkinCompatResources.getDrawable(context, iconResId)
        if (iconDrawable != null) {
            // Without explicit bounds the drawable's minimum width and height are used, and
            // IconImageSpan centers the icon by these bounds.
            iconDrawable.bounds = iconBounds ?: Rect(0, 0, iconDrawable.minimumWidth, iconDrawable.minimumHeight)
            builder.setSpan(IconImageSpan(iconDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    /**
     * JvmOverloads lets Java callers omit trace, which becomes empty before reaching doCollect.
     */
    @JvmOverloads
    fun onCollect(context: Context, songInfo: SongInfo, songFavFrom: Int, favPage: String, trace: String? = null) {
        // The click is recorded on every call, before any check can return.
        ClickStatistics(1010).submit()

        // Online songs skip the network and local-file checks entirely.
        if (songInfo.isOnlineSong()) {
            doCollect(context, songInfo, songFavFrom, favPage, trace ?: "")
            return
        }

        if (!ApnManager.isNetworkAvailable()) {
            ToastBuilder.showErrorKey("NO_NETWORK")
            return
        }

        if (songInfo.isLocalFile() && !songInfo.isDownloaded()) {
            ToastBuilder.showErrorKey("UNSUPPORTED_COLLECT_LOCAL_FILE")
            return
        }

        // Only downloaded or locally cached songs are normalized, and the result serves only to
        // stop on null; doCollect still receives the songInfo passed in.
        val safeSongInfo = if (songInfo.isDownloaded() || songInfo.isCachedLocally()) {
            LocalSongManager.getInstance().normalizeSongInfo(songInfo)
        } else {
            songInfo
        }

        if (safeSongInfo == null) {
            MLog.i("SongInfoUtilsForShow", "[onCollect] songInfo is null, return(001).")
            return
        }

        doCollect(context, songInfo, songFavFrom, favPage, trace ?: "")
    }
    /**
     * Logged-in users toggle at once. Others see a LoginDialog whose callback continues through
     * afterLogin, so the favourite change happens only after a successful login.
     */
    private fun doCollect(context: Context, songInfo: SongInfo, songFavFrom: Int, favPage: String, trace: String) {
        if (UserHelper.isLoggedIn()) {
            toggleFavorite(songInfo, context, songFavFrom, favPage, trace, false)
        } else {
            LoginDialog()
                .setLoginInterface { loginSuccess: Boolean ->
                    afterLogin(songInfo, context, songFavFrom, favPage, trace, loginSuccess)
                }.showInActivity()
        }
    }
    /**
     * Passes haveLogin true, which makes toggleFavorite take the add path even for a song that is
     * already a favourite; the false return goes back to the login callback.
     */
    private fun afterLogin(songInfo: SongInfo, context: Context, songFavFrom: Int, favPage: String, trace: String, loginSuccess: Boolean): Boolean {
        if (loginSuccess) {
            toggleFavorite(songInfo, context, songFavFrom, favPage, trace, true)
        }
        return false
    }
    private fun toggleFavorite(songInfo: SongInfo, context: Context, songFavFrom: Int, favPage: String, trace: String, haveLogin: Boolean) {
        // The favourite state is read before the count update, and !case is the target state, so a
        // favourite song is counted as removed and any other song as added.
        val case = MyFavManager.getInstance().isSongFavorite(songInfo)
        FavorSongServer.updateSongFavNum(songInfo, !case)
        if (case && !haveLogin) {
            PriorityThreadPool.getDefault().submit { removeFavorite(songInfo, songFavFrom, trace, favPage, it) }
        } else {
            if (songInfo.isCopyrightAllowed()) {
                PriorityThreadPool.getDefault().submit { addFavorite(case, songInfo, songFavFrom, trace, favPage, it) }
            } else {
                MyFavManager.showNoCopyrightDialog(songInfo)
            }
        }
    }

    /**
     * Runs on a pool thread; the job context is not used, and the result of deleteFavSong becomes
     * the job result.
     */
    private fun removeFavorite(songInfo: SongInfo, songFavFrom: Int, trace: String, favPage: String, jobContext: ThreadPool.JobContext): Any? {
        val statics = FavStatics(songInfo.songId.toString(), songFavFrom, trace, favPage, false)
        statics.setFrom(songInfo.songKey.toString())
        return MyFavManager.getInstance().deleteFavSong(songInfo)
    }

    /**
     * The reported str3 is "3" when the song was already a favourite and "2" otherwise; the job
     * result is always null.
     */
    internal fun addFavorite(case: Boolean, songInfo: SongInfo, songFavFrom: Int, trace: String, favPage: String, jobContext: ThreadPool.JobContext): Any? {
        PlayerEventFrom.report(1010077, mapOf("str3" to if (case) "3" else "2"))
        val statics = FavStatics(songInfo.songId.toString(), songFavFrom, trace, favPage, true)
        statics.setFrom(songInfo.songKey.toString())
        MyFavManager.getInstance().addFavSong(songInfo)
        return null
    }

    /**
     * The more-actions sheet of a song row: download, singer, album, favourite (MV is left out).
     * The singer and download actions are handed back to the row; [fromPage] is the favourite
     * source reported when the song is collected, [index] the row's position (not used by the
     * sheet itself).
     */
    fun showMoreActionSheet(
        context: Context,
        songInfo: SongInfo,
        fromPage: Int,
        index: Int,
        onDownload: () -> Unit,
        onSinger: (String?) -> Unit
    ) {
        // action flags: 1 download, 2 singer, 4 album, 8 favor, 16 MV
        var actions = if (songInfo.albumId > 0) 15 else 11
        // Without a singer mid the singer bit is cleared, so 15 becomes 13 and 11 becomes 9.
        if (songInfo.singerMid.isNullOrEmpty()) {
            // drop the singer action
            actions = actions and 2.inv()
        }
        MLog.d("SongInfoUtilsForShow", "showMoreActionSheet index: $index, actions: $actions")
        MoreV3Dialog().bind(
            songInfo, actions,
            SongDownloadIcon.createFor(songInfo, false)
        ) { action: Int ->
            when (action) {
                // Each tap carries one flag value; values not matched here, such as 16, do
                // nothing.
                1 -> onDownload()
                2 -> onSinger(songInfo.singerMid)
                4 -> {
                    // Album detail is opened with type "album" and the album id as text, and the
                    // song's trace and tjReport arguments are carried along.
                    val bundle = Bundle().apply {
                        putString("type", "album")
                        putString("id", songInfo.albumId.toString())
                        putAll(UIArgs.withTrace(null, songInfo.trace))
                        putAll(UIArgs.withTjReport(null, songInfo.tjReport))
                    }
                    NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
                }

                // fromPage becomes the favourite source and the current play-from string becomes
                // the favourite page.
                8 -> onCollect(context, songInfo, fromPage, PlayFromHelper.getFromString(), songInfo.trace ?: "")
            }
        }.showInActivity()
    }

    /**
     * Matching is case-sensitive and covers only the first occurrence: in "abcab" the text "ab"
     * colors only [0,2). Empty or absent text leaves the string unchanged.
     */
    fun highlightText(spannableString: SpannableString, hilightText: String, color: Int) {
        if (hilightText.isEmpty()) return
        if (!spannableString.contains(hilightText)) return
        val startIndex = spannableString.indexOf(hilightText)
        val endIndex = startIndex + hilightText.length
        spannableString.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * 用于在标题前添加图标
     */
    private class IconImageSpan(drawable: Drawable) : ImageSpan(drawable) {
        /**
         * Ignores the line's top and bottom and centers the icon on the font's ascent-to-descent
         * band around baseline y. With y 100, ascent -30 and descent 8, the midpoint is (108+70)/2
         * = 89, and bounds with bottom 40 shift the icon up by 20 to 69. Save and restore keep the
         * translation away from later drawing.
         */
        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val bitmapDrawable = drawable
            val fontMetrics = paint.fontMetricsInt
            var transY = (y + fontMetrics.descent + y + fontMetrics.ascent) / 2
            transY -= bitmapDrawable.bounds.bottom / 2

            canvas.save()
            canvas.translate(x, transY.toFloat())
            bitmapDrawable.draw(canvas)
            canvas.restore()
        }
    }
}
