/*
 * Keeps a shuffle play order for a playlist of SongInfo and resolves a SongInfomation back to its
 * playlist entry. shufflePlayList holds playlist positions in play order, shuffleFocus is the slot
 * in it of the current song, and playedSongList holds song keys in the order they were last
 * played. rebuildShufflePlayList2 fills the order from a saved list, a weighted shuffle or a
 * legacy random array, then moves already played songs to the front. setPlayFocus, notifyChanged
 * and getNextShufflePlayPosOrChange2 then move the focus or reorder entries, and rebuild the order
 * once every song counts as played. Lists shorter than MIN_COUNT use the identity order.
 */
package com.tencent.qqmusic.qplayer.core.player.playlist

import com.tencent.qqmusic.innovation.common.util.Util4Common
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.SDKInsight
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusicsdk.player.playlist.ShufflePlayManager
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.util.concurrent.CopyOnWriteArrayList

class MusicPlayListImpl() : MusicPlayList<SongInfo>() {
    /**
     * Set to false at the start of rebuild, setPlayFocus and the next-position lookup, and set to
     * true only after a full rebuild or after a song was moved to play next.
     */
    private var shuffleReady = false
    /**
     * Slot in shufflePlayList of the current song; every write goes through setShuffleFocus, so it
     * is wrapped against the playlist size, not the shuffle list size.
     */
    private var shuffleFocus = 0

    /**
     * Holds no duplicates, because add2PlayedSongList removes a key before appending it, so the
     * last entry is the most recently played song.
     */
    private val playedSongList = CopyOnWriteArrayList<Long>()

    // 当前缓存到mShufflePlayList中的是SongInfo的position
    private val shufflePlayList = CopyOnWriteArrayList<Int>()

    // 暂存起来的随机列表 shufflePlayList 数据
    private val savedShuffleList = CopyOnWriteArrayList<Int>()

    /**
     * 返回歌曲的 songId
     */
    override fun getSongId(info: SongInfo): Long {
        return info.songId
    }

    /**
     * 用 songInfomation 的 id 在播放列表中查找 key 相同的 SongInfo
     */
    private fun findSongByKey(songInfotion: SongInfomation): SongInfo? {
        // Linear scan that returns the first song whose key equals the SongInfomation id, or null
        // when nothing matches or the playlist is empty.
        val iterator: Iterator<SongInfo> = getSongs().iterator()
        var curSongInfo: SongInfo
        do {
            if (!iterator.hasNext()) {
                return null
            }
            curSongInfo = iterator.next()
        } while (curSongInfo.key != songInfotion.getId())
        return curSongInfo
    }

    /**
     * 用从songInfomation中获取的weiYunFileId进行查找,查找的是SongInfo的FileId属性,找到的话返回对应的songInfo
     */
    private fun findWeiYunSongInfo(songInfotion: SongInfomation): SongInfo? {
        // Same scan as findSongByKey, but it matches on the WeiYun file id instead of the key.
        val iterator: Iterator<SongInfo> = getSongs().iterator()
        var curSongInfo: SongInfo
        do {
            if (!iterator.hasNext()) {
                return null
            }
            curSongInfo = iterator.next()
        } while (curSongInfo.weiYunFileId != songInfotion.getWeiYunFileId())
        return curSongInfo
    }

    /**
     * 随机模式下取随机列表中前后第二首的位置
     */
    private fun getNextNextShufflePlayPos(isNext: Boolean): Int {
        // An empty playlist or an empty order yields position 0, not a "none" marker. The step is
        // wrapped by the playlist size and then taken modulo the order's own size. Example: size
        // 5, focus 4, next gives 6, wrapped to 1, so the result is shufflePlayList[1].
        val index = if (isEmpty() || shufflePlayList.isEmpty()) {
            0
        } else {
            val step = if (isNext) {
                shuffleFocus + 2
            } else {
                shuffleFocus - 2
            }
            shufflePlayList[wrapIndex(step) % shufflePlayList.size]
        }
        SDKLog.info(TAG, "getNextNextShuffledPlayPos index = $index")
        return index
    }

