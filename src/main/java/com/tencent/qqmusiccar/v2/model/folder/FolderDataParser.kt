/*
 * Merges a freshly fetched folder description and detail response into a cached FolderInfo and
 * persists what changed. For designated-type folders, updateFolderInfoNew compares FolderDesInfo
 * fields with FolderInfo properties, copies changed values onto the object and collects the
 * matching columns in one ContentValues, which UserDBAdapter writes in a single update. Fields
 * from the response's basicInfo are compared as a group and, if any differ, written together.
 * Afterwards every folder gets updateFromDesInfoFull. A second, separate timetag write follows
 * when the response's modify time is not older than the cached one.
 */
package com.tencent.qqmusiccar.v2.model.folder

import android.content.ContentValues
import android.text.TextUtils
import com.tencent.qqmusic.common.pojo.FolderDesInfo
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager

class FolderDataParser {

    companion object {

        /**
         * Returns true when folder fields changed and were written to the database.
         */
        @JvmStatic
        fun updateFolderInfoNew(
            folderInfo : FolderInfo,
            folderDesInfo : FolderDesInfo,
            gson: FolderDetailRespGson
        ): Boolean {
            // Stays false for folders that are not of the designated type, since neither the
            // comparisons nor the first database write run for them.
            var mRet = false
            // Only designated-type folders are diffed field by field; all other folders skip
            // straight to the full refresh below.
            if (folderInfo.isDesignatedType) {
                // Collects only the columns whose values changed, so the single update below
                // touches just those columns.
                val folderval = ContentValues()
                var dbupdate = false
                if (folderInfo.nickName != folderDesInfo.subtitle) {
                    MLog.i("FolderDetailRespGson", "New cgi des set big pic:" + folderDesInfo.subtitle + " old:" + folderInfo.nickName)
                    folderInfo.nickName = folderDesInfo.subtitle
                    dbupdate = true
                    folderval.put("foldertext2", folderInfo.nickName)
                }
                if (folderInfo.displayName != folderDesInfo.coverUrl) {
                    MLog.i("FolderDetailRespGson", "New cgi des set pic:" + folderDesInfo.coverUrl + " old:" + folderInfo.displayName)
                    folderInfo.album = folderDesInfo.coverUrl
                    dbupdate = true
                    folderval.put("exten4", folderInfo.displayName)
                }
                // The creator's head URL is checked only when the creator has a nickname; with a
                // null nickname neither column is touched.
                if (folderDesInfo.creator?.nickName != null) {
                    if (folderDesInfo.creator?.nickName != folderInfo.coverUrl) {
                        folderInfo.coverUrl = folderDesInfo.creator?.nickName
                        dbupdate = true
                        folderval.put("exten3", folderInfo.coverUrl)
                    }
                    if (folderDesInfo.creator?.headUrl != null) {
                        if (folderDesInfo.creator?.headUrl != folderInfo.label) {
                            folderInfo.label = folderDesInfo.creator?.headUrl
                            dbupdate = true
                            folderval.put("user_avatorurl", folderInfo.label)
                        }
                    }
                }
                // A null shortDesc always counts as a change, so foldertext1 is rewritten with
                // null on every call where it is null.
                if (folderDesInfo.shortDesc == null || folderDesInfo.shortDesc != folderInfo.titleAlt) {
                    folderInfo.titleAlt = folderDesInfo.shortDesc
                    dbupdate = true
                    folderval.put("foldertext1", folderDesInfo.shortDesc)
                }
                // The collected flag is stored as an integer column: true becomes 1 and false
                // becomes 0.
                if (folderDesInfo.isCollected != folderInfo.isOnline()) {
                    folderInfo.isOnline = folderDesInfo.isCollected
                    dbupdate = true
                    folderval.put("folder_submission_status", if (folderDesInfo.isCollected) 1 else 0)
                }
                // As with shortDesc, a null summary always marks the row for update and writes
                // null into pic_jumpurl.
                if (folderDesInfo.summary == null || folderDesInfo.summary != folderInfo.extra) {
                    folderInfo.setExtraData(folderDesInfo.summary)
                    dbupdate = true
                    folderval.put("pic_jumpurl", folderDesInfo.summary)
                }
                // Any positive song count is written on every call even if unchanged; a count of
                // zero or less is written only when it differs from subType. For example,
                // songCount 12 always writes, 0 against subType 5 writes, and 0 against subType 0
                // does not.
                if (folderDesInfo.songCount > 0) {
                    folderInfo.setSubTypeValue(folderDesInfo.songCount)
                    dbupdate = true
                    folderval.put("order_num", folderDesInfo.songCount)
                } else if (folderDesInfo.songCount != folderInfo.subType) {
                    folderInfo.setSubTypeValue(folderDesInfo.songCount)
                    folderval.put("order_num", folderDesInfo.songCount)
                    dbupdate = true
                }
                // Tags are rewritten only when both the joined names and the joined keys differ
                // from the cached values; if just one of them differs, neither property nor column
                // changes.
                if (FolderDesInfo.joinTagNames(folderDesInfo.tags) != folderInfo.thumb) {
                    if (FolderDesInfo.joinTagKeys(folderDesInfo.tags) !=
                        folderInfo.extraUrl) {
                        folderInfo.thumb = FolderDesInfo.joinTagNames(folderDesInfo.tags)
                        folderInfo.extraUrl = FolderDesInfo.joinTagKeys(folderDesInfo.tags)
                        dbupdate = true
                        folderval.put("folder_label_id",
                            FolderDesInfo.joinTagNames(folderDesInfo.tags))
                        folderval.put("folder_label_name",
                            FolderDesInfo.joinTagKeys(folderDesInfo.tags))
                    }
                }
                // A null description is ignored, leaving the cached sign as it was.
                if (folderDesInfo.desc != null) {
                    if (folderDesInfo.desc != folderInfo.sign) {
                        folderInfo.sign = folderDesInfo.desc
                        dbupdate = true
                        folderval.put("folder_des_content", folderDesInfo.desc)
                    }
                }
                // Empty or null creator strings here are skipped, so a blank value never
                // overwrites a cached one.
                if (!TextUtils.isEmpty(folderDesInfo.creator.qqNumber)) {
                    if (folderDesInfo.creator.qqNumber != folderInfo.coverUrlTemp) {
                        folderInfo.coverUrlTemp = folderDesInfo.creator.qqNumber
                        dbupdate = true
                        folderval.put("encrypt_uin", folderDesInfo.creator.qqNumber)
                    }
                }
                if (!TextUtils.isEmpty(folderDesInfo.creator.intro)) {
                    if (folderDesInfo.creator.intro != folderInfo.brief) {
                        folderInfo.brief = folderDesInfo.creator.intro
                        dbupdate = true
                        folderval.put("folder_ai_uin", folderDesInfo.creator.intro)
                    }
                }
                if (!TextUtils.isEmpty(folderDesInfo.creator.website)) {
                    if (folderDesInfo.creator.website != folderInfo.slogan) {
                        folderInfo.slogan = folderDesInfo.creator.website
                        dbupdate = true
                        folderval.put("folder_ai_encrypt_uin", folderDesInfo.creator.website)
                    }
                }
                // Starts true and is only lowered inside the null check below, so without
                // basicInfo the group is treated as unchanged and not written.
                var isFolderDetailIdentical = true
                if (gson.basicInfo != null) {
                    // Each line ANDs one comparison into the running result. The dissType values
                    // 1, 2 and 3 must match isPrimary, isDesignated and isValidSong: with dissType
                    // 2, a folder that is designated but neither primary nor valid-song stays
                    // identical on all three.
                    isFolderDetailIdentical = folderInfo.isPrimary() == (gson.basicInfo?.dissType == 1) && isFolderDetailIdentical
                    // All basicInfo comparisons run only inside this null check; without basic
                    // info the group is left as it is.
                    isFolderDetailIdentical = folderInfo.isDesignated == (gson.basicInfo!!.dissType == 2) && isFolderDetailIdentical
                    isFolderDetailIdentical = folderInfo.isValidSong == (gson.basicInfo!!.dissType == 3) && isFolderDetailIdentical
                    // The red-song update time is compared as a string against the folder's mid,
                    // and the update count against its count.
                    isFolderDetailIdentical = folderInfo.getMid() == gson.basicInfo!!.redSongUpdateTime.toString() && isFolderDetailIdentical
                    isFolderDetailIdentical = folderInfo.getCount() == gson.basicInfo!!.songUpdateNum && isFolderDetailIdentical
                    // First requires that the cached briefIntro and picUrl2 are both empty or both
                    // non-empty; the next line compares their text only when briefIntro is
                    // non-empty.
                    isFolderDetailIdentical = TextUtils.isEmpty(folderInfo.briefIntro) == TextUtils.isEmpty(gson.basicInfo!!.picUrl2) && isFolderDetailIdentical
                    isFolderDetailIdentical = if (TextUtils.isEmpty(folderInfo.briefIntro)) isFolderDetailIdentical else (folderInfo.briefIntro == gson.basicInfo!!.picUrl2 && isFolderDetailIdentical)
                }

                // Reachable only when basicInfo was non-null, because the flag can fall to false
                // only inside that check; all five columns are written together even if just one
                // comparison failed.
                if (!isFolderDetailIdentical) {
                    dbupdate = true
                    folderval.put("diss_type", gson.basicInfo?.dissType)
                    folderval.put("algorithm_id", gson.basicInfo?.dirId)
                    folderval.put("song_update_time", gson.basicInfo?.redSongUpdateTime)
                    folderval.put("song_update_num", gson.basicInfo?.songUpdateNum)
                    folderval.put("pic_with_name", gson.basicInfo?.picUrl2)
                }
                // The isshow column takes isShow as read back after setEnabledFlag, and the
                // recent-play list manager is handed the updated folder.
                if (folderDesInfo.isPublic != folderInfo.isShow) {
                    folderInfo.setEnabledFlag(folderDesInfo.isPublic)
                    dbupdate = true
                    folderval.put("isshow", if (folderInfo.isShow) 1 else 0)
                    SimpleRecentPlayListManager.getInstance()
                        .updateFolderInfo(folderInfo)
                }
                // Also pushes the folder to the recent-play list manager, so when both visibility
                // and list type change it is updated twice in one call.
                if (folderDesInfo.listType != folderInfo.rank) {
                    folderInfo.rank = folderDesInfo.listType
                    dbupdate = true
                    folderval.put("interactiveMask", folderInfo.rank)
                    SimpleRecentPlayListManager.getInstance()
                        .updateFolderInfo(folderInfo)
                }
                if (folderDesInfo.banner != folderInfo.creatorNick) {
                    folderInfo.creatorNick = folderDesInfo.banner
                    dbupdate = true
                    folderval.put("interactiveAvatarUrls", folderInfo.creatorNick)
                }
                if (folderDesInfo.folderType != folderInfo.sortType) {
                    folderInfo.sortType = folderDesInfo.folderType
                    dbupdate = true
                    folderval.put("interactiveUserCount", folderInfo.sortType)
                }
                // An empty title never replaces the cached name.
                if (!TextUtils.isEmpty(folderDesInfo.title)) {
                    if (folderDesInfo.title != folderInfo.titleName) {
                        folderInfo.dissName = folderDesInfo.title
                        dbupdate = true
                        folderval.put("foldername", folderDesInfo.title)
                    }
                }
                if (folderDesInfo.folderDesc != folderInfo.subName) {
                    folderInfo.subName = folderDesInfo.folderDesc
                    dbupdate = true
                    folderval.put("key_diy_folder_head_url", folderInfo.subName)
                }
                if (folderDesInfo.folderName != folderInfo.sourceUrl) {
                    folderInfo.location = folderDesInfo.folderName
                    dbupdate = true
                    folderval.put("key_diy_folder_background_url", folderInfo.sourceUrl)
                }
                // Stored as 1 or 0, like the other boolean columns.
                if (folderDesInfo.isTop != folderInfo.isSelectable) {
                    folderInfo.isSelectable = folderDesInfo.isTop
                    dbupdate = true
                    folderval.put("key_diy_folder_is_multi_color",
                        if (folderInfo.isSelectable) 1 else 0)
                }
                if (folderDesInfo.tagText != folderInfo.ownerName) {
                    folderInfo.ownerName = folderDesInfo.tagText
                    dbupdate = true
                    folderval.put("key_diy_folder_header_video_vid", folderInfo.ownerName)
                }
                if (folderDesInfo.ownerNick != folderInfo.desc) {
                    folderInfo.description = folderDesInfo.ownerNick
                    dbupdate = true
                    folderval.put("key_diy_folder_audio_effect_id", folderInfo.desc)
                }
                if (folderDesInfo.ownerAvatar != folderInfo.summary) {
                    folderInfo.intro = folderDesInfo.ownerAvatar
                    dbupdate = true
                    folderval.put("key_diy_folder_audio_effect_type", folderInfo.summary)
                }
                if (folderDesInfo.ownerSign != folderInfo.shareLink) {
                    folderInfo.shareLink = folderDesInfo.ownerSign
                    dbupdate = true
                    folderval.put("key_diy_folder_audio_effect_name", folderInfo.shareLink)
                }
                if (folderDesInfo.isEnabled != folderInfo.isOpen) {
                    folderInfo.isOpen = folderDesInfo.isEnabled
                    dbupdate = true
                    folderval.put("key_diy_folder_is_open_diy_folder",
                        if (folderInfo.isOpen) 1 else 0)
                }
                // One database write covers every column collected above; nothing is written when
                // no field changed.
                if (dbupdate) {
                    UserDBAdapter.updateFolder(folderInfo, folderval)
                }
                // The return value reflects only this diff-driven write, not the timetag write
                // further down.
                mRet = dbupdate
            }
            // Runs for every folder, designated or not, after the database update, so the full
            // refresh never adds columns to the ContentValues written above.
            folderInfo.updateFromDesInfoFull(folderDesInfo)
            if (folderInfo.isPrimary()) {
            } else if (folderInfo.isDesignated) {
            } else if (folderInfo.isValidSong) {
            }
            // Writes the response's modify time as foldertimetag when it is equal to or newer than
            // the cached modifyTime and the folder is of the designated type. For example, 500
            // against 500 still writes. The write is separate from the one above, and the time is
            // also stored in createTs.
            if (gson.basicInfo != null) {
                if (gson.basicInfo?.motifyTime!! >= folderInfo.modifyTime
                    && folderInfo.isDesignatedType
                ) {
                    MLog.i("FolderDetailRespGson", "parseFolderDataNew mGetFolderSongRequests timetag:" + folderInfo.titleName +
                        folderInfo.dissId)
                    val folderval = ContentValues()
                    folderval.put("foldertimetag", gson.basicInfo?.motifyTime)
                    UserDBAdapter.updateFolder(folderInfo, folderval)
                    folderInfo.createTs = gson.basicInfo?.motifyTime!!
                }
            }
            // True only when the designated-type diff found at least one change and wrote it.
            return mRet
        }
    }

}
