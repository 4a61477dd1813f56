/*
 * Parses an album-detail module response and turns it into a FolderInfo for the detail screens.
 * parse pulls the GetAlbumDetail item out of the ModuleResp and stores it as basicInfo, with a
 * status code, message and timestamp. dirType and toFolderInfo then read basicInfo, so parse
 * should run before them. toFolderInfo caches the FolderInfo it builds in a private field, and
 * every later call returns that same instance.
 */
package com.tencent.qqmusiccar.v2.model.album

import android.os.SystemClock
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.util.TimeUtils
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseMultiRepo
import com.tencent.qqmusiccar.v2.model.folder.IDetailData
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.util.GsonHelper
import java.text.SimpleDateFormat
import java.util.Locale

class SurroundSoundAlbumRespWrapper : QQMusicCarBaseMultiRepo(), IDetailData {

    var basicInfo: AlbumInfoResponse? = null
        private set

    @Transient
    private var folderInfo: FolderInfo? = null
    /**
     * 根据是否是电台或播客返回目录类型
     */
    fun dirType(): Int {
        // Radio is tested before podcast, so a response that is both yields 30. A null basicInfo
        // falls through to 3.
        return if (basicInfo?.isRadio() == true) {
            //电台
            30
        } else if (basicInfo?.isPodcast() == true) {
            //播客
            31
        } else {
            3
        }
    }

    override fun parse(resp: ModuleResp) {
        // The item key is the module and method joined by ModuleRequestHelper, so it must match
        // how the request was registered.
        val item: ModuleResp.ModuleItemResp? =
            resp.items[ModuleRequestHelper.joinModuleAndMethod("music.musichallAlbum.AlbumInfoServer", "GetAlbumDetail")]
        basicInfo = GsonHelper.safeFromJsonElement(item?.jsonData, AlbumInfoResponse::class.java)?.apply {
            customCode = 0
            customErrorMsg = "success"
            customTimestamp = SystemClock.elapsedRealtime()
        } ?: GsonHelper.parseString("{}", AlbumInfoResponse::class.java).apply {
            customCode = -100
            customErrorMsg = "null data"
            customTimestamp = SystemClock.elapsedRealtime()
            module = ""
            method = ""
        }
    }

    fun toFolderInfo(): FolderInfo {
        folderInfo?.let {
            return it
        }
        val folderInfoM = FolderInfo()
        // The folder fields are set only when the nested basicInfo exists; otherwise the
        // FolderInfo keeps its defaults.
        basicInfo?.basicInfo?.let {
            folderInfoM.setFolderTag(it.albumMid)
            folderInfoM.setDissId(it.albumID)
            folderInfoM.setFolderType(dirType())
            folderInfoM.setDissName(it.albumName)
            // publishDate is read with the pattern yyyy-MM-dd in the China locale.
            folderInfoM.setCreateTs(
                TimeUtils.parseTime(
                    it.publishDate,
                    SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.CHINA
                    )
                )
            )
            folderInfoM.setAlbum(
                AlbumUrlBuilder.buildPhotoUrlByMid(
                    if (it.pmid.isNotEmpty()) it.pmid
                    else it.albumMid, 0
                )
            )
        }

        // Only the first singer in the list is used.
        basicInfo?.singer?.let {
            if (it.singerList.isNotEmpty()) {
                folderInfoM.setCoverUrl(it.singerList.first().name)
            }
        }
        folderInfo = folderInfoM
        return folderInfoM
    }
}