    /**
     * 随机模式下shufflePos+1后的值的索引位置,循环要保证索引从[0,size)区间内
     */
    private fun getAdjacentPlayPos(shufflePos: Int, isNext: Boolean): Int {
        // Neighbour slot with wrap-around. With a size of 5, slot 4 going next gives 0 and slot 0
        // going back gives 4.
        return wrapIndex(if (isNext) shufflePos + 1 else shufflePos - 1)
    }

    /**
     * 统一处理索引的环形回绕，保证在 [0, size) 范围内，size == 0 时原样返回
     */
    private fun wrapIndex(index: Int): Int {
        // Adds the size only once, so results fall in [0, size) for inputs from -size upward. With
        // a size of 5, -1 becomes 4 and 7 becomes 2.
        val size = getSize()
        return if (size == 0) {
            index
        } else {
            (index + size) % size
        }
    }

    /**
     * 以前的构建随机列表方式
     *
     * @param prevShuffleList 上次随机列表
     * @return 构建随机列表 IntArray
     */
    private fun buildShuffleListLegacy(prevShuffleList: List<Int>?): IntArray {
        // The previous order is reused only when its length equals the playlist size. It is copied
        // into an array and passed to Util4Common.shuffleArray. Otherwise a fresh array of the
        // playlist size is created. rebuildShufflePlayList2 passes the current shufflePlayList
        // here.
        val shufflePlayListArr: IntArray = if (prevShuffleList != null &&
            prevShuffleList.size == getSize()
        ) {
            QLog.debug(TAG, "getShufflePlayListByOldMethod use last play list to rebuild")
            val last = IntArray(getSize())
            for (i in 0 until getSize()) {
                last[i] = prevShuffleList[i]
            }
            Util4Common.shuffleArray(last)
        } else {
            Util4Common.createShuffledArray(getSize())
        }
        return shufflePlayListArr
    }

    /**
     * 尝试获取播放列表中与传入的 songInfomation 对应的 SongInfo 对象。
     *
     * @param songInfomation 歌曲的信息
     * @return 返回找到的歌曲信息 [SongInfo]，若未找到则返回 null
     */
    fun getSongInfoByInfomation(songInfomation: SongInfomation?): SongInfo? {
        // A null input is logged and returns null without searching.
        if (songInfomation == null) {
            QLog.error(TAG, "getSongInfoUseSongInfomation songInfomation is null")
            return null
        }
        val outValue: SongInfo?
        outValue = if (songInfomation.isWeiYunOuterSong()) {
            findWeiYunSongInfo(songInfomation)
        } else {
            findSongByKey(songInfomation)
        }
        if (outValue != null) {
            // Writes the file path (null becomes an empty string) and the download bit rate onto
            // the playlist's own SongInfo object, so the playlist entry itself changes.
            outValue.filePath = songInfomation.getFilePath() ?: ""
            outValue.downloadBitRate = songInfomation.getDownloadBitRate()
            printPlayListIfNeed(outValue, songInfomation)
        } else {
            printPlayListIfNeed(null, songInfomation)
            QLog.error(
                TAG, "getSongInfoUseSongInfomation can not find songInfo name = " +
                        songInfomation.getName() + ", songId = " + songInfomation.getSongId()
            )
        }

        return outValue
    }

    /**
     * 判断当前歌单类型是否为特殊类型
     */
    fun isSpecialSongType(): Boolean {
        val type = getType()
        val listId = getListId()
        var isSpecialSongType: Boolean
        when (type) {
            2, 101, 1020, 1018 -> isSpecialSongType = true
            5 -> isSpecialSongType = listId == 99L
            else -> isSpecialSongType = false
        }
        return isSpecialSongType
    }

