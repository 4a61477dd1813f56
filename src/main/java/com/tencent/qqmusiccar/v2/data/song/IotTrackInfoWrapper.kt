/*
 * Copies a track object from an IoT track-info response onto two song models: the player-side
 * SongInfo and the SongInfoGson. Each public entry point returns early when either argument is
 * null. Otherwise it runs one private apply helper per sub-object of the track (core fields,
 * album, singers, MV, karaoke, file, pay, action, volume). Each helper returns at once when its
 * piece is null, so a missing piece leaves the target's earlier values in place. The galaxy song
 * type from the track's extra block is passed into both file helpers, because it chooses which
 * galaxy size and media mid are read from the file. Both paths end by copying the SDK song info
 * and the extra flags.
 */
package com.tencent.qqmusiccar.v2.data.song

import android.text.TextUtils
import com.tencent.qqmusic.business.song.gson.SongActionGson
import com.tencent.qqmusic.business.song.gson.SongAlbumGson
import com.tencent.qqmusic.business.song.gson.SongFileGson
import com.tencent.qqmusic.business.song.gson.SongInfoGson
import com.tencent.qqmusicpad.network.response.model.SongKSongGson
import com.tencent.qqmusicpad.network.response.model.SongMvGson
import com.tencent.qqmusicpad.network.response.model.SongPayGson
import com.tencent.qqmusic.business.song.gson.SongSingerGson
import com.tencent.qqmusicpad.network.response.model.SongVolumeGson
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.IotTrackInfoRespGson
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer

/**
 * 把 [IotTrackInfoRespGson.IotTrack] 的数据填充到 [SongInfo] 和 [SongInfoGson] 中。
 *
 * 核心方法列举：
 *      [SongInfo] => updateSongInfo(info: SongInfo?, track: IotTrackInfoRespGson.IotTrack?)
 *      [SongInfoGson] => updateSongInfoGson(gson: SongInfoGson?, track: IotTrackInfoRespGson.IotTrack?)
 *
 */
object IotTrackInfoWrapper {
    /**
     * Log tag shared by both entry points' null-input and missing-extra messages.
     */
    private const val TAG = "IotTrackInfoWrapper"

    /**
     * Fills [SongInfo] from the track
     */
    @JvmStatic
    fun updateSongInfo(info: SongInfo?, track: IotTrackInfoRespGson.IotTrack?) {
        // Nothing on the target is touched when either side is null; the only effect is an info
        // log line.
        if (info == null || track == null) {
            MLog.i(TAG, "[updateSongInfoWithIotTrackInfo] songInfo is null or iotTrack is null.")
            return
        }
        // Every helper below takes the possibly-null sub-object straight from the track and checks
        // it itself, so the calls here need no null checks.
        with(info) {
            applyTrackToSongInfo(this, track)
            applyAlbumToSongInfo(this, track.album)
            applySingersToSongInfo(this, track.singers)
            applyMvToSongInfo(this, track.mv)
            applyKsongToSongInfo(this, track.ksong)
            // A null extra block gives a null song type here; the file is still copied, and the
            // galaxy lookup receives null.
            applyFileToSongInfo(this, track.file, track.extra?.songTypeGalaxy)
            applyPayToSongInfo(this, track.pay)
            applyActionToSongInfo(this, track.action)
            applyVolumeToSongInfo(this, track.volume)
            setSdkSongInfo(track.sdkSongInfo)
            // When extra is null, an error naming the song is logged and none of the galaxy or
            // support flags below are written, so they keep whatever values the SongInfo already
            // had.
            track.extra?.let { trackExtra ->
                setSongTypeGalaxy(trackExtra.songTypeGalaxy)
                // Missing support and Flyra flags default to 1, e.g. a null supportExcellent
                // stores 1.
                setSupportExcellent(trackExtra.supportExcellent ?: 1)
                setSupportGalaxy(trackExtra.supportGalaxy ?: 1)
                // The first element of the galaxy pair is the size. It falls back to 0 when the
                // file is null or the lookup gives null, e.g. no file block means
                // setGalaxySize(0).
                val galaxySize = track.file?.getGalaxySizeAndMediaMid(trackExtra.songTypeGalaxy)?.first ?: 0L
                setGalaxySize(galaxySize)
                setEnableFlyraMasterLite(trackExtra.enableFlyraMasterLite ?: 1)
            } ?: MLog.e(TAG, "songName:${getName()} extra is null")
        }
    }

