/*
 * Accumulates one statistics entry as text shaped like an XML element and hands it to the log
 * pipeline. A constructor opens the element with the command and adds common device and account
 * attributes, callers then add more attributes, and end() closes the element and sends it. In the
 * main process the entry goes straight to StatisticsManager; other processes push it to the player
 * process or save it in the background. The buffer and command pass through Parcel in a fixed
 * order, so an entry built in one process can be rebuilt in another.
 */
package com.tencent.qqmusiccommon.statistics.old;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.config.ProcessUtil;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.innovation.common.util.Util4Phone;
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayerProcessProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.session.SessionConfig;
import com.tencent.qqmusiccar.business.session.SessionHelper;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusicplayerprocess.statistics.old.StatisticsManager;

public class StaticsXmlBuilder
        implements Parcelable {
  public static final Parcelable.Creator<StaticsXmlBuilder> CREATOR = new Parcelable.Creator<StaticsXmlBuilder>()
  {
    @Override
    public StaticsXmlBuilder createFromParcel(Parcel parcel)
    {
      if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1376] >> 3 & 0x1) > 0))
      {
        SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 33412);
        if (result.isSupported) {
          return (StaticsXmlBuilder) result.result;
        }
      }
      return new StaticsXmlBuilder(parcel);
    }

    @Override
    public StaticsXmlBuilder[] newArray(int size)
    {
      if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1376] >> 4 & 0x1) > 0))
      {
        SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 33413);
        if (result.isSupported) {
          return (StaticsXmlBuilder[]) result.result;
        }
      }
      return new StaticsXmlBuilder[size];
    }
  };
  /**
   * Holds the whole entry as it grows: each add method appends to it, and readFromParcel replaces
   * it.
   */
  private StringBuffer buffer = new StringBuffer();
  /**
   * Used only to pick debug logging in end and to travel through Parcel.
   */
  private int cmd;

  public StaticsXmlBuilder(int cmd)
  {
    // Must run first so the version code and the <item cmd prefix come before every attribute.
    beginItem(cmd);
    this.cmd = cmd;
    // Seconds since the epoch, because integer division drops the milliseconds; 1,700 ms becomes
    // 1.
    addLongAttr("optime", System.currentTimeMillis() / 1000L);
    addLongAttr("nettype", ApnManager.getNetworkType());
    addStringAttr("os", Util4Phone.getOsVersion());
    addStringAttr("model", Util4Common.escapeHtml(Util4Phone.getDeviceModel()));
    String uid = null;
    String uin = null;
    // Any exception while reading the account is logged and leaves uin or uid null, and the
    // fallbacks below then cover that.
    try
    {
      if (isMainProcess()) {
        uin = UserHelper.getUin();
      } else {
        uin = PlayerProcessProxyHelper.getWeakQQ();
      }
      if (SessionHelper.getCurrentSession() != null) {
        uid = SessionHelper.getCurrentSession().getUid();
      }
    }
    catch (Exception e)
    {
      MLog.e("StaticsXmlBuilder", e);
    }
    // Normalizes a missing uid to empty so the check below swaps in SessionConfig.getUserId().
    if (TextUtils.isEmpty(uid)) {
      uid = "";
    }
    // A blank uin falls back to UserHelper.getUin(), and the result goes through parseLong, so a
    // missing or non-numeric account is written as QQ="0".
    addStringAttr("QQ", "" + parseLong(Util4Common.isBlank(uin) ? UserHelper.getUin() : uin));
    addStringAttr("uid", TextUtils.isEmpty(uid) ? SessionConfig.getUserId() : uid);
    addStringAttr("version", Util.getVersionName(MusicApplication.getContext().getApplicationContext()));
  }

  /**
   * Routes the finished buffer by process and by urgency; any exception is caught and logged, so
   * it never reaches the caller.
   */
  private void send(final boolean immediately)
  {
    if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1375] >> 5 & 0x1) > 0) && SwordProxy.proxyOneArg(immediately, this, 33406).isSupported) {
      return;
    }
    try
    {
      if (isMainProcess())
      {
        StatisticsManager.getInstance().pushLogBuffer(this.buffer, immediately);
      }
      else if (immediately)
      {
        // 推送到播放进程失败时在后台保存
        if (!PlayerProcessProxyHelper.pushLog(this.buffer.toString(), true))
        {
          // Only when the push to the player process returns false is the text saved locally, on a
          // background job rather than the calling thread.
          JobDispatcher.doOnBackground(new Runnable()
          {
            @Override
            public void run()
            {
              if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1374] & 0x1) > 0) && SwordProxy.proxyOneArg(null, this, 33393).isSupported) {
                return;
              }
              StatisticsManager.saveLogBuffer(StaticsXmlBuilder.this.buffer);
            }
          });
        }
      }
      else
      {
        // Non-urgent entries from other processes skip the player-process push and are saved in
        // the background.
        JobDispatcher.doOnBackground(new Runnable()
        {
          @Override
          public void run()
          {
            if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1376] >> 5 & 0x1) > 0) && SwordProxy.proxyOneArg(null, this, 33414).isSupported) {
              return;
            }
            StatisticsManager.saveLogBuffer(StaticsXmlBuilder.this.buffer);
          }
        });
      }
    }
    catch (Exception e)
    {
      MLog.e("StaticsXmlBuilder", e);
    }
  }

  /**
   * Returns 0 for null, empty or non-numeric text instead of throwing: "12345" gives 12345 and
   * "12a" gives 0.
   */
  public static long parseLong(String value)
  {
    if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1374] >> 1 & 0x1) > 0))
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(value, null, 33394);
      if (result.isSupported) {
        return (Long) result.result;
      }
    }
    long l = 0L;
    if (value == null) {
      return 0L;
    }
    if (value.length() == 0) {
      return 0L;
    }
    try
    {
      l = Long.parseLong(value);
    }
    catch (Exception e)
    {
      // 非数字时返回0
    }
    return l;
  }

  private boolean isMainProcess()
  {
    if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1376] >> 2 & 0x1) > 0))
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33411);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    return ProcessUtil.isMainProcess(MusicApplication.getContext());
  }

  /**
   * Leaves the buffer empty and cmd at 0, with no <item prefix until beginItem or readFromParcel
   * is called.
   */
  public StaticsXmlBuilder() {}

  public StaticsXmlBuilder(Parcel parcel)
  {
    readFromParcel(parcel);
  }

  public void addLongAttr(String key, long value)
  {
    if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1374] >> 4 & 0x1) > 0)
            && SwordProxy.proxyMoreArgs(new Object[] { key, Long.valueOf(value) }, this, 33397).isSupported) {
      return;
    }
    // Blank keys are dropped silently; otherwise the pair is appended after a leading space, so
    // key nettype with value 2 appends nettype="2".
    if (Util4Common.isBlank(key)) {
      return;
    }
    this.buffer.append(" " + key + "=\"" + value + "\"");
  }

  public void addStringAttr(String key, String value)
  {
    if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1374] >> 5 & 0x1) > 0)
            && SwordProxy.proxyMoreArgs(new Object[] { key, value }, this, 33398).isSupported) {
      return;
    }
    if (Util4Common.isBlank(key)) {
      return;
    }
    // A null value is written as an empty string, and the text is appended unchanged, which is why
    // the constructor escapes the device model before passing it in.
    String str = value == null ? "" : value;
    this.buffer.append(" " + key + "=\"" + str + "\"");
  }

  public void beginItem(int cmd)
  {
    if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1374] >> 6 & 0x1) > 0)
            && SwordProxy.proxyOneArg(Integer.valueOf(cmd), this, 33399).isSupported) {
      return;
    }
    // The version code goes in with no separator before <item, so for command 84 the buffer starts
    // with the code immediately followed by <item cmd="84".
    this.buffer.append(QQMusicConfig.getVersionCode());
    this.buffer.append("<item").append(" cmd=\"" + cmd + "\"");
  }

  @Override
  public int describeContents()
  {
    if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1375] >> 6 & 0x1) > 0))
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33407);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return 0;
  }

  public void end()
  {
    if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1374] >> 7 & 0x1) > 0)
            && SwordProxy.proxyOneArg(null, this, 33400).isSupported) {
      return;
    }
    // Closes the element and ends it with CRLF so each entry is one line; send(false) means the
    // entry is not flagged as immediate.
    this.buffer.append("/>");
    this.buffer.append("\r\n");
    if ((this.cmd == 62) || (this.cmd == 1000011)) {
      MLog.d("StaticsXmlBuilder", "cmd = " + this.cmd + "   " + this.buffer.toString());
    }
    send(false);
  }

  public void readFromParcel(Parcel parcel)
  {
    if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1376] & 0x1) > 0)
            && SwordProxy.proxyOneArg(parcel, this, 33409).isSupported) {
      return;
    }
    // Replaces the buffer rather than appending to it; the reads must follow writeToParcel's order
    // of string, then int.
    this.buffer = new StringBuffer(parcel.readString());
    this.cmd = parcel.readInt();
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    if ((SwordSwitches.switches3 != null) && ((SwordSwitches.switches3[1375] >> 7 & 0x1) > 0)
            && SwordProxy.proxyMoreArgs(new Object[] { parcel, Integer.valueOf(flags) }, this, 33408).isSupported) {
      return;
    }
    parcel.writeString(this.buffer.toString());
    parcel.writeInt(this.cmd);
  }
}
