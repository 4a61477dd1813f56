/*
 * Carries the details of one crash report as an Android Parcelable so it can move between
 * processes: its kind, exception text and stack, merge and upload state, device memory and storage
 * figures, process info, plugin and library maps, user data and logs. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR calls that constructor
 * when a parcel is unpacked. Reports are ordered by exception time, in the same way as CrashBean.
 * Each overridden method first checks a switch bit and may let SwordProxy supply its result
 * instead.
 */
package com.lordaren.fireeye.crash.crashmodule;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.crash.comm.info.PlugInBean;
import com.lordaren.fireeye.crash.comm.utils.Utils;

import java.util.Map;
import java.util.UUID;

public class CrashDetailBean implements Parcelable, Comparable<CrashDetailBean> {
   /**
    * Values for type. The parcel carries type as a plain int, so these numbers must stay the same
    * for both the writer and the reader.
    */
   public static final int TYPE_JAVA_CRASH = 0;
   public static final int TYPE_NATIVE_CRASH = 1;
   public static final int TYPE_JAVA_CATCHED = 2;
   public static final int TYPE_ANR_CRASH = 3;
   public static final int TYPE_U3D_CRASH = 4;
   public static final int TYPE_COCOS2DX_JS_CRASH = 5;
   public static final int TYPE_COCOS2DX_LUA_CRASH = 6;
   public static final int TYPE_BLOCK_CRASH = 7;
   public static final int TYPE_H5_JS_CRASH = 8;
   public static final int TYPE_ANR_NATIVE_BACKTRACE_CRASH = 9;

   /**
    * Not written to the parcel, so a copy rebuilt from one keeps -1.
    */
   public long _id = -1;
   public int type = TYPE_JAVA_CRASH;
   /**
    * Each new instance gets a fresh random id, and the parcel constructor then overwrites it with
    * the sender's value.
    */
   public String recordUId = UUID.randomUUID().toString();
   public boolean isUploaded = false;
   public String deviceId = "";
   public String crashProductVersion = "";
   public String crashCountry = "";
   /**
    * Both plugin maps start null and go through the Utils plug-in map helpers when parceled.
    */
   public Map<String, PlugInBean> pluginList = null;
   public Map<String, PlugInBean> soList = null;
   public boolean isMerged = false;
   public boolean isBeMerged = false;
   public boolean isFromRecord = false;
   public int uploadCount = 0;
   public String userId = "";
   public String exceptionType = "";
   public String exceptionMsg = "";
   public String exceptionAddr = "";
   public String exceptionStack = "";
   public long exceptionTime = -1;
   public String mergedTimes = null;
   public int mergedCount = 0;
   public String stackHash = "";
   public String nativeTombPath = "";
   public String methodTracePath = "";
   public String cpuInfoPath = "";
   public String looperMsgTracePath = "";
   public String sysLog = null;
   public String jniLog = null;
   public byte[] userLog = null;
   public Map<String, String> allThreadStacks = null;
   public String processName = "";
   public String threadName = "";
   /**
    * Memory and storage figures stay -1 until they are assigned.
    */
   public long availRam = -1, availRom = -1, availSdcard = -1;
   public long totalRam = -1, totalRom = -1, totalSdcard = -1;
   public String romId = "";
   public String siCodeType = "";
   public String sendingProcessName = "";
   public String sendingType = "";
   public String nativeRqdVersion = "";
   public long launchTime = -1;
   public boolean isFrontProcess = false;
   public Map<String, String> userDatas = null;
   public static final String USERDATA_NAME_ANR_MESSAGE = "FIREEYE_CR_01";
   /**
    * Not written to the parcel, so it stays null on a copy rebuilt from one.
    */
   public Map<String, String> anrMessages = null;
   public int userSceneTag = -1;
   public int serverSceneTag = -1;
   public Map<String, String> userKeyValue = null;
   public Map<String, String> serverKeyValue = null;
   public byte[] userExtraByteDatas = null;
   public String crashInfos = null, backupRecordPath = null;