    /**
     * Fills [SongInfoGson] from the track
     */
    @JvmStatic
    fun updateSongInfoGson(gson: SongInfoGson?, track: IotTrackInfoRespGson.IotTrack?) {
        // Same null guard as the SongInfo path: the gson is left unchanged.
        if (gson == null || track == null) {
            MLog.i(TAG, "[updateSongInfoWithIotTrackInfo] songInfo is null or iotTrack is null.")
            return
        }
        with(gson) {
            applyTrackToGson(this, track)
            applyAlbumToGson(this, track.album)
            applySingersToGson(this, track.singers)
            applyMvToGson(this, track.mv)
            applyKsongToGson(this, track.ksong)
            applyFileToGson(this, track.file, track.extra?.songTypeGalaxy)
            applyPayToGson(this, track.pay)
            applyActionToGson(this, track.action)
            applyVolumeToGson(this, track.volume)
            // Unlike the SongInfo path, these fields are written even without an extra block.
            // songTypeGalaxy then becomes an empty string and both support flags become 1. Galaxy
            // size and the Flyra flag are not set on the gson here.
            sdkSongInfo = track.sdkSongInfo
            songTypeGalaxy = track.extra?.songTypeGalaxy ?: ""
            supportGalaxy = track.extra?.supportGalaxy ?: 1
            supportExcellent = track.extra?.supportExcellent ?: 1
        }
    }

    /**
     * TrackMV => SongInfoGson
     */
    @JvmStatic
    private fun applyMvToGson(gson: SongInfoGson, mv: IotTrackInfoRespGson.TrackMV?) {
        // A new MV object replaces any existing one; a null MV keeps the old object.
        mv ?: return
        gson.mv = SongMvGson().also {
            it.vid = mv.vid
            it.id = mv.id
        }
    }

    @JvmStatic
    private fun applyMvToSongInfo(songInfo: SongInfo, mv: IotTrackInfoRespGson.TrackMV?) {
        // Only the MV vid reaches SongInfo; the numeric MV id is not copied on this path.
        mv ?: return
        songInfo.setVideoId(mv.vid)
    }

    /**
     * TrackKsong => SongInfoGson
     */
    @JvmStatic
    private fun applyKsongToGson(gson: SongInfoGson, ksong: IotTrackInfoRespGson.TrackKsong?) {
        // A new karaoke object carrying mid and id replaces the old one; a null karaoke block
        // keeps it.
        ksong ?: return
        gson.ksong = SongKSongGson().also {
            it.mid = ksong.mid
            it.id = ksong.id
        }
    }

    @JvmStatic
    private fun applyKsongToSongInfo(songInfo: SongInfo, ksong: IotTrackInfoRespGson.TrackKsong?) {
        // SongInfo receives only the karaoke mid.
        ksong ?: return
        songInfo.setKSongMid(ksong.mid)
    }

    /**
     * TrackPay => SongInfoGson
     */
    @JvmStatic
    private fun applyPayToGson(gson: SongInfoGson, pay: IotTrackInfoRespGson.TrackPay?) {
        // The gson pay object also receives timeFree, which the SongInfo path does not copy.
        pay ?: return
        gson.pay = SongPayGson().also {
            it.payMonth = pay.payMonth
            it.priceTrack = pay.trackPrice
            it.priceAlbum = pay.albumPrice
            it.payPlay = pay.payPlay
            it.payDown = pay.payDown
            it.payStatus = pay.payStatus
            it.timeFree = pay.timeFree
        }
    }

    @JvmStatic
    private fun applyPayToSongInfo(songInfo: SongInfo, pay: IotTrackInfoRespGson.TrackPay?) {
        // Track and album prices go to separate setters; timeFree is not written to SongInfo.
        pay ?: return
        songInfo.setPayMonth(pay.payMonth)
        songInfo.setPriceTrack(pay.trackPrice)
        songInfo.setPriceAlbum(pay.albumPrice)
        songInfo.setPayPlay(pay.payPlay)
        songInfo.setPayDownload(pay.payDown)
        songInfo.setPayStatus(pay.payStatus)
    }