    /**
     * 重建随机播放列表
     * @param expectCurSong 期望的当前歌曲
     */
    fun rebuildShufflePlayList2(expectCurSong: SongInfo?) {
        var weight: IntArray? = null
        // Readiness is cleared first, so it stays false if this returns early for an empty or
        // small list.
        setShuffleReady(false)

        if (isEmpty()) {
            return
        }
        // The expected song is recorded as played before reordering, so it is part of the played
        // block built below.
        add2PlayedSongList(expectCurSong)
        val currentIndex = indexOfSongId(expectCurSong?.songId)
        var currentPosInShuffleList = 0
        val playListSize = getSize()
        QLogEx.getPlayControlLogger().logInfo(
            TAG,
            "rebuildShufflePlayList currentIndex = $currentIndex, playListSize = $playListSize"
        )
        // Below MIN_COUNT the order is the identity 0..size-1, and the focus is set to the
        // playlist index. If the song is absent, currentIndex -1 with a size of 3 wraps to focus
        // 2.
        if (playListSize < MIN_COUNT) {
            shufflePlayList.clear()

            for (i in 0 until getSize()) {
                shufflePlayList.add(i)
            }
            setShuffleFocus(currentIndex)
            return
        }

        // 随机后的播放位置列表
        var shufflePlayListArr: IntArray? = null
        // 是否使用了暂存的随机列表
        var isFindSortListInCache = false

        // 先尝试查找暂存数组savedShuffleList
        if (savedShuffleList.isNotEmpty()
            && savedShuffleList.size == getSize()
        ) {
            // A saved order is used only when its length matches the playlist. It is consumed
            // once, by clearing it, so a later rebuild does not reuse it.
            val last = IntArray(getSize())
            for (i in 0 until getSize()) {
                last[i] = savedShuffleList[i]
            }
            weight = last
            setSavedShuffleList(emptyList())
            isFindSortListInCache = true
        } else {
            // Otherwise the order comes from a weighted shuffle over the converted song list.
            weight = ShufflePlayManager.weightedShuffle(
                MusicPlayerHelper.getInstance().transSongInfoList(getSongs())
            )
            isFindSortListInCache = false
        }
        shufflePlayListArr = weight
        // A null or empty weighted result falls back to the legacy builder.
        if (shufflePlayListArr == null || shufflePlayListArr.size == 0) {
            shufflePlayListArr = buildShuffleListLegacy(shufflePlayList)
        }

        val playedSongListSize = playedSongList.size
        QLog.debug(
            TAG, ("rebuildShufflePlayList() 对已播放的歌曲进行处理之前"
                    + " playedSongListSize:" + playedSongListSize
                    + " mPlayedSongList:" + playedSongList)
        )
        // Only freshly generated orders are reordered; a restored saved order is kept exactly as
        // it was stored.
        if (((shufflePlayListArr != null) && (!isFindSortListInCache))) {
            if (playedSongListSize > 0) {
                // 对已播放的歌曲进行处理，把播放过的放在前面
                val newPlayedList = toArrayList(shufflePlayListArr)
                val playedArrayList = ArrayList<Int>()
                // Collects the positions of played songs in shuffle order, not in play history
                // order, and skips positions outside the playlist.
                for (pos in shufflePlayListArr) {
                    if (pos >= 0 && pos < getSize()) {
                        val shuffleSong = getSong(pos)
                        if (shuffleSong != null
                            && playedSongList.contains(shuffleSong.key)
                        ) {
                            playedArrayList.add(pos)
                        }
                    }
                }
                // 确保当前歌曲在已播放列表的末尾
                if (currentIndex > -1) {
                    // The current song is moved to the end of the played block, so the slot after
                    // it holds an unplayed song.
                    val currentPos = playedArrayList.indexOf(currentIndex)
                    if (currentPos > -1) {
                        playedArrayList.removeAt(currentPos)
                        playedArrayList.add(currentIndex)
                    }
                }
                // 列表reOrder,playedArrayList中的位置(即已播放的)从头开始放,原来在newPlayedList中的位置删掉
                newPlayedList.removeAll(playedArrayList)
                // Example: the order is [3,0,4,1,2], positions 1 and 3 were played and the current
                // index is 3. playedArrayList [3,1] becomes [1,3], and the result is [1,3,0,4,2]
                // with the focus later found at slot 1, so the next song is 0.
                newPlayedList.addAll(0, playedArrayList)
                shufflePlayListArr = toIntArray(newPlayedList)
            }
        }
        val playListLen = shufflePlayListArr?.size ?: 0

        // 清空列表重新装填
        shufflePlayList.clear()
        // Refills the shared list in place, so holders of getShufflePlayList see the new order.
        for (i in 0 until playListLen) {
            shufflePlayList.add(shufflePlayListArr!![i])
        }
        // currentIndex 是播放列表中SongInfo的序号, currentPosInShuffleList 是随机列表里currentIndex的位置
        if (currentIndex >= 0) {
            // Finds the slot that holds the current song. If the song is absent or not found, the
            // focus stays at slot 0.
            for (i in shufflePlayList.indices) {
                val playIndex: Int? = shufflePlayList[i]
                if (playIndex == currentIndex) {
                    currentPosInShuffleList = i
                    break
                }
            }
        }
        QLog.info(
            TAG,
            ("rebuildShufflePlayList 找到当前播放位置currentIndex："
                    + currentIndex) + " currentPosInShuffleList： " + currentPosInShuffleList
        )
        setShuffleFocus(currentPosInShuffleList)
        QLog.debug(
            TAG,
            ("rebuildShufflePlayList playFocus  = "
                    + getSong(shufflePlayList[wrapIndex(shuffleFocus)]!!)?.songName)
        )
        // Readiness becomes true only on this full path, after the order and the focus are both
        // set.
        setShuffleReady(true)
    }