   public CrashDetailBean() {
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // When the switch bit is set and the proxy reports the call as handled, this method returns
      // without writing anything.
      byte[] switches7 = SwordSwitches.switches7;
      if (switches7 != null && (switches7[566] >> 5 & 1) > 0
            && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 71734).isSupported) {
         return;
      }
      // The order of these writes is the wire format. It must match the read order in
      // CrashDetailBean(Parcel) exactly, or each later field is read from the wrong position.
      dest.writeInt(type);
      dest.writeString(recordUId);
      // Booleans travel as one byte, 1 or 0, and the reader treats only 1 as true.
      dest.writeByte((byte) (isUploaded ? 1 : 0));
      dest.writeString(deviceId);
      dest.writeString(crashProductVersion);
      dest.writeString(crashCountry);
      dest.writeByte((byte) (isMerged ? 1 : 0));
      dest.writeByte((byte) (isBeMerged ? 1 : 0));
      dest.writeByte((byte) (isFromRecord ? 1 : 0));
      dest.writeInt(uploadCount);
      dest.writeString(userId);
      dest.writeString(exceptionType);
      dest.writeString(exceptionMsg);
      dest.writeString(exceptionAddr);
      dest.writeString(exceptionStack);
      dest.writeLong(exceptionTime);
      // mergedTimes defaults to null. writeString accepts null and readString returns null for it.
      dest.writeString(mergedTimes);
      dest.writeInt(mergedCount);
      dest.writeString(stackHash);
      dest.writeString(nativeTombPath);
      dest.writeString(methodTracePath);
      dest.writeString(cpuInfoPath);
      dest.writeString(looperMsgTracePath);
      dest.writeString(sysLog);
      // Maps go through Utils helpers. Each helper is paired with the matching read helper at the
      // same position in the constructor.
      Utils.writeStrMap2Parcel(dest, allThreadStacks);
      dest.writeString(processName);
      dest.writeString(threadName);
      dest.writeLong(availRam);
      dest.writeLong(availRom);
      dest.writeLong(availSdcard);
      dest.writeLong(totalRam);
      dest.writeLong(totalRom);
      dest.writeLong(totalSdcard);
      dest.writeString(romId);
      dest.writeString(siCodeType);
      dest.writeString(sendingProcessName);
      dest.writeString(sendingType);
      dest.writeString(nativeRqdVersion);
      dest.writeLong(launchTime);
      dest.writeByte((byte) (isFrontProcess ? 1 : 0));
      Utils.writeStrMap2Parcel(dest, userDatas);
      Utils.writePlugInMap2Parcel(dest, pluginList);
      Utils.writePlugInMap2Parcel(dest, soList);
      dest.writeInt(userSceneTag);
      dest.writeInt(serverSceneTag);
      Utils.writeStrMap2Parcel(dest, userKeyValue);
      Utils.writeStrMap2Parcel(dest, serverKeyValue);
      // writeByteArray records the length before the bytes. On the reading side, createByteArray
      // builds a new array, or returns null where null was written.
      dest.writeByteArray(userExtraByteDatas);
      dest.writeByteArray(userLog);
      dest.writeString(crashInfos);
      dest.writeString(backupRecordPath);
      dest.writeString(jniLog);
   }

   /**
    * Orders reports by exceptionTime. For times 1000 and 2500 the difference is -1500, which gives
    * -1, so sorting puts the earlier crash first. Only the sign of the long difference is used, so
    * it is never cast to int.
    */
   @Override
   public int compareTo(CrashDetailBean crashDetail) {
      byte[] switches7 = SwordSwitches.switches7;
      // A set switch bit lets the proxy supply the comparison result when it reports the call as
      // supported.
      if (switches7 != null && (switches7[569] >> 3 & 1) > 0) {
         SwordProxyResult result = SwordProxy.proxyOneArg(crashDetail, this, 71756);
         if (result.isSupported) {
            return (Integer) result.result;
         }
      }
      if (crashDetail != null) {
         long subResult = this.exceptionTime - crashDetail.exceptionTime;

         if (subResult > 0)
            return 1;
         else if (subResult < 0)
            return -1;

         return 0;
      }
      // A null argument makes this report compare as greater.
      return 1;
   }

   /**
    * Android calls this to unpack reports from a parcel or to allocate arrays of them. Both
    * methods fall back to plain construction when the proxy does not handle the call.
    */
   public static final Parcelable.Creator<CrashDetailBean> CREATOR = new Parcelable.Creator<CrashDetailBean>() {
      @Override
      public CrashDetailBean createFromParcel(Parcel source) {
         byte[] switches7 = SwordSwitches.switches7;
         if (switches7 != null && (switches7[563] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 71710);
            if (result.isSupported) {
               return (CrashDetailBean) result.result;
            }
         }
         return new CrashDetailBean(source);
      }

      @Override
      public CrashDetailBean[] newArray(int size) {
         byte[] switches7 = SwordSwitches.switches7;
         if (switches7 != null && (switches7[563] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 71712);
            if (result.isSupported) {
               return (CrashDetailBean[]) result.result;
            }
         }
         return new CrashDetailBean[size];
      }
   };

   /**
    * Reads the fields in the order writeToParcel wrote them, so a change to one method needs the
    * same change in the other. Fields that are not read here keep their declared defaults.
    */
   public CrashDetailBean(Parcel source) {
      type = source.readInt();
      recordUId = source.readString();
      // Only a byte of exactly 1 becomes true, matching the 1 or 0 written for each boolean.
      isUploaded = (source.readByte() == 1);
      deviceId = source.readString();
      crashProductVersion = source.readString();
      crashCountry = source.readString();
      isMerged = (source.readByte() == 1);
      isBeMerged = (source.readByte() == 1);
      isFromRecord = (source.readByte() == 1);
      uploadCount = source.readInt();
      userId = source.readString();
      exceptionType = source.readString();
      exceptionMsg = source.readString();
      exceptionAddr = source.readString();
      exceptionStack = source.readString();
      exceptionTime = source.readLong();
      mergedTimes = source.readString();
      mergedCount = source.readInt();
      stackHash = source.readString();
      nativeTombPath = source.readString();
      methodTracePath = source.readString();
      cpuInfoPath = source.readString();
      looperMsgTracePath = source.readString();
      sysLog = source.readString();
      // Each map is read at the same position where writeToParcel wrote it with the matching Utils
      // helper.
      allThreadStacks = Utils.readStrMapFromParcel(source);
      processName = source.readString();
      threadName = source.readString();
      availRam = source.readLong();
      availRom = source.readLong();
      availSdcard = source.readLong();
      totalRam = source.readLong();
      totalRom = source.readLong();
      totalSdcard = source.readLong();
      romId = source.readString();
      siCodeType = source.readString();
      sendingProcessName = source.readString();
      sendingType = source.readString();
      nativeRqdVersion = source.readString();
      launchTime = source.readLong();
      isFrontProcess = (source.readByte() == 1);
      userDatas = Utils.readStrMapFromParcel(source);
      pluginList = Utils.readPlugInMapFromParcel(source);
      soList = Utils.readPlugInMapFromParcel(source);
      userSceneTag = source.readInt();
      serverSceneTag = source.readInt();
      userKeyValue = Utils.readStrMapFromParcel(source);
      serverKeyValue = Utils.readStrMapFromParcel(source);
      userExtraByteDatas = source.createByteArray();
      userLog = source.createByteArray();
      crashInfos = source.readString();
      backupRecordPath = source.readString();
      jniLog = source.readString();
   }

   /**
    * Returns 0 because the parcel holds no file descriptors.
    */
   @Override
   public int describeContents() {
      byte[] switches7 = SwordSwitches.switches7;
      if (switches7 != null && (switches7[566] >> 4 & 1) > 0) {
         SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71733);
         if (result.isSupported) {
            return (Integer) result.result;
         }
      }
      return 0;
   }
}
