/*
 * Keeps an in-memory index of local songs shared by the whole process: every collection is static,
 * so the lazily created singleton is only an access point to them. Songs are split by isListenBook
 * into a normal and a long ordered list, mirrored in per-type and combined maps keyed by getKey.
 * Three count maps keyed by LocalSongInfo are filled wholesale through the setters and then
 * adjusted by LocalSongHelper as songs are added, removed or updated. Each method first checks its
 * own SwordSwitches bit and returns early when SwordProxy reports the call supported.
 */
package com.tencent.qqmusic.business.userdata.localsong;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpecialFolderCache
{
  /**
   * Count maps: the setters replace their contents, and addSong, addLongListenSong, removeSong and
   * updateSong adjust them one song at a time.
   */
  private static final Map<LocalSongInfo, MutableInteger> singerMap;
  private static final Map<LocalSongInfo, MutableInteger> albumMap;
  private static final Map<LocalSongInfo, MutableInteger> longAlbumMap;
  /**
   * Ordered lists; addSong and addLongListenSong put a song at index 0, so the newest addition
   * comes first. Copy-on-write lets callers iterate while another thread changes them.
   */
  private static final CopyOnWriteArrayList<SongInfo> normalSongs;
  private static final CopyOnWriteArrayList<SongInfo> longSongs;
  /**
   * Key maps fed by cacheSong and drained by uncacheSong; each cacheSong call whose file exists
   * puts the song into one of the two type maps, chosen by isListenBook at that moment, and into
   * allSongMap.
   */
  private static final Map<Long, SongInfo> longSongMap;
  private static final Map<Long, SongInfo> normalSongMap;
  private static final Map<Long, SongInfo> allSongMap;
  private static SpecialFolderCache instance;
  private int sortIndex = -1;
  private long lastTime = -1L;
  private String lastPath = null;
  /**
   * Set to true by addSong for normal songs and by removeSong.
   */
  private boolean dirty = false;

  private SpecialFolderCache()
  {
  }

  /**
   * Synchronized so that two first calls cannot create two instances; the instance holds no song
   * collections of its own.
   */
  public static synchronized SpecialFolderCache getInstance()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1321] >> 3 & 0x1) > 0))
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 32972);
      if (result.isSupported)
        return (SpecialFolderCache)result.result;
    }
    if (instance == null)
      instance = new SpecialFolderCache();
    return instance;
  }

  /**
   * Empties both lists and all six maps; each clear* call goes through its own switch check, so a
   * proxied one can be skipped while the rest still run.
   */
  public void clearAll()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1324] >> 3 & 0x1) > 0) && (SwordProxy.proxyOneArg(null, this, 32996).isSupported))
      return;
    MLog.e("LocalSong#SpecialFolderCache", "clearAll cache!!!");
    clearSongs();
    clearLongSongs();
    clearSingerMap();
    clearAlbumMap();
    clearLongAlbumMap();
    longSongMap.clear();
    normalSongMap.clear();
    allSongMap.clear();
  }

  public void clearAlbumMap()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1323] >> 7 & 0x1) > 0) && (SwordProxy.proxyOneArg(null, this, 32992).isSupported))
      return;
    MLog.i("LocalSong#SpecialFolderCache", "clearAlbumMap");
    albumMap.clear();
  }

  public void clearLongAlbumMap()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1324] & 0x1) > 0) && (SwordProxy.proxyOneArg(null, this, 32993).isSupported))
      return;
    MLog.i("LocalSong#SpecialFolderCache", "clearLongAlbumMap");
    longAlbumMap.clear();
  }

  public void clearLongSongs()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1323] >> 5 & 0x1) > 0) && (SwordProxy.proxyOneArg(null, this, 32990).isSupported))
      return;
    longSongs.clear();
  }

  public void clearSingerMap()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1323] >> 6 & 0x1) > 0) && (SwordProxy.proxyOneArg(null, this, 32991).isSupported))
      return;
    MLog.i("LocalSong#SpecialFolderCache", "clearSingerMap");
    singerMap.clear();
  }

  public void clearSongs()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1323] >> 4 & 0x1) > 0) && (SwordProxy.proxyOneArg(null, this, 32989).isSupported))
      return;
    normalSongs.clear();
  }

  /**
   * Returns a new list with every normal song followed by every long song; changing it does not
   * touch the cache.
   */
  public List<SongInfo> getAllSongs()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1322] >> 2 & 0x1) > 0))
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 32979);
      if (result.isSupported)
        return (List)result.result;
    }
    ArrayList list = new ArrayList();
    list.addAll(normalSongs);
    list.addAll(longSongs);
    return list;
  }

  @NonNull
  public Map<LocalSongInfo, MutableInteger> getAlbumMap()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1322] >> 7 & 0x1) > 0))
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 32984);
      if (result.isSupported)
        return (Map)result.result;
    }
    // A LinkedHashMap copy is returned, so callers may edit it freely; ConcurrentHashMap keeps no
    // defined order, so the copy's order is whatever iteration gave.
    Map cache = albumMap;
    MLog.i("LocalSong#SpecialFolderCache", "LocalAlbum get cache size:" + cache.size());
    return new LinkedHashMap(cache);
  }

  @NonNull
  public Map<Long, SongInfo> getAllSongMap()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1323] >> 3 & 0x1) > 0))
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 32988);
      if (result.isSupported)
        return (Map)result.result;
    }
    // Unlike the other getters this hands out the live map, so callers' changes write straight
    // into the cache.
    return allSongMap;
  }

  @NonNull
  public Map<LocalSongInfo, MutableInteger> getLongAlbumMap()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1323] & 0x1) > 0))
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 32985);
      if (result.isSupported)
        return (Map)result.result;
    }
    Map cache = longAlbumMap;
    MLog.i("LocalSong#SpecialFolderCache", "LocalLongAlbum get cache size:" + cache.size());
    return new LinkedHashMap(cache);
  }

  public List<SongInfo> getLongSongs()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1322] >> 1 & 0x1) > 0))
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 32978);
      if (result.isSupported)
        return (List)result.result;
    }
    return new ArrayList(longSongs);
  }

  public List<SongInfo> getNormalSongs()
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1322] & 0x1) > 0))
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 32977);
      if (result.isSupported)
        return (List)result.result;
    }
    return new ArrayList(normalSongs);
  }

  /**
   * Songs whose file is absent on disk are not indexed at all; the ordered lists are not touched
   * here.
   */
  private void cacheSong(SongInfo songInfo)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1325] >> 1 & 0x1) > 0) && (SwordProxy.proxyOneArg(songInfo, this, 33002).isSupported))
      return;
    if (!Util4File.isFileExists(songInfo.getFilePath()))
      return;
    if (songInfo.isListenBook())
      longSongMap.put(Long.valueOf(songInfo.getKey()), songInfo);
    else
      normalSongMap.put(Long.valueOf(songInfo.getKey()), songInfo);
    allSongMap.put(Long.valueOf(songInfo.getKey()), songInfo);
  }

  public void addLongListenSong(SongInfo songInfo)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1324] >> 2 & 0x1) > 0) && (SwordProxy.proxyOneArg(songInfo, this, 32995).isSupported))
      return;
    if (songInfo == null)
      return;
    if (!Util4File.isFileExists(songInfo.getFilePath()))
      return;
    boolean existed = false;
    // When the long list is empty nothing is inserted and existed stays false; otherwise the song
    // is moved or added to the front, and remove reports whether it was already there.
    if (!longSongs.isEmpty())
    {
      existed = longSongs.remove(songInfo);
      longSongs.add(0, songInfo);
    }
    cacheSong(songInfo);
    // The count changes only for a song new to a non-empty list: re-adding an existing song, or
    // adding to an empty list where contains is false, leaves longAlbumMap as is.
    if ((!existed) && (songInfo.isListenBook()) && (longSongs.contains(songInfo)))
      LocalSongHelper.updateSongCount(longAlbumMap, 14, songInfo, true);
  }

  public void addSong(SongInfo songInfo)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1324] >> 1 & 0x1) > 0) && (SwordProxy.proxyOneArg(songInfo, this, 32994).isSupported))
      return;
    if (songInfo == null)
      return;
    if (!Util4File.isFileExists(songInfo.getFilePath()))
      return;
    // Listen-book songs go down the long path, which returns before dirty is set.
    if (songInfo.isListenBook())
    {
      addLongListenSong(songInfo);
      return;
    }
    boolean existed = false;
    // As with the long list, an empty normal list receives nothing; a song already present is
    // moved to index 0 without changing any count.
    if (!normalSongs.isEmpty())
    {
      existed = normalSongs.remove(songInfo);
      normalSongs.add(0, songInfo);
    }
    cacheSong(songInfo);
    if (!existed)
    {
      Map cache = singerMap;
      // Counts are adjusted only in a count map that is already filled, so a map still empty stays
      // empty until setSingerMap or setAlbumMap fills it.
      if (!cache.isEmpty())
        LocalSongHelper.updateSongCount(cache, 2, songInfo, true);
    }
    if (!existed)
    {
      Map cache = albumMap;
      if (!cache.isEmpty())
        LocalSongHelper.updateSongCount(cache, 3, songInfo, true);
    }
    this.dirty = true;
  }

  public void removeSongsByPath(String path)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1324] >> 6 & 0x1) > 0) && (SwordProxy.proxyOneArg(path, this, 32999).isSupported))
      return;
    if (TextUtils.isEmpty(path))
      return;
    // Matches come from both lists using exact string equality on the file path; they are
    // collected first and then passed to removeSong, so lists, counts and key maps are updated the
    // same way as for a single removal. Two entries with the same path are both removed.
    ArrayList<SongInfo> matches = new ArrayList<>();
    Iterator<SongInfo> iterator = normalSongs.iterator();
    while (iterator.hasNext())
    {
      SongInfo songInfo = iterator.next();
      if (path.equals(songInfo.getFilePath()))
        matches.add(songInfo);
    }
    iterator = longSongs.iterator();
    while (iterator.hasNext())
    {
      SongInfo songInfo = iterator.next();
      if (path.equals(songInfo.getFilePath()))
        matches.add(songInfo);
    }
    if (matches.size() > 0)
    {
      matches.size();
      iterator = matches.iterator();
      while (iterator.hasNext())
        removeSong(iterator.next());
    }
  }

  /**
   * Removes from the type map chosen by isListenBook now, plus allSongMap, whether or not the song
   * was in the lists.
   */
  private void uncacheSong(SongInfo songInfo)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1325] & 0x1) > 0) && (SwordProxy.proxyOneArg(songInfo, this, 33001).isSupported))
      return;
    if (songInfo.isListenBook())
      longSongMap.remove(Long.valueOf(songInfo.getKey()));
    else
      normalSongMap.remove(Long.valueOf(songInfo.getKey()));
    allSongMap.remove(Long.valueOf(songInfo.getKey()));
  }

  public void removeSong(SongInfo songInfo)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1324] >> 7 & 0x1) > 0) && (SwordProxy.proxyOneArg(songInfo, this, 33000).isSupported))
      return;
    if (songInfo == null)
      return;
    // Counts drop only when the list actually held the song; the key maps are cleared and dirty is
    // set in every non-null case.
    if (!songInfo.isListenBook())
    {
      if (normalSongs.remove(songInfo))
      {
        LocalSongHelper.updateSongCount(singerMap, 2, songInfo, false);
        LocalSongHelper.updateSongCount(albumMap, 3, songInfo, false);
      }
    }
    else if (longSongs.remove(songInfo))
      LocalSongHelper.updateSongCount(longAlbumMap, 14, songInfo, false);
    uncacheSong(songInfo);
    this.dirty = true;
  }

  public void setLongAlbumMap(Map<LocalSongInfo, MutableInteger> map)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1321] >> 7 & 0x1) > 0) && (SwordProxy.proxyOneArg(map, this, 32976).isSupported))
      return;
    if (map == null)
      return;
    // The same final map is cleared and refilled rather than replaced; a null argument leaves the
    // old contents, and setAlbumMap and setSingerMap below follow the same pattern.
    Map<LocalSongInfo, MutableInteger> cache = longAlbumMap;
    cache.clear();
    cache.putAll(map);
    MLog.i("LocalSong#SpecialFolderCache", "LocalLongAlbum set cache size: " + map.size());
  }

  public void setAlbumMap(Map<LocalSongInfo, MutableInteger> map)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1321] >> 6 & 0x1) > 0) && (SwordProxy.proxyOneArg(map, this, 32975).isSupported))
      return;
    if (map == null)
      return;
    Map<LocalSongInfo, MutableInteger> cache = albumMap;
    cache.clear();
    cache.putAll(map);
    MLog.i("LocalSong#SpecialFolderCache", "LocalAlbum set cache size:" + map.size());
  }

  /**
   * Adds each non-null song to the key maps only, leaving both ordered lists and the count maps
   * unchanged.
   */
  public void cacheSongs(ArrayList<SongInfo> songList)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1321] >> 4 & 0x1) > 0) && (SwordProxy.proxyOneArg(songList, this, 32973).isSupported))
      return;
    if (songList == null)
      return;
    Iterator iterator = songList.iterator();
    while (iterator.hasNext())
    {
      SongInfo songInfo = (SongInfo)iterator.next();
      if (songInfo != null)
        cacheSong(songInfo);
    }
  }

  public void setAllSongs(List<SongInfo> songList)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1322] >> 5 & 0x1) > 0) && (SwordProxy.proxyOneArg(songList, this, 32982).isSupported))
      return;
    if (songList == null)
      return;
    // Songs are split by isListenBook into fresh lists, and each non-null one is indexed on the
    // way; null entries are dropped from both. Example: three songs, one a listen book, give long
    // size 1 and normal size 2.
    ArrayList<SongInfo> longList = new ArrayList<>();
    ArrayList<SongInfo> normalList = new ArrayList<>();
    Iterator<SongInfo> iterator = songList.iterator();
    while (iterator.hasNext())
    {
      SongInfo songInfo = iterator.next();
      if (songInfo != null)
      {
        if (songInfo.isListenBook())
          longList.add(songInfo);
        else
          normalList.add(songInfo);
        cacheSong(songInfo);
      }
    }
    MLog.i("LocalSong#SpecialFolderCache", "set cache long size:" + longList.size() + " normal size: " + normalList.size() + "=========");
    // The lists are swapped only after the loop; the key maps are added to but not cleared, so
    // songs absent from songList keep their entries. Songs whose files are missing still enter the
    // lists, although cacheSong skipped them.
    normalSongs.clear();
    longSongs.clear();
    normalSongs.addAll(normalList);
    longSongs.addAll(longList);
  }

  public void setSongList(List<SongInfo> songList, boolean isLong)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1322] >> 4 & 0x1) > 0) && (SwordProxy.proxyMoreArgs(new Object[] { songList, Boolean.valueOf(isLong) }, this, 32981).isSupported))
      return;
    if (songList == null)
      return;
    MLog.i("LocalSong#SpecialFolderCache", "set separate cache:" + songList.size() + " isLong: " + isLong + "=========");
    // Only the list named by isLong is replaced, with the entries as given, null included; songs
    // are not checked against isListenBook, and only non-null ones are indexed.
    if (!isLong)
    {
      normalSongs.clear();
      normalSongs.addAll(songList);
    }
    else
    {
      longSongs.clear();
      longSongs.addAll(songList);
    }
    Iterator iterator = songList.iterator();
    while (iterator.hasNext())
    {
      SongInfo songInfo = (SongInfo)iterator.next();
      if (songInfo != null)
        cacheSong(songInfo);
    }
  }

  public void setSingerMap(Map<LocalSongInfo, MutableInteger> map)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1321] >> 5 & 0x1) > 0) && (SwordProxy.proxyOneArg(map, this, 32974).isSupported))
      return;
    if (map == null)
      return;
    Map<LocalSongInfo, MutableInteger> cache = singerMap;
    cache.clear();
    cache.putAll(map);
    MLog.i("LocalSong#SpecialFolderCache", "LocalSinger set cache size:" + map.size());
  }

  private void updateSingerAndAlbum(SongInfo oldSongInfo, SongInfo newSongInfo)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1324] >> 5 & 0x1) > 0) && (SwordProxy.proxyMoreArgs(new Object[] { oldSongInfo, newSongInfo }, this, 32998).isSupported))
      return;
    if ((oldSongInfo == null) || (newSongInfo == null))
    {
      MLog.e("LocalSong#SpecialFolderCache", "[updateLocalSongInfoMap] songinfo null");
      return;
    }
    // A count moves only when both names are non-empty and differ: singer A to B moves one count,
    // while empty to B, or A to A, leaves singerMap alone. The album check below applies the same
    // rule on its own.
    if ((!TextUtils.isEmpty(oldSongInfo.getSingerName())) && (!TextUtils.isEmpty(newSongInfo.getSingerName())) && (!newSongInfo.getSingerName().equals(oldSongInfo.getSingerName())))
      LocalSongHelper.moveSongCount(singerMap, 2, oldSongInfo, newSongInfo);
    if ((!TextUtils.isEmpty(oldSongInfo.getAlbumName())) && (!TextUtils.isEmpty(newSongInfo.getAlbumName())) && (!newSongInfo.getAlbumName().equals(oldSongInfo.getAlbumName())))
      LocalSongHelper.moveSongCount(albumMap, 3, oldSongInfo, newSongInfo);
  }

  public void updateSong(SongInfo songInfo)
  {
    byte[] switches3 = SwordSwitches.switches3;
    if ((switches3 != null) && ((switches3[1324] >> 4 & 0x1) > 0) && (SwordProxy.proxyOneArg(songInfo, this, 32997).isSupported))
      return;
    if (songInfo == null)
      return;
    // The previous entry must be read before cacheSong overwrites it under the same key; if there
    // is none, updateSingerAndAlbum logs an error and changes nothing.
    SongInfo oldSongInfo = (SongInfo)getAllSongMap().get(Long.valueOf(songInfo.getKey()));
    // If the new file is missing, cacheSong skips it but the counts below are still moved; neither
    // ordered list is touched.
    cacheSong(songInfo);
    updateSingerAndAlbum(oldSongInfo, songInfo);
  }

  /**
   * All collections are created once at class load and never reassigned; the clear and set methods
   * only change their contents.
   */
  static
  {
    singerMap = new ConcurrentHashMap();
    albumMap = new ConcurrentHashMap();
    longAlbumMap = new ConcurrentHashMap();
    normalSongs = new CopyOnWriteArrayList();
    longSongs = new CopyOnWriteArrayList();
    longSongMap = new ConcurrentHashMap();
    normalSongMap = new ConcurrentHashMap();
    allSongMap = new ConcurrentHashMap();
    instance = null;
  }
}
