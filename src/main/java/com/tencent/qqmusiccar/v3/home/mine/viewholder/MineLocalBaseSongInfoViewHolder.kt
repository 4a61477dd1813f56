/*
 * Serves as the base holder for local-song rows. Rows whose file cannot be read are drawn gray.
 * playLocalSong either plays the adapter's whole song list starting at the tapped song, or, when
 * the file is unreadable and storage permission is missing, shows a confirm dialog whose confirm
 * button starts the permission request. That request explains itself with a rationale dialog and
 * sends blocked permissions to the settings screen. The canReadLocalFile extension at the end
 * decides readability for both the gray state and the play check.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.os.Build
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.storage.permission.PermissionCallback
import com.tencent.qqmusic.storage.permission.PermissionReport
import com.tencent.qqmusic.storage.permission.PermissionRequest
import com.tencent.qqmusic.storage.permission.PermissionResult
import com.tencent.qqmusic.storage.store.StorePermissionHelper
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.activity.BaseScreenAdapterActivity
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.ConfirmDialog
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.common.song.SongInfoV3ViewHolder
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import java.io.File

open class MineLocalBaseSongInfoViewHolder constructor(itemView: View, cleanAdapter: CleanAdapter) :
    SongInfoV3ViewHolder(itemView, cleanAdapter) {

    private var song: SongInfo? = null

    private val localMusicViewModel: LocalMusicViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance(), LocalMusicViewModel.provideFactory())
            .get(LocalMusicViewModel::class.java)
    }

    /**
     * The listener is created once per holder, on first use. It looks up the top activity at click
     * time rather than at creation, so the request goes to whichever screen is in front when the
     * user confirms. It casts that activity to BaseScreenAdapterActivity to get its result
     * launcher.
     */
    private val requestPermission: View.OnClickListener by lazy {
        View.OnClickListener {
            val activity = ActivityUtils.getTopActivity()
            StorePermissionHelper.requestStoragePermission(
                activity!!,
                (activity as BaseScreenAdapterActivity).mActivityResultHelper.getLauncher(),
                object : PermissionCallback {
                    override fun showRationaleDialog(request: PermissionRequest) {
                        // On Android 11 (API level R) and newer the text names all-files access;
                        // older versions name storage permission.
                        val permissionText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            "所有文件管理权限"
                        } else {
                            "存储权限"
                        }

                        NoticeDialog()
                            .setTitle("权限申请说明")
                            .setMsg(
                                "请求${permissionText}用于设备本地歌曲扫描、展示、播放。"
                            )
                            .setButtonText("我知道了")
                            .setPositiveClickListener {
                                // The pending permission request continues only after the user
                                // acknowledges the explanation.
                                request.proceed()
                            }
                            .showInActivity()
                    }

                    override fun onPermissionsChecked(permissions: Array<String>) {
                    }

                    // Blocked permissions cannot be requested again from inside the app, so the
                    // user is sent to the settings page. If opening that page throws, a toast is
                    // shown instead.
                    override fun handleBlockedPermissions(blockedPermissions: List<PermissionReport>) {
                        try {
                            StorePermissionHelper.openManageAllFilesSettings(
                                activity, blockedPermissions
                            )
                        } catch (e: Exception) {
                            ToastBuilder.showShortKeyTextArgs("REQUEST_READ_PERMISSION_ERROR")
                        }
                    }

                    override fun onPermissionResult(
                        result: PermissionResult,
                        canSkipRationale: Boolean
                    ) {
                    }
                })
        }
    }

    /**
     * A row is gray only when its file is unreadable. Songs without a file path count as readable,
     * so they are not grayed.
     */
    override fun isShowGray(data: SongInfo?): Boolean {
        return !data.canReadLocalFile
    }

    /**
     * Returns false when data is null or when the permission dialog was shown instead of playing.
     * Otherwise it returns true, even when the song is not in the adapter list and nothing plays.
     * When type is given, it is appended to the current from-path list; otherwise the existing
     * from-path string is used.
     */
    fun playLocalSong(data: SongInfo?, type: Int? = null) : Boolean {
        if (data == null) {
            return false
        }
        // Permission is asked for only when the file is unreadable and storage permission is also
        // missing. An unreadable file with permission already granted falls through and the play
        // request is still made.
        if (!data.canReadLocalFile && !StorePermissionHelper.hasStoragePermission(ActivityUtils.getTopActivity())) {
            song = data
            ConfirmDialog(
                ActivityUtils.getTopActivity(),
                "播放本地歌曲需要申请文件读写权限，以便访问本地歌曲文件，请点击确认前往开启",
                positiveListener = requestPermission
            ).show()
            return false
        }
        val adapter = getCleanAdapter()
        val list = adapter.getData<SongInfo>(SongInfo::class.java)
        if (list != null) {
            val playerStateViewModel =
                ViewModelProvider(MusicApplication.getInstance()).get(
                    PlayerStateViewModel::class.java
                )
            // indexOf compares with equals, so if the list holds duplicates the first match wins.
            // A result of -1 becomes null and skips playback.
            val index = list.indexOf(data).takeIf { it >= 0 }
            if (index != null) {
                val newList = list.toMutableList() // 播放列表的copy
                val from = getPlayListType()
                val listId = getPlayListId()
                val extraInfo = ExtraInfo().setFromPath(
                    if (type == null) {
                        PlayFromHelper.getFromString()
                    } else {
                        PlayFromHelper.joinFromLists(
                            PlayFromHelper.getFromList(),
                            listOf(type)
                        )
                    }
                )
                // Playback starts at the tapped song's index in the copied list, tagged with this
                // holder's play-list type, list id and target quality.
                playerStateViewModel.playSongList(
                    index,
                    newList,
                    from,
                    listId,
                    "",
                    extraInfo,
                    targetQuality()
                )
            }
        }
        return true
    }

    override fun canShowCollect(): Boolean {
        return true
    }
}

/**
 * Whether the song's local file can be read. A song without a file path counts as readable.
 */
public val SongInfo?.canReadLocalFile: Boolean
    /**
     * The switch check runs first. When the bit tested in switches3 entry 1007 is set and the
     * proxy reports the call as supported, the proxy's boolean result is returned and the checks
     * below are skipped.
     */
    public get() {
        val switcher = SwordSwitches.switches3
        if (switcher != null && (switcher[1007].toInt() shr 4 and 0x1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(this, null, 30461)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // A song that SongInfoHelper reports as unavailable counts as unreadable even if it has a
        // path.
        if (SongInfoHelper.isLocalFileUnavailable(this)) {
            return false
        }
        // A null receiver and a null path both become an empty path, which counts as readable. For
        // example, a song with no filePath returns true, while a path to a missing file returns
        // false from File.canRead.
        var path: String? = this?.filePath
        if (path == null) {
            path = ""
        }
        return if (path.length == 0) true else File(path).canRead()
    }
