package com.tencent.qqmusiccommon.room.entity

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.TrackAction
import com.tencent.qqmusic.openapisdk.model.song.SongExtra
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper

/**
 * Maps a stored row back to a SongInfo. Nullable columns fall back to defaults here: type,
 * subFlag, subFlag2 and sourceType become 0, producer and version strings become empty, and
 * playable becomes true, so rows saved before those columns were filled still read as playable.
 * trackAction and songExtra are parsed from stored JSON through safeFromJsonString.
 */
fun SongEntity.toSongInfo(): SongInfo = SongInfo(
    id = songId,
    mid = mid,
    name = name,
    subtitle = subtitle,
    type = type ?: 0,
    albumMid = albumMid,
    albumName = albumName,
    albumCover = albumCover,
    genre = genre,
    language = language,
    publishTime = publishTime,
    desc = description,
    trackNumber = trackNumber,
    lyricId = lyricId,
    bitrate = bitrate,
    timeLength = duration,
    volume = volume,
    file = fileName,
    copyright = copyright,
    copyrightUrl = copyrightUrl,
    status = status,
    owner = owner,
    ranking = ranking,
    singers = singers?.map { it.toSinger() } ?: emptyList(),
    songOrderNum = index,
    artistImage = artistImage,
    copyrightType = copyrightType,
    pictureUrl = pictureUrl,
    lyricUrl = lyricUrl,
    previewUrl = previewUrl,
    shareUrl = shareUrl,
    shareTitle = shareTitle,
    shareDesc = shareDesc,
    shareIcon = shareImage,
    shareJump = shareLink,
    vipFlag = vipFlag,
    vipDesc = vipDesc,
    tranContent = lyricTrans,
    romaContent = lyricRoma,
    alias = subtitleAlt,
    vipIcon = vipIcon,
    vipTip = vipTip,
    mvId = mvId,
    mvVid = mvVid,
    songListId = sdkId,
    qualityFlag = qualityFlag,
    qualityMask = qualityMask,
    fileSize = fileSize,
    pay = pay,
    payFlag = payFlag,
    payStatus = payStatus,
    payType = payType,
    payMode = payMode,
    payPrice = payPrice,
    payDiscount = payDiscount,
    payAlbum = payAlbum,
    payAlbumPrice = payAlbumPrice,
    payTrackMonth = payTrackMonth,
    payTrackPrice = payTrackPrice,
    payDesc = payDesc,
    pvFlag = pvFlag,
    pvStatus = pvStatus,
    trackType = trackType,
    trackStatus = trackStatus,
    editor = editor,
    editorId = editorId,
    label = label,
    createdAt = createdAt,
    indexStr = tags,
    chorusFlag = chorus,
    dolbyFlag = dolby,
    fileMask = fileMask,
    fileFlag = fileFlag,
    fileMd5 = fileMd5,
    fileUrl = fileUrl,
    rankPos = rankPos,
    tailText = tailText,
    trackAction = GsonHelper.safeFromJsonString(actionJson, TrackAction::class.java),
    relation = relation,
    relationId = relationId,
    loudness = loudness,
    peak = peak,
    uploadTime = uploadTime,
    seqNo = seqNo,
    seqSub = seqSub,
    songExtra = GsonHelper.safeFromJsonString(extraJson, SongExtra::class.java),
    qualities = qualities,
    producer = producer ?: "",
    lang = lang,
    lastModified = lastModified,
    versionName = versionName ?: "",
    versionDesc = versionDesc ?: "",
    subFlag1 = subFlag ?: 0,
    subFlag2 = subFlag2 ?: 0,
    extraTitle = extraTitle, extraDesc = extraDesc, extraIcon = extraIcon, extraLink = extraLink,
    playable = playable ?: true,
    sourceName = sourceName, sourceInfo = sourceInfo,
    sourceType = sourceType ?: 0
).apply {
    // These values are assigned after construction rather than passed to the constructor, so they
    // go through SongInfo's mutable properties. alert falls back to 0 when the column is null.
    filePath = this@toSongInfo.filePath
    downloadQuality = this@toSongInfo.downloadQuality
    alert = this@toSongInfo.alert ?: 0
    songTypeInner = this@toSongInfo.songTypeInner
    // The fake id and fake type are written into the nested localSongEntity, not onto SongInfo
    // itself.
    localSongEntity.fakeSongId = this@toSongInfo.fakeSongId
    localSongEntity.fakeTypeInner = this@toSongInfo.fakeTypeInner
    position = this@toSongInfo.position
}