    /**
     * 根据播放位置更新随机列表偏移值
     */
    fun updateShuffleFocus(playFocus: Int) {
        // playFocus is a playlist position. An index of -1 means it is not in the order, and then
        // the focus is left unchanged.
        val openQQmusicShuffleFocus = shufflePlayList.indexOf(playFocus)
        QLogEx.getPlayControlLogger().logInfo(
            TAG,
            "updateShuffleFocus playFocus = $playFocus, shuffleFocs = $openQQmusicShuffleFocus"
        )
        if (openQQmusicShuffleFocus >= 0) {
            setShuffleFocus(openQQmusicShuffleFocus)
        }
    }

    override fun notifyChanged(
        insertPos: Int,
        existPos: Int,
        needRemoveExistPos: Boolean
    ) {
        // The order is adjusted only in shuffle mode, for distinct positions, and when an order
        // exists.
        if (MusicPlayListManager.getPlayMode() != PLAY_MODE_SHUFFLE) {
            SDKLog.error(
                TAG,
                ("updateShuffleListAfterAddToNext playMode != SHUFFLE")
            )
            return
        }
        if (insertPos == existPos) {
            SDKLog.error(
                TAG,
                ("updateShuffleListAfterAddToNext insertPos == existPos")
            )
            return
        }
        if (shufflePlayList.isEmpty()) {
            SDKLog.error(
                TAG, "updateShuffleListAfterAddToNext mShufflePlayList.isEmpty()"
            )
            return
        }
        // 如果needRemoveExistPos，表示已经存在的歌曲需要删除掉
        if (needRemoveExistPos) {
            SDKLog.info(
                TAG, "updateShuffleListAfterAddToNext removeExistPos existPos = $existPos"
            )
            shufflePlayList.remove(existPos)
        }

        // 修改随机列表逻辑： 当前播放的歌曲的下一首是插入的歌曲
        val tmpShuffleIndexs: MutableList<Int> =
            ArrayList<Int>(shufflePlayList)
        val shuffleIndexs: MutableList<Int> =
            ArrayList<Int>()
        // Positions at or after insertPos shift up by one for the newly inserted playlist entry.
        // insertPos is then placed in the slot right after the focus, while the focus itself is
        // unchanged.
        for (index in tmpShuffleIndexs) {
            if (index >= insertPos) {
                shuffleIndexs.add(index + 1)
            } else {
                shuffleIndexs.add(index)
            }
        }
        // Example: the order is [2,0,3,1], the focus is 0 and insertPos is 1. Shifting gives
        // [3,0,4,2], and inserting at slot 1 gives [3,1,0,4,2], so the next step plays the new
        // song.
        shuffleIndexs.add(wrapIndex(shuffleFocus + 1), insertPos)
        shufflePlayList.clear()
        shufflePlayList.addAll(shuffleIndexs)
    }

