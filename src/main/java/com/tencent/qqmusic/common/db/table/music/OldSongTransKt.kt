/*
 * Turns a stored BasicSongPro song record into an openapisdk SongInfo, along with the helpers that
 * conversion leans on. toSongInfoWithSource first decides availability through isSongAvailable,
 * which trusts checkLocalFileValid when that gives an answer and otherwise ORs the switch flags.
 * It then splits singers into a main singer and extra singers, builds the quality list, and sets
 * action, source and file fields. Most flag helpers read getCombineSwitch, which computes the
 * combined switch string once and stores it on the record, so the first call changes the record.
 */
@file:JvmName("OldSongTransKt")

package com.tencent.qqmusic.common.db.table.music

import android.text.TextUtils

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongQuality
import com.tencent.qqmusic.openapisdk.model.TrackAction
import com.tencent.qqmusic.openapisdk.model.song.LocalSongEntity
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer
import com.tencent.qqmusicplayerprocess.songinfo.definition.SongSwitch
import com.tencent.qqmusicplayerprocess.songinfo.module.extension.BasicSongPro

import java.io.File

import kotlin.jvm.JvmOverloads

/**
 * BasicSongPro -> SongInfo
 */
@JvmOverloads
fun BasicSongPro.toSongInfoWithSource(sourceId: String = "", sourceType: Int = 0): SongInfo {
  // Yields 1 or 0; this value fills playable and also gates canPlayFlag.
  val availableFlag: Int = getAvailableFlag(this)
  var switchStr = getCombineSwitch()
  // canPlayFlag ends up 1 only for an unavailable song whose switches allow nothing but a trial
  // play.
  val canPlayFlag = getPlayFlag(switchStr, availableFlag);
  val apkSingerList = getSingerList();
  // 额外歌手
  var extSingers: ArrayList<com.tencent.qqmusic.openapisdk.model.Singer>? = null
  // The first singer fills the main singer fields further down, and the rest become
  // otherSingerList; with three singers, extSingers holds two.
  if (apkSingerList.size > 1) {
    extSingers = ArrayList(apkSingerList.subList(1, apkSingerList.size).map {
      com.tencent.qqmusic.openapisdk.model.Singer(
            id = it.id.toInt(),
            mid = it.songString,
            spell = it.originalName!!,
            name = it.name,
            singerTranslatorName = it.alias
          )
    })
  } else if (apkSingerList.isEmpty()) {
    // getSingerList returns a copy, so this made-up singer lives only in the local list and is
    // never added to the record. It exists so the main singer fields below are not left null.
    val singer = Singer()
    singer.name = getSingerNames()
    singer.originalName = this.sortKey
    singer.id = this.singerId
    singer.songString = this.singerName
    apkSingerList.add(singer)
    MLog.e("toEdgeSongInfo", "apkSingerList is empty use singer:" + singer);
  }

  // duration is stringAdd5 integer-divided by 1000, so 215999 gives 215. The three album pictures
  // come from one 500x500 URL with its size text swapped, and a blank songString10 makes all three
  // null.
  var songInfo = SongInfo(
    songId = id,
    songPlayUrl = this.liveUrl,
    songName = name ?: "",
    downloadedType = getSongTypeFlag(this.type),
    tryBegin = b30s,
    tryEnd = e30s,
    duration = (stringAdd5 / 1000).toInt(),
    albumName = album,
    albumPic = buildCoverUrl(this.songString10)?.replace("500x500", "150x150"),
    albumPic300x300 = buildCoverUrl(this.songString10)?.replace("500x500", "300x300"),
    albumPic500x500 = buildCoverUrl(this.songString10),
    otherSingerList = extSingers,
    playable = availableFlag,
    copyRightId = this.songString13 ?: "",
    albumId = albumId.toInt(),
    albumMid = songString10,
    songVersion = this.version,
    flag1Size = size48.toInt(),
    flag2Size = size96.toInt(),
    flag35Size = wapLiveUrl.toInt(),
    sizeDolby = sizeDolby,
    flag3Size = bpm.toInt(),
    sizeGalaxy = galaxySize,
    sizeHiRes = accompanySize,
    hasFlag1 = boolToFlag(isFlag1()),
    hasFlag2 = boolToFlag(isFlag2()),
    hasFlag3 = boolToFlag(isFlag3()),
    hasFlag35 = boolToFlag(isFlag35()),
    hasFlag28 = boolToFlag(isFlag28()),
    hasFlag45 = boolToFlag(isFlag45()),
    hasHiRes = boolToFlag(isHiResSupported()),
    qualities = mutableListOf<SongQuality>().apply {
      // Each SongQuality gets the same 0/1 value twice, read from a single flag check.
      add(SongQuality(18, boolToAccess(isFlag42()), boolToAccess(isFlag42()), masterTapeSize.toInt()))
      // Quality 19 needs both flag42 and quality19State equal to 1, and its size comes from
      // getFileSizeOrMax rather than from a field of its own.
      add(SongQuality(19, boolToAccess(isFlag42() && quality19State == 1),
        boolToAccess(isFlag42() && quality19State == 1), getFileSizeOrMax().toInt()))
      add(SongQuality(20, boolToAccess(isFlag38()), boolToAccess(isFlag38()), vinlySize.toInt()))
      // Quality 22 reads iotSwitchStr through isFlag2Ex, not the combined switch string.
      add(SongQuality(22, boolToAccess(isFlag2Ex()), boolToAccess(isFlag2Ex()), sqSrSize.toInt()))
    },
    extraInfo = extraInfo,
    section = section,
    languageId = languageId,
    preset = version,
    singerName = apkSingerList.getOrNull(0)?.name,
    mainArtistSortKey = apkSingerList.getOrNull(0)?.originalName,
    singerId = apkSingerList.getOrNull(0)?.id?.toInt() ?: 0,
    singerMid = apkSingerList.getOrNull(0)?.songString,
    mainArtistAlias = apkSingerList.getOrNull(0)?.alias,
    canPlayFlag = canPlayFlag,
    smartInfoList = null,
    localSongEntity = LocalSongEntity().apply {
      // Inside apply, this is the LocalSongEntity, so the labelled this reaches back to the source
      // record.
      fakeSongId = this@toSongInfoWithSource.fakeSongId
      fakeTypeInner = this@toSongInfoWithSource.getFakeType()
    },
  )
  songInfo.albumPMId = this.albumPMid ?: ""
  songInfo.action = TrackAction().apply {
    this.switch1 = this@toSongInfoWithSource.switch
    this.switch2 = this@toSongInfoWithSource.switch2
    this.iotSwitch = this@toSongInfoWithSource.iotSwitch
    this.icon2 = act_icons2.toLong()
    this.icons = act_icon.toLong()
  }
  songInfo.sourceId = sourceId
  songInfo.sourceType = sourceType
  val filePath = this.file
  songInfo.filePath = filePath
  // Having a local file path turns off canDownloadGrade.
  if (!TextUtils.isEmpty(filePath)) {
    songInfo.canDownloadGrade = false
  }
  songInfo.alert = alert
  return songInfo
}

