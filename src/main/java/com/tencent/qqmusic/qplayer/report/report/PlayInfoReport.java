/*
 * Holds the fields of one playback report built on BaseReport. Most public fields are set directly
 * by callers and are not added to the report by this class. Only setBgType and setPlaySongType
 * both store their value and add it to the report under a fixed key.
 */
package com.tencent.qqmusic.qplayer.report.report;

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayInfoReport extends BaseReport {
  public String firstString;
  public long firstLong;
  public int firstInt;
  public long secondLong;
  public long thirdLong;
  public int secondInt;
  public String secondString;
  public int thirdInt;
  public int fourthInt;
  public String thirdString;
  public String fourthString;
  public String fifthString;
  public int fifthInt;
  public int bgType;
  public int playSongType;
  public String sixthString;
  public int sixthInt;
  public int seventhInt;
  public int eighthInt;
  public long fourthLong;
  public int ninthInt;
  public int tenthInt;
  public String seventhString;
  public String eighthString;
  public int eleventhInt;
  public int twelfthInt;
  public int thirteenthInt;

  // Play statistics as PlayTechReportUtil fills them; it adds them to the report itself.
  public String contentType;
  public long contentId;
  public int contentType2;
  public int playType;
  public long playDuration;
  public long firstBufferTime;
  public int cacheType;
  public int secondCacheCount;
  public String cdn;
  public String cdnIp;
  public int hijackFlag;
  public int err;
  public String errCode;
  public int retry;
  public int playerRetry;
  public int playDevice;
  public String fileType;
  public int softDecode;
  public String errUrl;
  public int url;
  public int clippedNum;
  public long audioTime;
  public int superSound;
  public String from;
  public String vkey;

  public PlayInfoReport() {
    super("play", "event_qplay_edge_play", true);
  }

  /**
   * Runs the local body unless switches4 is non-null, bit 7 of byte 1306 is set, and SwordProxy
   * reports the call as supported. In that case neither the field nor the "bg" entry changes.
   * Assigning bgType directly skips addInt, so the report only gets the value through this setter.
   */
  public void setBgType(int bgType) {
    byte[] switches4 = SwordSwitches.switches4;
    if ((switches4 == null || (switches4[1306] >> 7 & 0x1) <= 0
        || !SwordProxy.proxyOneArg(bgType, this, 44056).isSupported)) {
      this.bgType = bgType;
      addInt("bg", this.bgType);
      return;
    }
  }

  /**
   * Uses the same gate, here bit 1 of byte 1307. For example, a byte value of 0x02 shifted right
   * by 1 and masked with 0x1 gives 1, so the proxy is asked first. When it runs, the local body
   * keeps the field and the "play_song_type" entry in step.
   */
  public void setPlaySongType(int playSongType) {
    byte[] switches4 = SwordSwitches.switches4;
    if ((switches4 == null || (switches4[1307] >> 1 & 0x1) <= 0
        || !SwordProxy.proxyOneArg(playSongType, this, 44058).isSupported)) {
      this.playSongType = playSongType;
      addInt("play_song_type", this.playSongType);
      return;
    }
  }
}