    /**
     * TrackSinger
     */
    @JvmStatic
    private fun applySingersToGson(
        gson: SongInfoGson, list: List<IotTrackInfoRespGson.TrackSinger>?
    ) {
        // A null or empty singer list returns before any assignment, so the gson keeps its earlier
        // singer list instead of being cleared.
        if (list.isNullOrEmpty()) return
        val singerList = ArrayList<SongSingerGson>()
        val n = list.size
        for (index in 0 until n) {
            val mSinger = list[index]
            val singer = SongSingerGson()
            singer.id = mSinger.id
            singer.mid = mSinger.mid
            singer.name = mSinger.name
            singer.title = mSinger.title
            singer.type = mSinger.type
            // pmid is set only for non-empty values, so a blank pMid leaves the new object's
            // default.
            if (!TextUtils.isEmpty(mSinger.pMid)) {
                singer.pmid = mSinger.pMid
            }
            singerList.add(singer)
        }
        gson.singerList = singerList
    }

    @JvmStatic
    private fun applySingersToSongInfo(
        songInfo: SongInfo, list: List<IotTrackInfoRespGson.TrackSinger>?
    ) {
        // Builds the Singer list plus two slash-joined strings, one from titles and one from
        // names; a null or empty input leaves all three untouched.
        if (list.isNullOrEmpty()) return
        val singerList = ArrayList<Singer>()
        val singerName = StringBuilder()
        val mixedSingerName = StringBuilder()
        val n = list.size
        for (index in 0 until n) {
            val mSinger = list[index]
            val singer = Singer()
            singer.setId(mSinger.id)
            // The singer mid is stored through setSongString.
            singer.setSongString(mSinger.mid)
            singer.setName(mSinger.name)
            singer.setTitle(mSinger.title)
            singer.setType(mSinger.type)
            if (!TextUtils.isEmpty(mSinger.pMid)) {
                singer.setPMid(mSinger.pMid)
            }
            // A separator is added only after text has already been appended, so blank entries add
            // no leading or doubled slash. For example, titles "A", "", "B" give "A/B", and "",
            // "B" gives "B".
            if (!TextUtils.isEmpty(mSinger.title)) {
                if (index > 0 && singerName.isNotEmpty()) {
                    singerName.append("/")
                }
                singerName.append(mSinger.title)
            }
            if (!TextUtils.isEmpty(mSinger.name)) {
                if (index > 0 && mixedSingerName.isNotEmpty()) {
                    mixedSingerName.append("/")
                }
                mixedSingerName.append(mSinger.name)
            }
            singerList.add(singer)
        }
        // The title join goes to the singer-title field, and the name join goes to the plain
        // singer field.
        songInfo.setSingers(singerList)
        songInfo.setSingerTitle(singerName.toString())
        songInfo.setSinger(mixedSingerName.toString())
    }

    /**
     * TrackAlbum
     */
    @JvmStatic
    private fun applyAlbumToGson(gson: SongInfoGson, album: IotTrackInfoRespGson.TrackAlbum?) {
        // A new album object replaces any existing one; a null album keeps the old value.
        album ?: return
        gson.album = SongAlbumGson().also {
            it.id = album.id
            it.mid = album.mid
            it.title = album.title
            it.name = album.name
            if (!TextUtils.isEmpty(album.pMid)) {
                it.pmid = album.pMid
            }
        }
    }

    @JvmStatic
    private fun applyAlbumToSongInfo(songInfo: SongInfo, album: IotTrackInfoRespGson.TrackAlbum?) {
        album ?: return
        songInfo.setAlbumId(album.id)
        songInfo.setAlbumMid(album.mid)
        songInfo.setAlbumTitle(album.title)
        songInfo.setAlbumName(album.name)
        // A blank pMid skips this setter, so any album pmid already on the SongInfo survives.
        if (!TextUtils.isEmpty(album.pMid)) {
            songInfo.setAlbumPmid(album.pMid)
        }
    }

    /**
     * Track
     */
    @JvmStatic
    private fun applyTrackToGson(gson: SongInfoGson, iotTrack: IotTrackInfoRespGson.IotTrack?) {
        // Besides copying the scalar fields, the whole track object is kept on the gson as
        // iotTrack.
        iotTrack ?: return
        with(gson) {
            this.iotTrack = iotTrack
            mid = iotTrack.mid
            name = iotTrack.name
            title = iotTrack.title
            interval = iotTrack.interval
            // isOnly is copied as the raw value here, while the SongInfo path turns it into a
            // boolean.
            isOnly = iotTrack.isOnly
            language = iotTrack.language
            genre = iotTrack.genre
            version = iotTrack.version
            timePublic = iotTrack.releaseDate
            sa = iotTrack.sa
        }
    }

