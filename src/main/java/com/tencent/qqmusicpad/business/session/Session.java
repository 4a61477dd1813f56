/*
 * Holds per-session client settings and the address templates that share links are built from, and
 * can be passed between components as a Parcelable. Both constructors set the same defaults, then
 * the parcel constructor overwrites every field in exactly the order writeToParcel writes them, so
 * those two lists must change together. Several setters also persist their value through
 * MusicPreferences, and some only persist without touching any field. The page-address setters
 * strip the "(2rpl)" marker, and setToplistUrl also parses the address's trailing key-value list
 * into shareToplistMap.
 */
package com.tencent.qqmusicpad.business.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import device.DeviceUtil;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicpad.MusicApplication;

import java.util.HashMap;

public class Session
  implements Parcelable
{
  /**
   * Creator required by Parcelable; createFromParcel and newArray hand off to typed helpers that
   * build a Session and a Session array.
   */
  public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator()
  {
    @Override
    public Object createFromParcel(Parcel parcel)
    {
      return createSession(parcel);
    }
    
    public Session createSession(Parcel source)
    {
      return new Session(source);
    }
    
    @Override
    public Object[] newArray(int size)
    {
      return newSessionArray(size);
    }
    
    public Session[] newSessionArray(int size)
    {
      return new Session[size];
    }
  };
  private int aacMode;
  private String albumUrl;
  private int atmosMode;
  private boolean autoDownload;
  private boolean autoPlay;
  private boolean can128Download = false;
  private boolean can320Download = false;
  private boolean canSosoDownload = false;
  private String channelId;
  private String clientVersion;
  private int clientType;
  private String countryCode;
  private String deviceId;
  private int dolbyMode;
  private String extraInfo;
  private int flacMode;
  private int hiResMode;
  private String hostUrl;
  private int hqMode;
  private int latestPlayNum = 0;
  private String language;
  private long lastPlayTime;
  private int loginMode;
  private int lqMode;
  private int mp3Mode;
  private String mobileModel;
  private String mvUrl;
  private int netWorkType;
  private String nickname;
  private int oggMode;
  private String openId;
  private String osVersion;
  private int platform;
  private int playCount;
  private int playMode;
  private String playlistUrl;
  private long sessionStartTime;
  private String sessionKey;
  private int sqMode;
  private int repeatMode;
  private String shareDesc;
  private String shareImage;
  private String shareName;
  /**
   * Null until setToplistUrl runs or a parcel supplies it; its keys and values come from the list
   * after the last '|' in the toplist address.
   */
  private HashMap<String, String> shareToplistMap;
  private String shareUrl;
  private String singerUrl;
  private String songUrl;
  private String topicUrl;
  private String toplistUrl;
  private String uid;
  private int vipLatestPlayNum = 0;
  
  /**
   * The toplistUrl default already carries a key-value tail, but shareToplistMap stays null until
   * setToplistUrl is called, because only that setter parses the tail.
   */
  public Session()
  {
    this.loginMode = 0;
    this.autoPlay = false;
    this.autoDownload = false;
    this.extraInfo = "";
    this.playMode = 0;
    this.singerUrl = "http://portal.example/w/singer.html?singermid=";
    this.albumUrl = "http://portal.example/w/album.html?albumId=";
    this.topicUrl = "http://portal.example/w/topic.html?id=";
    this.mvUrl = "http://portal.example/w/mv.html?vid=";
    this.toplistUrl = "http://portal.example/w/toplist.html?type=(2rpl)&amp;id=(2rpl)|2-0_4,3-0_6,4-0_7,5-0_2,6-0_1,101-1_1,102-1_2,104-1_3,105-1_4,106-1_5,107-1_6,108-1_7,113-1_8,114-1_13,117-1_9,123-1_12";
    this.playlistUrl = "http://portal.example/w/taoge.html?id=";
    this.songUrl = "http://data.portal.example/playsong.html?songid=";
    this.shareUrl = "http://data.portal.example/playsong.html?hostuin=(3rpl)&sharefrom=(4rpl)&from_id=(5rpl)&from_idtype=(6rpl)&from_name=(7rpl)&songid=(1rpl)#p=(2rpl)";
    this.hostUrl = "";
    this.shareImage = "";
    this.shareDesc = "";
    this.shareName = "";
    this.lastPlayTime = 0L;
    this.playCount = 1;
    this.sessionStartTime = 0L;
    this.repeatMode = 1;
  }
  
  /**
   * Repeats the default assignments, then reads every field back. The read order and types (int,
   * string, byte as boolean, serializable map, long) must mirror writeToParcel one for one, or
   * every later field receives misaligned data.
   */
  private Session(Parcel parcel)
  {
    this.loginMode = 0;
    this.autoPlay = false;
    this.autoDownload = false;
    this.extraInfo = "";
    this.playMode = 0;
    this.singerUrl = "http://portal.example/w/singer.html?singermid=";
    this.albumUrl = "http://portal.example/w/album.html?albumId=";
    this.topicUrl = "http://portal.example/w/topic.html?id=";
    this.mvUrl = "http://portal.example/w/mv.html?vid=";
    this.toplistUrl = "http://portal.example/w/toplist.html?type=(2rpl)&amp;id=(2rpl)|2-0_4,3-0_6,4-0_7,5-0_2,6-0_1,101-1_1,102-1_2,104-1_3,105-1_4,106-1_5,107-1_6,108-1_7,113-1_8,114-1_13,117-1_9,123-1_12";
    this.playlistUrl = "http://portal.example/w/taoge.html?id=";
    this.songUrl = "http://data.portal.example/playsong.html?songid=";
    this.shareUrl = "http://data.portal.example/playsong.html?hostuin=(3rpl)&sharefrom=(4rpl)&from_id=(5rpl)&from_idtype=(6rpl)&from_name=(7rpl)&songid=(1rpl)#p=(2rpl)";
    this.hostUrl = "";
    this.shareImage = "";
    this.shareDesc = "";
    this.shareName = "";
    this.lastPlayTime = 0L;
    this.playCount = 1;
    this.sessionStartTime = 0L;
    this.repeatMode = 1;
    this.platform = parcel.readInt();
    this.clientType = parcel.readInt();
    this.uid = parcel.readString();
    this.nickname = parcel.readString();
    this.openId = parcel.readString();
    this.sessionKey = parcel.readString();
    this.deviceId = parcel.readString();
    this.clientVersion = parcel.readString();
    this.channelId = parcel.readString();
    this.language = parcel.readString();
    this.countryCode = parcel.readString();
    this.mobileModel = parcel.readString();
    this.osVersion = parcel.readString();
    this.netWorkType = parcel.readInt();
    this.loginMode = parcel.readInt();
    // Booleans travel as one byte each, and any non-zero byte reads as true.
    this.autoPlay = parcel.readByte() != 0;
    this.can128Download = parcel.readByte() != 0;
    this.can320Download = parcel.readByte() != 0;
    this.canSosoDownload = parcel.readByte() != 0;
    this.latestPlayNum = parcel.readInt();
    this.vipLatestPlayNum = parcel.readInt();
    this.autoDownload = parcel.readByte() != 0;
    this.extraInfo = parcel.readString();
    // A map that was null when written comes back null here.
    this.shareToplistMap = ((HashMap)parcel.readSerializable());
    this.playMode = parcel.readInt();
    this.singerUrl = parcel.readString();
    this.albumUrl = parcel.readString();
    this.topicUrl = parcel.readString();
    this.mvUrl = parcel.readString();
    this.toplistUrl = parcel.readString();
    this.playlistUrl = parcel.readString();
    this.songUrl = parcel.readString();
    this.shareUrl = parcel.readString();
    this.hostUrl = parcel.readString();
    this.shareImage = parcel.readString();
    this.shareDesc = parcel.readString();
    this.shareName = parcel.readString();
    this.lastPlayTime = parcel.readLong();
    this.playCount = parcel.readInt();
    this.sessionStartTime = parcel.readLong();
    this.repeatMode = parcel.readInt();
    this.sqMode = parcel.readInt();
    this.hqMode = parcel.readInt();
    this.lqMode = parcel.readInt();
    this.flacMode = parcel.readInt();
    this.oggMode = parcel.readInt();
    this.mp3Mode = parcel.readInt();
    this.aacMode = parcel.readInt();
    this.dolbyMode = parcel.readInt();
    this.atmosMode = parcel.readInt();
    this.hiResMode = parcel.readInt();
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  /** The share address of an album's page: the album page's address with the album's id. */
  public String getAlbumShareUrl(long albumId)
  {
    // Plain concatenation: with the default template and albumId 42, the result ends in
    // "album.html?albumId=42".
    return this.albumUrl + albumId;
  }
  
  /** The share address of a song list's page: the song list page's address with its id. */
  public String getFolderShareUrl(long folderId)
  {
    return this.playlistUrl + folderId;
  }
  
  /** The share address of a theme's page: the topic page's address with the theme's id. */
  public String getThemeShareUrl(long themeId)
  {
    return this.topicUrl + themeId;
  }
  
  public String getNickname()
  {
    return this.nickname;
  }
  
  public String getOpenUdid()
  {
    String openUdid2 = MusicPreferences.getInstance().getOpenUdid2();
    // A stored id that is missing or only 10 characters or fewer long is replaced by the device
    // udid. The new id is written back so later calls reuse it instead of asking the device again.
    if ((openUdid2 == null) || (openUdid2.length() <= 10))
    {
      openUdid2 = DeviceUtil.getUdid(MusicApplication.getContext());
      MusicPreferences.getInstance().setOpenUdid2(openUdid2);
    }
    return openUdid2;
  }
  
  public String getUid()
  {
    return this.uid;
  }
  
  public void setAacMode(int paramInt)
  {
    this.aacMode = paramInt;
  }
  
  public void setAlbumUrl(String paramString)
  {
    // Removes every "(2rpl)" marker, so "…album.html?albumId=(2rpl)" becomes
    // "…album.html?albumId=", ready for getAlbumShareUrl to append an id.
    if (paramString != null) {
      paramString = paramString.replace("(2rpl)", "");
    }
    // The loop body returns at once, so it acts as an if: a null argument keeps the current
    // address.
    while (paramString == null) {
      return;
    }
    this.albumUrl = paramString;
  }
  
  public void setAtmosMode(int paramInt)
  {
    this.atmosMode = paramInt;
  }
  
  public void setAutoDownload(boolean paramBoolean)
  {
    // Sets the field and persists the flag, so the stored preference follows this session's value.
    // The 128, 320 and Soso download setters below do the same.
    this.autoDownload = paramBoolean;
    MusicPreferences.getInstance().setAutoDownLoad(paramBoolean);
  }
  
  public void setCan128Download(boolean paramBoolean)
  {
    this.can128Download = paramBoolean;
    MusicPreferences.getInstance().set128CandownLoad(paramBoolean);
  }
  
  public void setCan320Download(boolean paramBoolean)
  {
    this.can320Download = paramBoolean;
    MusicPreferences.getInstance().set320CandownLoad(paramBoolean);
  }
  
  public void setCanSosoDownload(boolean paramBoolean)
  {
    this.canSosoDownload = paramBoolean;
    MusicPreferences.getInstance().setSosoCandownLoad(paramBoolean);
  }
  
  public void setChannelId(String paramString)
  {
    this.channelId = paramString;
  }
  
  public void setClientType(int paramInt)
  {
    this.clientType = paramInt;
  }
  
  public void setClientVersion(String paramString)
  {
    this.clientVersion = paramString;
  }
  
  public void setCopyMsg(String paramString)
  {
    // Writes only to preferences; no field of this session changes, so the value is never
    // parceled. The IP-forbidden, latest-play-second, loop-timeout, stack-trace, monitor-thread,
    // soft-codec and VIP-advertisement setters work the same way.
    MusicPreferences.getInstance().setCoypMsg(paramString);
  }
  
  public void setDeviceId(String paramString)
  {
    this.deviceId = paramString;
  }
  
  public void setDolbyMode(int paramInt)
  {
    this.dolbyMode = paramInt;
  }
  
  public void setFlacMode(int paramInt)
  {
    this.flacMode = paramInt;
  }
  
  public void setHiResMode(int paramInt)
  {
    this.hiResMode = paramInt;
  }
  
  public void setHostUrl(String paramString)
  {
    // Unlike the marker-stripping setters, this assigns the argument as given, null included;
    // setShareUrl and setSongUrl behave the same.
    this.hostUrl = paramString;
  }
  
  public void setHqMode(int paramInt)
  {
    this.hqMode = paramInt;
  }
  
  public void setIpForbiddenRecommendTitle(String paramString)
  {
    MusicPreferences.getInstance().setIPForbiddenRecommendTitle(paramString);
  }
  
  public void setIpForbiddenRecommendUrl(String paramString)
  {
    MusicPreferences.getInstance().setIPForbiddenRecommendUrl(paramString);
  }
  
  public void setLanguage(String paramString)
  {
    this.language = paramString;
  }
  
  public void setLastPlayTime(long paramLong)
  {
    this.lastPlayTime = paramLong;
  }
  
  public void setLatestPlayNum2(int paramInt)
  {
    this.latestPlayNum = paramInt;
    // Keeps the field and the stored preference in step; setVipLatestPlayNum does the same for its
    // counter.
    MusicPreferences.getInstance().setLatestPlayNum(paramInt);
  }
  
  public void setLatestPlaySecond2(int paramInt)
  {
    MusicPreferences.getInstance().setLatestPlaySecond(paramInt);
  }
  
  public void setLoginMode(int paramInt)
  {
    this.loginMode = paramInt;
  }
  
  public void setLoopTimeout(int paramInt)
  {
    MusicPreferences.getInstance().setLoopTimeoutTime(paramInt);
  }
  
  public void setLqMode(int paramInt)
  {
    this.lqMode = paramInt;
  }
  
  public void setMp3Mode(int paramInt)
  {
    this.mp3Mode = paramInt;
  }
  
  public void setMvUrl(String paramString)
  {
    // Same rule as setAlbumUrl: markers are stripped and null is ignored. setPlaylistUrl,
    // setSingerUrl and setTopicUrl follow it too.
    if (paramString != null) {
      paramString = paramString.replace("(2rpl)", "");
    }
    while (paramString == null) {
      return;
    }
    this.mvUrl = paramString;
  }
  
  public void setNetworkType(int paramInt)
  {
    this.netWorkType = paramInt;
  }
  
  public void setNickname(String paramString)
  {
    this.nickname = paramString;
  }
  
  public void setOggMode(int paramInt)
  {
    this.oggMode = paramInt;
  }
  
  public void setOpenCollectStackTrace(boolean paramBoolean)
  {
    MusicPreferences.getInstance().setIsOpenCollectStackTraceFunction(paramBoolean);
  }
  
  public void setOpenMonitorThread(boolean paramBoolean)
  {
    MusicPreferences.getInstance().setIsOpenMonitorThreadFunction(paramBoolean);
  }
  
  public void setPlatform(int paramInt)
  {
    this.platform = paramInt;
  }
  
  public void setPlayCount(int paramInt)
  {
    this.playCount = paramInt;
  }
  
  public void setPlayMode(int paramInt)
  {
    this.playMode = paramInt;
  }
  
  public void setPlaylistUrl(String paramString)
  {
    if (paramString != null) {
      paramString = paramString.replace("(2rpl)", "");
    }
    while (paramString == null) {
      return;
    }
    this.playlistUrl = paramString;
  }
  
  public void setRepeatMode(int paramInt)
  {
    this.repeatMode = paramInt;
  }
  
  public void setSessionKey(String paramString)
  {
    this.sessionKey = paramString;
  }
  
  public void setShareDesc(String paramString)
  {
    this.shareDesc = paramString;
  }
  
  public void setShareImage(String paramString)
  {
    this.shareImage = paramString;
  }
  
  public void setShareName(String paramString)
  {
    this.shareName = paramString;
  }
  
  public void setShareUrl(String paramString)
  {
    this.shareUrl = paramString;
  }
  
  public void setSingerUrl(String paramString)
  {
    if (paramString != null) {
      paramString = paramString.replace("(2rpl)", "");
    }
    while (paramString == null) {
      return;
    }
    this.singerUrl = paramString;
  }
  
  public void setSongUrl(String paramString)
  {
    this.songUrl = paramString;
  }
  
  public void setSoftCodecType2(int paramInt)
  {
    MusicPreferences.getInstance().setSoftCodecType(paramInt);
  }
  
  public void setSqMode(int paramInt)
  {
    this.sqMode = paramInt;
  }
  
  public void setTopicUrl(String paramString)
  {
    if (paramString != null) {
      paramString = paramString.replace("(2rpl)", "");
    }
    while (paramString == null) {
      return;
    }
    this.topicUrl = paramString;
  }
  
  public void setToplistUrl(String paramString)
  {
    // A null or empty argument keeps the old address but still falls through to replace
    // shareToplistMap with an empty map.
    if ((paramString != null) && (paramString.length() > 0)) {
      this.toplistUrl = paramString;
    }
    // The map is rebuilt on every call, so entries from an earlier address never survive.
    this.shareToplistMap = new HashMap();
    if ((paramString != null) && (paramString.length() > 0))
    {
      // the part after the last '|' holds comma-separated "key-value" pairs
      paramString = paramString.substring(paramString.lastIndexOf("|") + 1);
      // When there is no '|', lastIndexOf gives -1 and the whole string is parsed. For example,
      // "x|7-a,8-b" leaves "7-a,8-b". A trailing '|' leaves an empty tail, and parsing is skipped.
      if ((paramString != null) && (paramString.length() > 0))
      {
        String[] arrayOfString = paramString.split(",");
        if ((arrayOfString != null) && (arrayOfString.length > 0))
        {
          int k = arrayOfString.length;
          int i = 0;
          while (i < k)
          {
            // Each entry splits at its first '-': "7-a" gives key "7" and value "a", and "7-a-b"
            // gives value "a-b". An entry with no '-', including an empty one from ",,", makes
            // indexOf return -1. substring(0, -1) then throws StringIndexOutOfBoundsException, and
            // the map keeps only the entries added before it.
            int j = arrayOfString[i].indexOf("-");
            paramString = arrayOfString[i].substring(0, j);
            String str = arrayOfString[i].substring(j + 1);
            HashMap localHashMap = new HashMap();
            localHashMap.put(paramString, str);
            MLog.d("Session", "setShareToplst---" + paramString + ":" + str);
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            this.shareToplistMap.putAll(localHashMap);
            i += 1;
          }
        }
      }
      MLog.d("Session", this.toplistUrl);
    }
  }
  
  public void setUid(String paramString)
  {
    MLog.d("devuser", "setUid = " + paramString);
    this.uid = paramString;
  }
  
  public void setVipAdvertisement(String paramString)
  {
    MusicPreferences.getInstance().setVipAdvertisement4Session(paramString);
  }
  
  public void setVipLatestPlayNum(int paramInt)
  {
    this.vipLatestPlayNum = paramInt;
    MusicPreferences.getInstance().setVIPLatestPlayNum(paramInt);
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int i)
  {
    // This write order defines the parcel layout that Session(Parcel) reads back. A new field must
    // go in at the same position in both, with matching read and write types.
    parcel.writeInt(this.platform);
    parcel.writeInt(this.clientType);
    parcel.writeString(this.uid);
    parcel.writeString(this.nickname);
    parcel.writeString(this.openId);
    parcel.writeString(this.sessionKey);
    parcel.writeString(this.deviceId);
    parcel.writeString(this.clientVersion);
    parcel.writeString(this.channelId);
    parcel.writeString(this.language);
    parcel.writeString(this.countryCode);
    parcel.writeString(this.mobileModel);
    parcel.writeString(this.osVersion);
    parcel.writeInt(this.netWorkType);
    parcel.writeInt(this.loginMode);
    // Booleans are written as byte 1 or 0 to match the non-zero test on reading.
    parcel.writeByte(this.autoPlay ? (byte)1 : (byte)0);
    parcel.writeByte(this.can128Download ? (byte)1 : (byte)0);
    parcel.writeByte(this.can320Download ? (byte)1 : (byte)0);
    parcel.writeByte(this.canSosoDownload ? (byte)1 : (byte)0);
    parcel.writeInt(this.latestPlayNum);
    parcel.writeInt(this.vipLatestPlayNum);
    parcel.writeByte(this.autoDownload ? (byte)1 : (byte)0);
    parcel.writeString(this.extraInfo);
    // Written with writeSerializable even when shareToplistMap is still null, as it is before
    // setToplistUrl runs.
    parcel.writeSerializable(this.shareToplistMap);
    parcel.writeInt(this.playMode);
    parcel.writeString(this.singerUrl);
    parcel.writeString(this.albumUrl);
    parcel.writeString(this.topicUrl);
    parcel.writeString(this.mvUrl);
    parcel.writeString(this.toplistUrl);
    parcel.writeString(this.playlistUrl);
    parcel.writeString(this.songUrl);
    parcel.writeString(this.shareUrl);
    parcel.writeString(this.hostUrl);
    parcel.writeString(this.shareImage);
    parcel.writeString(this.shareDesc);
    parcel.writeString(this.shareName);
    parcel.writeLong(this.lastPlayTime);
    parcel.writeInt(this.playCount);
    parcel.writeLong(this.sessionStartTime);
    parcel.writeInt(this.repeatMode);
    parcel.writeInt(this.sqMode);
    parcel.writeInt(this.hqMode);
    parcel.writeInt(this.lqMode);
    parcel.writeInt(this.flacMode);
    parcel.writeInt(this.oggMode);
    parcel.writeInt(this.mp3Mode);
    parcel.writeInt(this.aacMode);
    parcel.writeInt(this.dolbyMode);
    parcel.writeInt(this.atmosMode);
    parcel.writeInt(this.hiResMode);
  }
}