/**
 * Returns the first positive value among bpm, wapLiveUrl and longAdd4, otherwise 0; bpm 0 with
 * wapLiveUrl 5000 gives 5000.
 */
fun BasicSongPro.getFileSizeOrMax(): Long {
  if (bpm > 0) {
    return bpm
  }
  if (wapLiveUrl > 0) {
    return wapLiveUrl
  }
  if (longAdd4 > 0) {
    return longAdd4
  }
  return 0;
}

/**
 * Flags are the text "1" when true and an empty string when false, unlike the integer values
 * boolToAccess gives.
 */
fun boolToFlag(bool: Boolean): String {
  if (bool) return "1"
  return ""
}

// Quality access as SongQuality counts it: 1 when open, 0 when not.
fun boolToAccess(bool: Boolean): Int = if (bool) 1 else 0

/**
 * A non-null local verdict wins outright, so a type 21 song whose file is missing is unavailable
 * whatever its flags say. The flag OR is only used when checkLocalFileValid returns null.
 */
fun BasicSongPro.isSongAvailable(): Boolean {
  return checkLocalFileValid() ?:
      (this.isFlag1() || this.isFlag2() || this.isFlag3()
              || this.isFlag28() || this.isFlag32() || this.isFlag35()
              || this.getCombineSwitch().canPlaySong()
              || this.isFlag62() || this.isFlag45() || this.isFlag42() || this.isFlag38())
}

fun getAvailableFlag(songInfo: BasicSongPro): Int = if (songInfo.isSongAvailable()) 1 else 0

fun BasicSongPro.isFlag32() = SongSwitch.isFlag32(getCombineSwitch())

fun BasicSongPro.isFlag35() = SongSwitch.isFlag35(getCombineSwitch())

fun BasicSongPro.isFlag62() = SongSwitch.isFlag62(getCombineSwitch())

fun BasicSongPro.isFlag45() = SongSwitch.isFlag45(getCombineSwitch())

fun BasicSongPro.isFlag2() = SongSwitch.isFlag2(getCombineSwitch())

fun BasicSongPro.isFlag28() = SongSwitch.isFlag28(getCombineSwitch())

fun BasicSongPro.isFlag42() = SongSwitch.isFlag42(getCombineSwitch())

fun BasicSongPro.isFlag1() = SongSwitch.isFlag1(getCombineSwitch())