    /**
     * Track
     */
    @JvmStatic
    private fun applyTrackToSongInfo(
        songInfo: SongInfo, track: IotTrackInfoRespGson.IotTrack?
    ) {
        track ?: return
        songInfo.setMid(track.mid)
        songInfo.setName(track.name)
        songInfo.setTitle(track.title)
        // interval is multiplied by 1000L, so the product is computed as a Long. For example, 215
        // becomes 215000.
        songInfo.setDuration(track.interval * 1000L)
        // Only the value 1 counts as true; 0, 2 or any other value store false.
        songInfo.setIsOnly(track.isOnly == 1)
        songInfo.setLanguage(track.language)
        songInfo.setGenre(track.genre)
        songInfo.setVersion(track.version)
        songInfo.setPublicTime(track.releaseDate)
        songInfo.setSa(track.sa)
    }

    /**
     * TrackFile
     */
    @JvmStatic
    private fun applyFileToGson(
        gson: SongInfoGson, file: IotTrackInfoRespGson.TrackFile?, songTypeGalaxy: String?
    ) {
        file ?: return
        with(gson) {
            // A fresh file object replaces the old one, so quality fields not set below return to
            // that object's defaults.
            this.file = SongFileGson()
            // The excited begin and end go to tryBegin and tryEnd. The file's own tryBegin and
            // tryEnd go to the try2Play fields instead.
            this.file.tryBegin = file.excitedBegin
            this.file.tryEnd = file.excitedEnd

            this.file.size48aac = file.aac48Size
            this.file.size96aac = file.aac96Size
            this.file.size128mp3 = file.mp3128Size
            this.file.size96Ogg = file.ogg96Size
            this.file.size192Ogg = file.ogg192Size
            this.file.size320mp3 = file.mp3320Size

            this.file.sizeFlac = file.flacSize
            this.file.sizeHiRes = file.hiresSize
            this.file.sizeDolby = file.dolbySize
            this.file.sizeFlac51 = file.flac51Size
            this.file.mediaMid = file.mediaMid
            this.file.try2PlayBeginTime = file.tryBegin
            this.file.try2PlayEndTime = file.tryEnd
            // vs 固定 15 项，先全部填空串，再写入已知位置
            val list = ArrayList<String?>(15)
            list.clear()
            // The capacity of 15 alone leaves the list empty, and the indexed writes below would
            // throw without these 15 placeholder entries.
            repeat(15) { list.add("") }
            // vs holds this same list instance, so the slot writes after the assignment are
            // visible through vs.
            this.vs = list
            list[0] = file.flagMediaMid
            list[3] = file.flyraMasterMediaMid
            list[9] = file.accomMediaMid
            // Slot 4 takes the media mid half of the galaxy pair chosen by the song type; it
            // becomes null when the lookup returns null.
            val sizeIr54 = file.getGalaxySizeAndMediaMid(songTypeGalaxy)
            list[4] = sizeIr54?.second
            // Sample rate and bit depth are copied only when the hi-res size is positive;
            // otherwise the new file object keeps its defaults.
            if (file.hiresSize > 0) {
                this.file.hrSampleRate = file.hiresSample
                this.file.hrDepth = file.hiresBitdepth
            }
            this.masterTapeSize = file.masterTapeSize
            // 银河音效mos优质值
            this.galaxySizeMos = file.galaxySizeMos
            // 银河音效5.1优质值
            this.galaxySizeMos51 = file.galaxySizeMos51
            // 银河音效714优质值
            this.galaxySizeMos714 = file.galaxySizeMos714
            // The 7.1.4 st value is copied alongside the other galaxy quality values.
            this.galaxySizeMos714st = file.galaxySizeMos714st
        }
    }