    /**
     * 确定播放的歌曲
     */
    fun setPlayFocus(playFocus: Int, userTriggered: Boolean) {
        var found = false
        if (isEmpty()) {
            QLogEx.getPlayControlLogger().logDebug(
                TAG, ("setPlayFocus playFocus = " +
                        playFocus +
                        ", shuffleNext = " +
                        userTriggered +
                        ", playList is empty.")
            )
            return
        }
        val curSongInfo = getSong(playFocus)
        // Readiness is cleared here; only the branch that moves a song to play next sets it back
        // to true.
        setShuffleReady(false)
        // Only lists of at least MIN_COUNT songs keep a real shuffle order here. Smaller lists fall
        // through to identity handling below.
        if (getSize() >= MIN_COUNT) {
            // When every song counts as played, the history is cleared and the order rebuilt
            // around this song, which is then recorded again; the duplicate is absorbed by
            // add2PlayedSongList.
            if (isPlayedListFull()) {
                clearPlayedSongList()
                rebuildShufflePlayList2(curSongInfo)
                add2PlayedSongList(curSongInfo)
                return
            }
            add2PlayedSongList(curSongInfo)

            //找到playFocus在随机列表的索引位置i
            for (i in shufflePlayList.indices) {
                val playIndex: Int? = shufflePlayList[i]
                if (playIndex == playFocus) {
                    found = true
                    // A user-triggered change only moves the focus to the song's slot. Otherwise
                    // the song is pulled out and reinserted right after the current focus.
                    if (userTriggered) {
                        QLogEx.getPlayControlLogger().logWarn(
                            TAG,
                            ("setPlayFocus next or prev :"
                                    + playFocus
                                    + ", last mShuffleFocus:"
                                    + shuffleFocus)
                        )
                        setShuffleFocus(i)
                    } else {
                        QLogEx.getPlayControlLogger().logWarn(
                            TAG, "setPlayFocus item = $shuffleFocus"
                        )
                        // 将队列的中的歌曲移动到下一首
                        shufflePlayList.removeAt(i)
                        // Removing an entry before the focus shifts the current song down one
                        // slot, so the focus follows it before the reinsert.
                        if (shuffleFocus > i) {
                            setShuffleFocus(shuffleFocus - 1)
                        }
                        // mShuffleFocus+1个位置插了一个movingSong
                        shufflePlayList.add(wrapIndex(shuffleFocus + 1), playFocus)
                        setShuffleFocus(shuffleFocus + 1)
                        setShuffleReady(true)
                    }
                    break
                }
            }
            QLogEx.getPlayControlLogger().logWarn(
                TAG, ("setPlayFocus playFocus " + playFocus + ", found:" + found +
                        ", shuffleNext :" + userTriggered)
            )
            return
        }
        // 如果列表不满足条件,需要重新随机
        if (shufflePlayList.isEmpty() || shufflePlayList.size != getSize()) {
            rebuildShufflePlayList2(curSongInfo)
        }
        setShuffleFocus(playFocus)
        add2PlayedSongList(curSongInfo)
    }

    /**
     * 获取随机列表中前后第二首歌曲, 播放列表为空时返回 null
     */
    fun getNextNextShuffledSongInfo(isNext: Boolean): SongInfo? {
        if (isEmpty()) {
            SDKLog.error(
                TAG, "getNextNextShufflePlaySongInfo playList is empty"
            )
            return null
        }
        // Goes through getNextNextShufflePlayPos, which returns position 0 when the order is
        // empty.
        return getSong(getNextNextShufflePlayPos(isNext))
    }

