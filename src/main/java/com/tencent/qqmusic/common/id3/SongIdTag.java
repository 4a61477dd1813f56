/*
 * Holds song identifiers read from an audio file's tag as public mutable fields with no
 * validation, and toString prints them all on one line. toString first lets SwordProxy answer when
 * its SwordSwitches bit is set.
 */
package com.tencent.qqmusic.common.id3;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 *  存储从音频文件tag中读取的歌曲信息
 */
public class SongIdTag {
  public long songId;
  public int songType;
  public int quality;
  public String fileName;
  public String mediaMid;
  public String songMid;

  @Override
  public String toString(){
    byte[] switches = SwordSwitches.switches4;
    if (switches != null && (switches[99] >> 2 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 34395);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      }
    }
    // Null strings print as "null", and no field is checked or escaped.
    return "SongIdTag ## "
            + "songId:"+songId
            + " songType:"+songType
            + " quality:"+quality
            + " fileName:"+fileName
            + "  mediaMid:"+mediaMid
            + " songMid:"+songMid;
  }
}