    @JvmStatic
    private fun applyFileToSongInfo(
        songInfo: SongInfo, file: IotTrackInfoRespGson.TrackFile?, songTypeGalaxy: String?
    ) {
        file ?: return

        // The same crossed mapping as the gson path applies: the excited times become tryBegin and
        // tryEnd, and the file's try times become the try2Play fields.
        songInfo.setTryBegin(file.excitedBegin)
        songInfo.setTryEnd(file.excitedEnd)
        songInfo.setSize48Aac(file.aac48Size)
        songInfo.setSize96Aac(file.aac96Size)
        songInfo.setSize128Mp3(file.mp3128Size)
        songInfo.setSize96Ogg(file.ogg96Size)
        songInfo.setSize192Ogg(file.ogg192Size)
        songInfo.setSize320Mp3(file.mp3320Size)
        songInfo.setSizeFlac(file.flacSize)
        songInfo.setSizeHiRes(file.hiresSize)
        songInfo.setDolbySize(file.dolbySize)
        songInfo.setSizeFlac51(file.flac51Size)
        songInfo.setMediaMid(file.mediaMid)
        songInfo.setTry2PlayBeginTime(file.tryBegin)
        songInfo.setTry2PlayEndTime(file.tryEnd)
        // SongInfo receives the vs slots one by one (0, 3, 4, 9), matching the indexes the gson
        // path writes into its list.
        songInfo.setVs0(file.flagMediaMid)
        // Hi-res sample rate and depth are written only for a positive hi-res size, so SongInfo
        // otherwise keeps its earlier values.
        if (file.hiresSize > 0) {
            songInfo.setHRSampleRate(file.hiresSample)
            songInfo.setHRDepth(file.hiresBitdepth)
        }
        songInfo.setMasterSize(file.masterTapeSize)
        // 胶碟
        songInfo.setVinylSize(file.vinySize)
        // The SQ SR and accompaniment sizes are copied only on this path, not on the gson path.
        songInfo.setSqSrSize(file.sqSrSize)
        songInfo.setAccompanySize(file.accomSize)
        // This repeats the galaxy lookup done in updateSongInfo with the same song type, here
        // taking the media mid for vs4.
        val galaxySizeAndMediaMid = file.getGalaxySizeAndMediaMid(songTypeGalaxy)
        songInfo.setVs4(galaxySizeAndMediaMid?.second)
        songInfo.setVs9(file.accomMediaMid)
        songInfo.setVs3(file.flyraMasterMediaMid)
    }

    /**
     * TrackAction
     */
    @JvmStatic
    private fun applyActionToGson(
        gson: SongInfoGson, action: IotTrackInfoRespGson.TrackAction?
    ) {
        action ?: return
        with(gson) {
            // A new action object replaces the old one before its fields are filled.
            this.action = SongActionGson()
            this.action.switchValue = action.switch
            // switch2 is converted with toInt for the gson, while SongInfo receives it
            // unconverted.
            this.action.switchValue2 = action.switch2.toInt()
            this.action.msgid = action.msgid
            this.action.alert = action.alert
            this.action.msgshare = action.msgshare
            this.action.msgfav = action.msgfav
            this.action.msgdown = action.msgdown
            this.action.msgpay = action.msgpay
            this.action.icons = action.icons
            this.action.icon2 = action.icon2
            this.action.carIcons = action.carIcons
            this.action.vAlerts = action.vAlerts
        }
    }

    @JvmStatic
    private fun applyActionToSongInfo(songInfo: SongInfo, action: IotTrackInfoRespGson.TrackAction?) {
        action ?: return
        // iotSwitch is copied only on this path; the gson action has no counterpart assignment.
        songInfo.setSwitch1(action.switch)
        songInfo.setSwitch2(action.switch2)
        songInfo.setIotSwitch(action.iotSwitch)
        songInfo.setMsgId(action.msgid)
        songInfo.setAlert(action.alert)
        songInfo.setMsgShare(action.msgshare)
        songInfo.setMsgFav(action.msgfav)
        songInfo.setMsgDown(action.msgdown)
        songInfo.setMsgPay(action.msgpay)
        songInfo.setIcons(action.icons)
        songInfo.setIcon2(action.icon2)
        songInfo.setCarIcons(action.carIcons)
        songInfo.setAlerts(action.vAlerts)
    }

    /**
     * TrackVolume
     */
    @JvmStatic
    private fun applyVolumeToGson(
        gson: SongInfoGson, volume: IotTrackInfoRespGson.TrackVolume?
    ) {
        volume ?: return
        with(gson) {
            // A new volume object receives gain, peak and loudness range; a null volume keeps the
            // old object.
            this.volume = SongVolumeGson()
            this.volume.gain = volume.gain
            this.volume.peak = volume.peak
            this.volume.lra = volume.lra
        }
    }

    @JvmStatic
    private fun applyVolumeToSongInfo(
        songInfo: SongInfo, volume: IotTrackInfoRespGson.TrackVolume?
    ) {
        volume ?: return
        // Gain, peak and loudness range each go to their own setter; lra is stored through
        // setVolumeLra.
        songInfo.setGain(volume.gain)
        songInfo.setPeak(volume.peak)
        songInfo.setVolumeLra(volume.lra)
    }
}