    /**
     * 随机模式下切歌, 并改变随机列表偏移值
     *
     * @param isNext     根据上下曲来计算下一天歌曲的位置，true为下一曲，false为上一曲
     * @return 下一个曲目在整个播放列表中的序号
     */
    fun getNextShufflePlayPos(expectCurSong: SongInfo?, isNext: Boolean): Int {
        return getNextShufflePlayPosOrChange2(expectCurSong, isNext, true)
    }

    /**
     * 获取下一首随机播放歌曲或者仅仅获取下一首播放位置
     *
     * @param expectCurSong 期望的当前曲目
     * @param isNextOfPlay true为下一曲, false为上一曲
     * @param changeShuffleFocus 是否改变随机列表偏移值
     * @return 下一个曲目在整个播放列表中的序号
     */
    fun getNextShufflePlayPosOrChange2(
        expectCurSong: SongInfo?,
        isNextOfPlay: Boolean,
        changeShuffleFocus: Boolean
    ): Int {
        setShuffleReady(false)

        // An empty playlist returns 0.
        if (getSize() <= 0) {
            return 0
        }

        //要重新生成mShufflePlayList, 如果此时列表为空或者和当前播放队列长度不适配
        if (shufflePlayList.isEmpty() || shufflePlayList.size != getSize()
        ) {
            QLog.info(
                TAG, "mShufflePlayList need to reBuild:$shufflePlayList"
            )
            rebuildShufflePlayList2(expectCurSong)
        }
        if (shufflePlayList.isEmpty()) {
            SDKLog.info(
                TAG, "rebuild mShufflePlayList error:$shufflePlayList"
            )
            return 0
        }

        // Only a focus-moving call resets the history; a preview never clears it.
        if (isPlayedListFull() && changeShuffleFocus) {
            SDKLog.info(
                TAG, "getNextShufflePlayPosOrChange() need to rebuildShufflePlayList callStack."
            )
            clearPlayedSongList()
            rebuildShufflePlayList2(expectCurSong)
        }
        // When moving, the slot is wrapped now. A preview keeps the raw ±1, which is wrapped at
        // the end without touching shuffleFocus.
        var tmpShuffleFocus = if ((changeShuffleFocus)) {
            // 改变随机列表偏移值到相邻位置
            getAdjacentPlayPos(shuffleFocus, isNextOfPlay)
        } else {
            if ((isNextOfPlay)) (shuffleFocus + 1) else (shuffleFocus - 1)
        }
        //强制setPlayFocus
        if (changeShuffleFocus) {
            // The focus moves first, and the song now under it is recorded as played.
            setShuffleFocus(tmpShuffleFocus)
            val nextSong = getSong(shufflePlayList[wrapIndex(tmpShuffleFocus)]!!)
            SDKLog.debug(
                TAG, "getNextShufflePlayPos changeShuffleFocus = " + changeShuffleFocus +
                        ", mShuffleFocus = " + wrapIndex(tmpShuffleFocus)
                        + ", shuffPos:" + shufflePlayList[wrapIndex(shuffleFocus)] + ", songInfo:" + nextSong
            )
            add2PlayedSongList(nextSong)
        }
        tmpShuffleFocus = wrapIndex(tmpShuffleFocus)
        // Returns a playlist position, not a slot. Example: order [2,0,3,1], focus 3, next gives
        // slot 0, which returns 2.
        return shufflePlayList[tmpShuffleFocus]!!
    }

    /**
     * 记录已播放的歌曲, 已存在时移到末尾
     */
    fun add2PlayedSongList(song: SongInfo?) {
        // A null song is only logged. An existing key is moved to the end instead of being added
        // twice.
        if (song != null) {
            val key = song.key
            if (playedSongList.contains(key)) {
                playedSongList.remove(key)
            }
            playedSongList.add(key)
            QLogEx.getPlayControlLogger().logInfo(
                TAG, ("add2PlayedSongList, mPlayedSongList size = "
                        + playedSongList.size + " : " + playedSongList)
            )
        } else {
            QLogEx.getPlayControlLogger().logDebug(
                TAG, "add2PlayedSongList songInfo is null"
            )
        }
    }