fun BasicSongPro.isFlag3() = SongSwitch.isFlag3(getCombineSwitch())

/**
 * This is the only flag helper here that reads iotSwitchStr.
 */
fun BasicSongPro.isFlag2Ex() = SongSwitch.isFlag2Ex(iotSwitchStr)

fun BasicSongPro.isFlag38() = SongSwitch.isFlag38(getCombineSwitch())

/**
 * Hi-Res needs a positive accompanySize as well as flag51.
 */
fun BasicSongPro.isHiResSupported(): Boolean {
  return hasFileSize() && SongSwitch.isFlag51(getCombineSwitch())
}

fun BasicSongPro.hasFileSize() = accompanySize > 0

/**
 * Fake only for type 0 with a positive fakeSongId and a fake type other than 0 or 21.
 */
fun BasicSongPro.isFakeSongInner(): Boolean{
  return type == 0 && fakeSongId > 0 && getFakeType() != 0 && getFakeType() != 21
}

fun BasicSongPro.isNormalType() = type == 0

fun BasicSongPro.isPlayable(): Boolean {
  // Reads as ((normal and not fake) or type 21) and bit 0 of songTran set. So songTran 3 blocks
  // such songs and songTran 2 does not, while any other type is always playable.
  return !((isNormalType() && isFakeSongInner() == false || type == 21
          ) && songTran and 1 > 0);
}

/**
 * Returns null for types other than 0 and 21, and for fake type 0 songs, which leaves the decision
 * to the switch flags.
 */
fun BasicSongPro.checkLocalFileValid(): Boolean? {
  if (type == 21) {
    // Any exception while checking the path, a null path included, counts as a missing file.
    val isExists = try {
      File(file).let { it.isFile && it.exists() }
    } catch (e: Throwable) {
      false
    }
    return isExists && isPlayable()
  }

  if (type == 0 && !isFakeSongInner()) {
    return isPlayable()
  }

  return null
}

/**
 * A null, empty or whitespace-only cid gives null; any other cid is put into the 500x500 cover URL
 * unchanged.
 */
private fun buildCoverUrl(cid: String?): String? {
  if (cid != null && !TextUtils.isEmpty(cid.trim())) {
    return "https://images.example/music/photo_new/T002R500x500M000${cid}.jpg"
  }
  return null
}

fun BasicSongPro.getFakeType(): Int {
  return fakeSongType
}

/**
 * Type 0 maps to 0, and every other type maps to 2.
 */
fun getSongTypeFlag(songType: Int) =
  if (songType == 0) 0
  else 2

fun BasicSongPro.getCombineSwitch(): String {
  // On first use the string is built from switch and switch2 and cached, and the reserved long is
  // stamped with the current time. Later calls return the cached string.
  if (Util4Common.isTextEmpty(combineSongSwitch)) {
    val combineSwitch = SongSwitch.buildSwitchBits(switch , switch2)
    setReservedLong(System.currentTimeMillis())
    combineSongSwitch = combineSwitch
    return combineSwitch!!
  } else {
    return combineSongSwitch
  }
}

// true only when none of the normal, HQ, SQ or Hi-Res grades is playable but a trial play is
fun String?.canPlaySong(): Boolean {
  // A null switch string is never playable this way.
  return if (this == null) false else
    !(com.tencent.qqmusic.openapisdk.model.util.SongSwitch.canPlayNormal(this)
        || com.tencent.qqmusic.openapisdk.model.util.SongSwitch.canPlayHQ(this)
        || com.tencent.qqmusic.openapisdk.model.util.SongSwitch.canPlaySQ(this)
        || com.tencent.qqmusic.openapisdk.model.util.SongSwitch.canPlayHires(this)
        || !com.tencent.qqmusic.openapisdk.model.util.SongSwitch.canTry2Play(this))
}

fun getPlayFlag(switchStr: String?, availableFlag: Int): Int {
  // An available song always gets 0 here, whatever its switch string holds.
  return if (availableFlag != 1 && switchStr.canPlaySong()) 1 else 0
}

/**
 * Copies the record's singers, so changes to the returned list leave the record as it was.
 */
fun BasicSongPro.getSingerList(): ArrayList<Singer> = ArrayList(singers.singers)

fun BasicSongPro.getSingerNames() = run {
  var singerName = ""
  // Names are joined with "&", so singers A and B give "A&B".
  getSingerList()?.forEachIndexed { i, singer ->
    singerName += if (i > 0) {
      "&${singer?.name}"
    } else {
      "${singer?.name}"
    }
  }
  // Only an empty singer list reaches this branch, and it logs the fact.
  if (singerName.isNullOrEmpty()) {
    MLog.i("SongInfoExt", "singerName is empty, use id3 artist.")
    singerName = singerName ?: "暂无信息"
  }
  singerName
}
