/*
 * Keeps a single media-style playback notification in step with the player: the current song, its
 * cover, the play or pause state, the favorite status and the desktop lyric setting. The init
 * block subscribes to album cover and play state changes, favorite list events and a local lyric
 * broadcast, and every one of these leads to refreshNotificationAll. That method reads the current
 * song and its cover, then on the main thread refreshNotificationUI builds a new Notification
 * through createNotification and posts it under one fixed id, replacing the previous one.
 * cancelNotification removes it using the same id.
 */
package com.tencent.qqmusicplayerprocess.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.getSingerName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.listener.FavSongListListener
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.service.MainService
import com.tencent.qqmusiccar.v2.utils.bitmap.ImageViewHelper
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * As a Kotlin object, its init block runs once, on first access. The listeners below are
 * registered only after some code first touches this object, and they are never removed.
 */
object PlayerNotificationManager {
    private const val TAG = "PlayerNotificationUtils"

    /**
     * Both notify and cancel use this id, so each refresh replaces the existing notification
     * instead of adding another.
     */
    private const val NOTIFICATION_ID = 2

    private val notificationManager: NotificationManager

    init {
        notificationManager =
            MusicApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        DefaultPlayerRepository.getAlbumCover().observeForever {
            refreshNotificationAll()
        }

        // Only the playing and paused states trigger a refresh; any other state the repository
        // emits leaves the notification as it was.
        DefaultPlayerRepository.getPlayState().observeForever {
            if (PlayStateProxyHelper.isPlaying()) {
                refreshNotificationAll()
            } else if (PlayStateProxyHelper.isPaused()) {
                refreshNotificationAll()
            }
        }

        MyFavManager.getInstance().addListener(object : FavSongListListener {
            override fun onAddFavSongSuc(songInfo: SongInfo?) {
                refreshNotificationAll()
            }

            override fun onDeleteFavSongSuc(songInfo: SongInfo?) {
                refreshNotificationAll()
            }

            override fun onLoadFavSongSuc(favSongList: ArrayList<SongInfo>?) {
                refreshNotificationAll()
            }

            // A failed favorite operation changes nothing, so the notification is not rebuilt.
            override fun onFavSongOperationFail(errorCode: Int, songInfo: SongInfo?) {

            }
        })

        LocalBroadcastManager.getInstance(MusicApplication.getContext())
            .registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // The IntentFilter already limits delivery to this action, and the check
                    // repeats it. A lyric change rebuilds the notification, which rereads the
                    // desktop lyric setting.
                    if (intent?.action == "action_lyric_changed") {
                        refreshNotificationAll()
                    }
                }
            }, IntentFilter("action_lyric_changed"))
    }

    /**
     * 显示视觉图和播放的歌曲到桌面
     */
    private fun notifyNotification(notification: Notification): Boolean {
        // An exception from the system call is logged and turned into false instead of being
        // thrown to the caller.
        try {
            notificationManager.notify(NOTIFICATION_ID, notification)
            MLog.d(TAG, "notifyNotification success")
            return true
        } catch (e: Exception) {
            MLog.e(TAG, "notifyNotification exception.", e)
        }
        return false
    }

    /**
     * 异步执行的真正刷新通知UI的逻辑
     *
     * @param songName   歌曲名
     * @param singerName 歌手名
     * @param bitmap     大图标
     */
    private fun refreshNotificationUI(songName: String, singerName: String, bitmap: Bitmap?) {
        // Building and posting are wrapped together, so any failure, including one inside
        // createNotification, is only logged and the earlier notification stays as it was.
        try {
            val startTime = System.currentTimeMillis()
            val globalContext = MusicApplication.getContext()
            val notification = createNotification(songName, singerName, bitmap, globalContext)
            QLog.debug(
                TAG,
                "refreshNotificationUI createNotification use time: " + (System.currentTimeMillis() - startTime)
            )
            notifyNotification(notification)
            QLog.info(TAG, "refreshNotificationUI startForeground")
        } catch (e: Exception) {
            QLog.errorThrowable(TAG, e)
        }
    }

    /**
     * 取消桌面显示的通知栏
     */
    fun cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    /**
     * Create the notification.
     *
     * @param songName   the song name
     * @param singerName the singer name
     * @param bitmap     the image
     * @param context    the context
     * @return a new notification
     */
    fun createNotification(
        songName: String, singerName: String, bitmap: Bitmap?, context: Context
    ): Notification {
        // From Android 12 on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // set there; older versions get no extra flags.
        val pendingFlags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0

        val isPlaying = PlayStateProxyHelper.isPlaying()

        // The middle button reflects the state when the notification is built: while playing it
        // shows pause, otherwise play. A refresh is therefore needed after each state change to
        // keep it correct.
        val resPlay = if (isPlaying) R.drawable.notification_pause else R.drawable.notification_play
        val labelPlay = if (isPlaying) "暂停" else "播放"

        // Tapping the notification body opens the launch activity of the package named here.
        val content = PendingIntent.getActivity(
            context,
            100,
            context.packageManager.getLaunchIntentForPackage("com.tencent.qqmusicpad"),
            pendingFlags
        )

        // Each control button sends MainService its own WIDGET_CONTROL_COMMAND value, and the
        // request code equals that value. Intents that differ only in extras count as the same
        // PendingIntent, so the distinct request codes keep the five actions apart.
        var pi = Intent(context, MainService::class.java)
        pi.putExtra("WIDGET_CONTROL_COMMAND", 4)
        val prevIntent = PendingIntent.getService(context, 4, pi, pendingFlags)

        pi = Intent(context, MainService::class.java)
        pi.putExtra("WIDGET_CONTROL_COMMAND", 3)
        val playIntent = PendingIntent.getService(context, 3, pi, pendingFlags)

        pi = Intent(context, MainService::class.java)
        pi.putExtra("WIDGET_CONTROL_COMMAND", 5)
        val nextIntent = PendingIntent.getService(context, 5, pi, pendingFlags)

        // With no current song the id falls back to 0L, so the favorite state is whatever
        // containsSongId reports for 0.
        val isFavSong = MyFavManager.getInstance().containsSongId(
            MusicPlayerHelper.getInstance().currentSong?.songId ?: 0L
        )
        val favIcon =
            if (isFavSong) R.drawable.player_notification_is_favorite else R.drawable.player_notification_not_favorite
        // This repeats the lookup made for isFavSong, so the icon and title agree unless the
        // favorite list changes between the two calls.
        val favTitle = if (MyFavManager.getInstance().containsSongId(
                MusicPlayerHelper.getInstance().currentSong?.songId
                    ?: 0L
            )
        ) "已收藏" else "收藏"
        pi = Intent(context, MainService::class.java)
        pi.putExtra("WIDGET_CONTROL_COMMAND", 16)
        val favIntent = PendingIntent.getService(context, 16, pi, pendingFlags)


        // The setting is read twice, and both the icon and the label follow its value at build
        // time.
        val lyricIcon =
            if (QQPlayerPreferences.getInstance().isDeskLyricEnabled) R.drawable.player_notification_lyric_opened else R.drawable.player_notification_lyric_closed
        val lyricTitle =
            if (QQPlayerPreferences.getInstance().isDeskLyricEnabled) "显示桌面歌词" else "隐藏桌面歌词"
        pi = Intent(context, MainService::class.java)
        pi.putExtra("WIDGET_CONTROL_COMMAND", 7)
        val lyricIntent = PendingIntent.getService(context, 7, pi, pendingFlags)

        val mediaSessionToken =
            QQMusicServiceProxyHelper.getMediaSessionToken()
        val mediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
        // These are indexes into the actions in the order they are added below: 0 favorite, 1
        // previous, 2 play or pause, 3 next, 4 lyric. The compact view therefore shows previous,
        // play or pause and next.
        mediaStyle.setShowActionsInCompactView(1, 2, 3)
        mediaStyle.setMediaSession(mediaSessionToken)

        val notification: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MLog.d(TAG, "generateNotification when upper android O")
            // From Android O on, a notification must name a channel; this branch passes
            // "qqmusic-edge".
            val builder = androidx.core.app.NotificationCompat.Builder(context, "qqmusic-edge")
            // setVisibility(1) matches NotificationCompat.VISIBILITY_PUBLIC, so the full content
            // shows on the lock screen. The order of the addAction calls must stay in step with
            // the compact view indexes set above.
            builder
                .setContentTitle(songName)
                .setSmallIcon(R.drawable.widget_qqmusic_icon)//设置小图标
                .setContentText(singerName)
                .setContentIntent(content)
                .setCategory("service")
                .setStyle(mediaStyle)
                .setVisibility(1)
                .addAction(
                    androidx.core.app.NotificationCompat.Action.Builder(
                        favIcon,
                        favTitle, favIntent
                    ).build()
                )
                .addAction(
                    androidx.core.app.NotificationCompat.Action.Builder(
                        R.drawable.notification_prev, "上一曲", prevIntent
                    ).build()
                )
                .addAction(
                    androidx.core.app.NotificationCompat.Action.Builder(
                        resPlay, labelPlay, playIntent
                    ).build()
                )
                .addAction(
                    androidx.core.app.NotificationCompat.Action.Builder(
                        R.drawable.notification_next,
                        "下一曲",
                        nextIntent
                    ).build()
                )
                .addAction(
                    androidx.core.app.NotificationCompat.Action.Builder(
                        lyricIcon, lyricTitle, lyricIntent
                    ).build()
                )

            //设置大图标
            if (bitmap != null && !bitmap.isRecycled()) {
                // A recycled bitmap cannot be drawn, so only a live cover becomes the large icon;
                // otherwise the notification has none.
                builder.setLargeIcon(bitmap)
            }
            notification = builder.build()
        } else {
            MLog.d(TAG, "generateNotification when upper android JELLY_BEAN")
            // This branch builds without a channel id and also sets a transparent accent color;
            // otherwise it adds the same content and actions as the branch above.
            val builder = androidx.core.app.NotificationCompat.Builder(context)

            val xmBuilder = builder
                .setContentTitle(songName)
                .setSmallIcon(R.drawable.widget_qqmusic_icon)//设置小图标
                .setColor(SkinCompatResources.getColor(R.color.transparent))
                .setContentText(singerName)
                .setContentIntent(content)
                .setStyle(mediaStyle)
                .setVisibility(1)
                .addAction(
                    androidx.core.app.NotificationCompat.Action.Builder(
                        favIcon,
                        favTitle, favIntent
                    ).build()
                )
                .addAction(
                    androidx.core.app.NotificationCompat.Action.Builder(
                        R.drawable.notification_prev, "上一曲", prevIntent
                    ).build()
                )
                .addAction(
                    androidx.core.app.NotificationCompat.Action.Builder(
                        resPlay, labelPlay, playIntent
                    ).build()
                )
                .addAction(
                    androidx.core.app.NotificationCompat.Action.Builder(
                        R.drawable.notification_next,
                        "下一曲",
                        nextIntent
                    ).build()
                )
                .addAction(
                    androidx.core.app.NotificationCompat.Action.Builder(
                        lyricIcon, lyricTitle, lyricIntent
                    ).build()
                )

            //设置大图标
            if (bitmap != null && !bitmap.isRecycled()) {
                // NotificationCompat.Builder setters return the same builder, so setting the icon
                // on builder also affects xmBuilder, which is built next.
                builder.setLargeIcon(bitmap)
            }
            notification = xmBuilder.build()
        }
        return notification
    }

    /**
     * 刷新整个通知栏显示的UI
     */
    fun refreshNotificationAll() {
        // The song is read on the calling thread and captured. When there is none the method
        // returns early and leaves any existing notification untouched.
        val song = DefaultPlayerRepository.getCurrentSong().value?.getOrNull()
        if (song == null) return
        // The name, singer and cover are read inside the posted block, so the cover may be newer
        // than the song captured above.
        runOnMainThread {
            val songName = song.songName
            // A missing singer becomes empty content text.
            val singerName = getSingerName(song) ?: ""
            val drawable = DefaultPlayerRepository.getAlbumCover().value?.getOrNull()
            // A null cover drawable is passed to drawableToBitmap as is, and its result goes to
            // createNotification, where a null bitmap means no large icon.
            refreshNotificationUI(songName, singerName, ImageViewHelper.drawableToBitmap(drawable))
        }
    }
}