    private fun clearPlayedSongList() {
        playedSongList.clear()
    }

    fun isPlayedListFull(): Boolean {
        // True once the number of played keys reaches the playlist size, which includes an empty
        // playlist.
        return playedSongList.size >= getSize()
    }

    /**
     * 获取随机播放列表上一首或下一首歌的SongInfo
     * 内部调用getNextShufflePlayPosOrChange2方法,传入changeShuffleFocus = false, 不改变随机列表偏移值
     */
    fun getNextShuffledSongInfo(expectCurSong: SongInfo?, isNext: Boolean): SongInfo? {
        if (isEmpty()) {
            return null
        }
        val nextPos = getNextShufflePlayPosOrChange2(expectCurSong, isNext, false)
        // Out-of-range positions give null instead of a song.
        if (nextPos < 0 || nextPos >= getSize()) {
            return null
        }
        return getSong(nextPos)
    }

    private fun printPlayListIfNeed(songInfo: SongInfo?, songInfomation: SongInfomation?) {
        // Dumps the whole playlist only in debug mode, and only when the lookup failed or the
        // converted entry differs from the requested SongInfomation.
        if (shouldPrintPlayList(songInfo, songInfomation)) {
            ConsolePrinter.printDebug(
                TAG,
                "printMusicPlayListIfNeed songInfo = $songInfo, songInfomation = $songInfomation"
            )
            for (song in getSongs()) {
                ConsolePrinter.printDebug(TAG, "printMusicPlayListIfNeed songInfo = $song\n")
            }
        }
    }

    private fun shouldPrintPlayList(songInfo: SongInfo?, songInfomation: SongInfomation?): Boolean {
        return SDKInsight.config.isDebugMode
                && isSongInfoChanged(songInfo, songInfomation)
    }

    private fun isSongInfoChanged(songInfo: SongInfo?, songInfomation: SongInfomation?): Boolean {
        // A missing SongInfo counts as changed; otherwise the converted form is compared with
        // equals.
        return songInfo == null
                || (!MusicPlayerHelper.transSongInfo(songInfo).equals(songInfomation))
    }

    /**
     * 获取随机播放列表
     */
    fun getShufflePlayList(): CopyOnWriteArrayList<Int> {
        // Returns the live internal list, so changes made by a caller alter the shuffle order
        // directly.
        return shufflePlayList
    }

    fun getShuffleFocus(): Int {
        return shuffleFocus
    }
    private fun setShuffleFocus(shuffleFocus: Int) {
        // Every focus write is wrapped into [0, size) against the playlist size.
        this.shuffleFocus = wrapIndex(shuffleFocus)
    }

    private fun setShuffleReady(ready: Boolean) {
        shuffleReady = ready
    }

    /**
     * Replaces the saved order; the next rebuild uses it only if its length matches the playlist.
     */
    fun setSavedShuffleList(setList: List<Int>) {
        savedShuffleList.clear()
        savedShuffleList.addAll(setList)
    }

    fun toArrayList(array: IntArray): ArrayList<Int> {
        val list = ArrayList<Int>()
        for (value in array) {
            list.add(value)
        }
        return list
    }

    fun toIntArray(list: List<Int>): IntArray {
        val size = list.size
        val arr = IntArray(size)
        for (i in 0..<size) {
            arr[i] = list[i]
        }
        return arr
    }

    companion object {
        private const val TAG = "MusicPlayListImpl-Edge"
        /**
         * Lists shorter than this use the identity order instead of a shuffled one.
         */
        private const val MIN_COUNT = 4 // 最小随机播放个数
        /**
         * Compared with MusicPlayListManager.getPlayMode() in notifyChanged.
         */
        private const val PLAY_MODE_SHUFFLE = 105
    }
}
