/*
 * Holds the constants shared by the WNS login, logging, reporting, IPC, push and safe-mode code.
 * They are grouped into nested interfaces, whose fields Java makes public static final, so callers
 * write Const.Extra.DefSuicideTimespan or import a group such as Const.Event, as WnsSuicide does.
 * Most groups pair string keys with Def* default values, or list integer codes whose meaning lies
 * in the code that compares them. Besides a small path helper in Debug, only BusinessType has
 * behaviour: it writes itself to a Parcel as its ordinal and reads back through a bounds-checked
 * lookup.
 */
package com.tencent.wns.data;

import android.os.Parcel;

import java.io.File;

public final class Const {

    public interface WtLogin {

        public static final long APPID_NONE = 0;
        public static final long APPID_WNS = 549000910;
        public static final long APPID_MSF = 16;
        public static final long APPID_OPEN_PLATFORM = 715019303;

        public static final long VKeyExpiredTimespan = 0;
        public static final int DefTimeout = 20000;
        public static final int STATEPASS_VERIFY = 300;
        public static final int STATEPASS_CLOSE = 301;
        public static final int REG_TYPE_QQ = 0;
        public static final int REG_TYPE_MOBILE = 1;
        public static final int REG_TYPE_EMAIL = 3;
        /**
         * The REG_* step codes sit in 200–250, the ACTION_* codes in 100–107 and the STATEPASS_*
         * codes in 300–301, so these three groups never share a value; the REG_TYPE_* values (0,
         * 1, 3) are a separate selector.
         */
        public static final int REG_SUBMIT_MOBILE = 210;
        public static final int REG_CHECK_DOWN_MSG = 211;
        public static final int REG_CHECK_UP_MSG = 212;
        public static final int REG_CHECK_URL = 213;
        public static final int REG_CHECK_PIC = 214;
        public static final int REG_RESEND_DOWN_MSG = 220;
        public static final int REG_SUBMIT_CHECKMSG = 240;
        public static final int REG_SUBMIT_PASSWORD = 250;
        public static final int REG_QUERY_UPMSG_STATUS = 230;
        public static final int REG_QUERY_ACCOUNT = 200;

        public static final int ACTION_PASSWORD = 100;
        public static final int ACTION_PASSWORD_SIG = 101;
        public static final int ACTION_A2 = 102;
        public static final int ACTION_SYNC_FROM_MSF = 103;
        public static final int ACTION_LOCAL = 104;
        public static final int ACTION_VERIFY_CODE = 105;
        public static final int ACTION_REFRESH_VERIFY_CODE = 106;
        public static final int ACTION_OPEN_PLATFORM = 107;
    }

    public interface OAuth {

        /**
         * The leading zeros make these octal literals in Java; for 00000 and 00001 the values are
         * still 0 and 1.
         */
        public static final int REG_GID_CREATE = 00000; // 创建新的GUID
        public static final int REG_GID_CHANGE = 00001; // 修改旧的GUID
    }

    public interface Login {

        /**
         * Success is 0, the two Need* outcomes are 1 and 2, and only InvalidParams is negative, so
         * a sign test separates bad parameters from the other results.
         */
        public static final int Success = 0;
        public static final int NeedPasswordSig = 1;
        public static final int NeedPasswordOrSync = 2;
        public static final int InvalidParams = -1;

        /**
         * The anonymous identity is 999 both as a numeric uin and as an account string, so the two
         * forms must change together.
         */
        public static final long AnonymousUin = 999L;
        public static final String AnonymousAccount = "999";
    }

    public interface Build {

        public static final String Version = "2.0";
        /**
         * Platform is a byte, so any value set here must fit in -128..127.
         */
        public static final byte Platform = 2;
    }

    public interface Debug {

        public static final String FileExt = ".wns.log";
        public static final String FileTracerName = "Wns.File.Tracer";
        public static final String FileRoot = initFileRoot(); // 文件存放根目录
        /** Alternative log root (used when Global.useXFileRoot()); same layout as FileRoot. */
        public static final String xFileRoot = initFileRoot();
        /**
         * These three are property keys, not values; the defaults that go with them are
         * DefFileTraceLevel, DefFileBlockCount and DefFileKeepPeriod below.
         */
        public static final String FileTraceLevel = "debug.file.tracelevel"; // 文件Trace记录等级
        public static final String FileBlockCount = "debug.file.blockcount"; // log文件大小控制
        public static final String FileKeepPeriod = "debug.file.keepperiod"; // log保留时间
        public static final String ClientFileExt = ".app.log";
        public static final String ClientFileTracerName = "Wns.Client.File.Tracer";

        public static final boolean Enabled = true;

        public static final boolean FileTracerEnabled = true;
        public static final boolean LogcatTracerEnabled = true;
        public static final boolean NeedAttached = false;
        public static final boolean ShowErrorCode = false;
        public static final int DefFileTraceLevel = 63;

        public static final boolean InfiniteTraceFile = false; // 无限Trace文件模式

        public static final int TimeThreshold = 10000;
        public static final int DataThreshold = 8 * 1024;

        /**
         * Together with FileBlockSize, 24 blocks of 262,144 bytes add up to 6,291,456 bytes (6
         * MB).
         */
        public static final int DefFileBlockCount = 24; // 默认24个Block文件
        public static final int FileBlockSize = 256 * 1024; // 每个Block文件256KB大小
        /**
         * The product is computed in int arithmetic before widening to long: 24*60*60*1000*7 =
         * 604,800,000 ms, which fits under Integer.MAX_VALUE (2,147,483,647). A period more than
         * about three times longer written the same way would overflow unless one factor is a
         * long, such as 7L.
         */
        public static final long DefFileKeepPeriod = 24 * 60 * 60 * 1000 * 7; // 默认保留一个礼拜日志

        // 剩余存储空间容量临界值
        public static final long MinSpaceRequired = 8 /* MB */ * 1024 * 1024;

        /**
         * Runs during interface initialization, once for FileRoot and once for xFileRoot, so both
         * start equal. With the '/' separator used on Android the result is the relative path
         * Tencent/wns/Logs. A private static method in an interface needs Java 9 or later.
         */
        private static String initFileRoot() {
            String splitter = File.separator;
            return "Tencent" + splitter + "wns" + splitter + "Logs";
        }
    }

    public interface Tag {

        /**
         * Tag.Service is the tag WnsSuicide logs under; Account ends with a dot, unlike the other
         * tags.
         */
        public static final String Account = "Biz.";
        public static final String Database = "Ticket/Account";
        public static final String WtLogin = "WtLogin";
        public static final String Service = "WnsBinder";
        public static final String Client = "WnsClient";
        public static final String Access = "Reporter";
        public static final String Main = "WnsMain";
        public static final String Alarm = "WnsAlarm";
    }

    public interface Protection {

        public static final String Client = "protect.client.new";
        public static final String Account = "protect.biz.new";
    }

    public interface Database {

        /**
         * Both are 17 but they are separate constants, so raising Version does not move
         * VERSION_A2_ENCRYPT.
         */
        public final static int Version = 17;

        public final static int VERSION_A2_ENCRYPT = 17;
    }

    public interface Access {

        /**
         * These are setting keys; each has a Def* default below. For example, access.time.interval
         * falls back to DefTimeThreshold = 10 * 60000 = 600,000 ms.
         */
        public final static String SampleRate = "access.samplerate";
        public final static String TimeThreshold = "access.time.interval";
        public final static String DataThreshold = "access.data.count";
        public final static String BackupIP = "access.server.backup";
        public final static String HaboReportUrl = "access.server.hb_rpt_url";

        public final static int DefSampleRate = 10; // 缺省采样率
        public final static long DefTimeThreshold = 10 * 60000;
        public final static int DefDataThreshold = 50; // 默认一次上报50个数据
        /**
         * No backup address is set by default, so code reading this value must handle null.
         */
        public final static String DefBackupIP = null;

        /**
         * This is a postfix value; Extra.GuestPostfix, by contrast, is the key "guest.postfix".
         */
        public final static String GuestPostfix = ".qq";

        /**
         * Every name here shares the wns.internal. prefix.
         */
        public final static String DnsResolve = "wns.internal.dnsresolve";
        public final static String Connect = "wns.internal.connect";
        public final static String WtLogin = "wns.internal.login.wt";
        public final static String HandShake = "wns.internal.handshake";
        public final static String B2Login = "wns.internal.login.b2";
        public final static String OpenSession = "wns.internal.opensession";
        public final static String Heartbeat = "wns.internal.heartbeat";
        public final static String NetMatchInfo = "wns.internal.netmatchinfo";
    }

    public interface Service {

        public final static String ActionName = "wns.heartbeat";

        /**
         * 1000 * 60 * 3 = 180,000 ms normally; the power-save interval below is 1000 * 60 * 20 =
         * 1,200,000 ms.
         */
        public final static long DefHeartBeatInterval = 1000 * 60 * 3;
        public final static long DefPowerSaveHeartBeatInterval = 1000 * 60 * 20;

        public final static int DefPingTime = 3;
    }

    public interface Event {

        /**
         * Each event value is distinct even though they are not listed in numeric order (the
         * largest is 16), so a new event needs an unused value. WnsSuicide sends SUICIDE_TIME with
         * its own process id.
         */
        public final static int CONFIG_UPDATED = 1;
        public final static int TICKET_UPDATED = 2;
        public final static int AUTH_FAIL = 5;
        public final static int SERVER_STATE_UPDATED = 6;

        public final static int SERVER_LOGIN_FAIL = 7;
        public final static int WNS_HEARTBEAT = 8;
        public final static int WNS_INTERNAL_ERROR = 9;
        public final static int SERVICE_CONNECTED = 10;
        public final static int EXP_VERSION_LIMIT = 11;

        public final static int SUICIDE_TIME = 4;
        public final static int RUNTIME_CHANGED = 12;
        public final static int SAFE_MODE_B2_SUCC = 13;
        public final static int ON_MASTER_SESSION_UPDATE = 14;
        public final static int WNS_CLIENT_INFO = 15;
        public final static int TME_PUSH_MSG = 16;

        public final static String Extra = "event.extra";
        public final static String Extra2 = "event.extra2";
    }

    public interface ServerState {

        /**
         * Values rise in connection order, 0, 1, 2.
         */
        public final static int NotConnected = 0;
        public final static int Connecting = 1;
        public final static int Connected = 2;
    }

    public interface IPC {

        /**
         * Each IPC code is distinct; SuicideHandler, GetCode and SetTmePushInfo sit at 20–22,
         * apart from the 1–13 block.
         */
        public final static int Auth = 1;
        public final static int Register = 2;
        public final static int StatePass = 3;
        public final static int Login = 4;
        public final static int Transfer = 5;
        public final static int Logout = 6;
        public final static int RegGid = 7;
        public final static int ReportLog = 8;
        public final static int TransferAnony = 9;
        public final static int UpdateInfos = 10;
        public final static int PushToken = 13;
        public final static int BindUid = 12;
        // 自杀处理
        public final static int SuicideHandler = 20;
        public final static int GetCode = 21;
        public final static int SetTmePushInfo = 22;

        /**
         * 2 * 60 * 1000 + 30 * 1000 = 150,000 ms. Transfers use 90,000 ms, logout 15,000 ms, and
         * the logout that tells the server 20,000 ms.
         */
        public final static long DefAsyncTimeout = 2 * 60 * 1000 + 30 * 1000;
        public final static long TransferAsyncTimeoutEx = 90 * 1000;// 1分半
        public final static long LogoutAsyncTimeout = 15 * 1000;
        public final static long LogoutAsyncTellServerTimeout = 20 * 1000;

        public final static int MaxRestartTimes = 3;
        public final static String ClientNotifier = "ipc.client.notifier";
        public final static String ClientInfo = "ipc.client.info";

        /**
         * This is a fully qualified class name held as a string, so moving or renaming that class
         * must update it.
         */
        public final static String ServiceName = "com.tencent.wns.service.WnsMain";
    }

    public interface Extra {

        public final static String WnsDebugIP = "wns.debug.ip";
        public final static String WtLoginTestIP = "wtlogin.debug.ip";
        /**
         * SuicideEnabled, SuicideTimespan and BackgroundMode pair with DefSuicideEnabled,
         * DefSuicideTimespan and DefBackgroundTimespan below.
         */
        public final static String SuicideEnabled = "suicide.enabled";
        public final static String SuicideTimespan = "suicide.time.startup";
        public final static String BackgroundMode = "idle.timespan";
        public final static String GuestPostfix = "guest.postfix";

        public final static String SuicideCurrentVeto = "suicide.current.veto";

        public final static boolean DefSuicideEnabled = false;
        /**
         * 12 * 1000 * 60 * 60 = 43,200,000 ms; WnsSuicide starts SUICIDE_TIMESPAN from this value
         * until setTimespan is called.
         */
        public final static long DefSuicideTimespan = 12 * 1000 * 60 * 60; // 12 hour
        public final static long DefBackgroundTimespan = 15 * 1000 * 60; // 15分钟

        public final static String report_log_title = "report_log_title";
        public final static String report_log_content = "report_log_content";
    }

    public interface Push {

        /**
         * This is a String.format pattern: one argument fills %s, so for example "abc" gives
         * wns.push.to.abc.
         */
        public final static String ActionFormat = "wns.push.to.%s";

        public final static String TypeField = "push.type";
        public final static String CountField = "push.count";
        public final static String TimeField = "push.time";
        public final static String ExpiredField = "push.expired";
        public final static String DataField = "push.data";

        public final static int TYPE_NONE = 0;
        public final static int TYPE_BIZ_PUSH = 1;
        public final static int TYPE_REBORN = 2;
    }

    public interface PushRegScene {

        /**
         * These are shorts, unlike the int groups, so every value must fit in 16 bits.
         */
        public final static short UNKNOWN = 0;
        public final static short AFTER_AUTH = 1;
        public final static short ARG_CHANGED = 2;
        public final static short AUTO_LOGIN = 3;
    }

    public interface LoginType {
        /**
         * The values are not in numeric order: NONE is -1 and the others cover 1–3, 5–7 and 9–13,
         * each distinct.
         */
        public final static int NONE = -1;

        public final static int ANONYMOUS = 2;
        public final static int WNS_GUEST = 6;
        public final static int OAUTH_WECHAT = 1;
        public final static int OAUTH_QQ = 3;
        public final static int NONE_ACCOUNT = 5;
        public final static int OAUTH_FACEBOOK = 9;
        public final static int OAUTH_TWITTER = 10;
        public final static int OAUTH_GMAIL = 11;
        public static final int GUEST_WESING = 12;
        public final static int WNS_WID = 7;
        public final static int PHONE = 13;

    }

    public interface HttpType {

        /**
         * TYPE_* pick the scheme as an int, and HTTP_STRING and HTTPS_STRING are the matching
         * scheme names; 80 is the standard HTTP port.
         */
        public static final int TYPE_HTTP = 0;
        public static final int TYPE_HTTPS = 1;
        public static final int HTTP_PORT = 80;
        public static final String HTTP_STRING = "http";
        public static final String HTTPS_STRING = "https";
    }

    /**
     * Each flag is a different single bit, so flags combine with | and are tested with &. For
     * example, ENTER_SAFE_MODE | DELETE_TICKET = 0x03, and (mask & DELETE_TICKET) != 0 tests one
     * flag. Forbid and re-enable pairs use separate bits, such as FORBID_FEEDS 0x04 and
     * ENABLE_FEEDS 0x10000, so both can be set in one mask.
     */
    public interface SafeMode {
        /**
         * 是否进入安全模式
         */
        public final static int ENTER_SAFE_MODE = 0x01;
        /**
         * 是否删除票据
         */
        public final static int DELETE_TICKET = 0x02;
        /**
         * 是否做了不展现第三方开屏功能
         */
        public final static int FORBID_AD_SPLASH = 0x200;
        /**
         * 是否做了重新展现第三方开屏功能
         */
        public final static int ENABLE_AD_SPLASH = 0x100000;
        /**
         * 是否做了不展现模本封面缓存功能
         */
        public final static int CLEAR_COVER_CACHE = 0x80;
        /**
         * 是否做了不展现push图片缓存功能
         */
        public final static int CLEAR_PUSH_BANNER = 0x100;
        /**
         * 是否做了清理第三方开屏缓存
         */
        public final static int CLEAR_AD_SPLASH = 0x400;
        /**
         * 是否禁止动更相关功能
         */
        public final static int FORBID_FEEDS = 0x04;
        /**
         * 是否做了删除动更缓存操作
         */
        public final static int DELETE_FEEDS = 0x10;
        /**
         * 是否启用了动更相关功能
         */
        public final static int ENABLE_FEEDS = 0x10000;
        /**
         * 是否禁止动更图片缓存
         */
        public final static int FORBID_PIC = 0x08;
        /**
         * 是否做了重新启动动更图片缓存功能
         */
        public final static int ENABLE_PIC = 0x20000;
        /**
         * 是否禁止水印相机功能
         */
        public static final int FORBID_WATERMARK_CAMERA = 0x40;
        /**
         * 是否做了重新启用水印相机功能
         */
        public static final int ENABLE_WATERMARK_CAMERA = 0x80000;
        /**
         * 是否禁止微视功能
         */
        public static final int FORBID_MINI_VIDEO = 0x20;
        /**
         * 是否做了重新启动微视功能
         */
        public static final int ENABLE_MINI_VIDEO = 0x40000;
    }

    public interface RequestType {
        /**
         * 正常请求
         */
        public final static int REQUEST_NORMAL = 0;
        /**
         * 未登录请求
         */
        public final static int REQUEST_NOTLOGIN = 1;
    }

    /**
     * These two go together: the re-login action name and the key for its message.
     */
    public static final String ACTION_NEED_RE_LOGIN = "login_action_need_relogin";
    public static final String EXTRA_NEED_RE_LOGIN_MSG = "login_extra_relogin_msg";
    // 敏感广播需要的权限
    public static final String BROADCAST_PERMISSION_DISC_BACKFIX = ".WNS_PUSH_BROADCAST";

    /**
     * 业务类型。<br/>
     * SIMPLE 简单型，进程间通信一次；IM复杂型，进程间通信多次。
     */
    public enum BusinessType {
        /**
         * Parceling uses ordinal(), not type, so the writer and reader must declare the constants
         * in the same order; swapping SIMPLE and IM would swap them on the other side.
         */
        SIMPLE("SIMPLE"), IM("IM");

        private BusinessType(String type) {
            this.type = type;
        }

        /**
         * Set once by the constructor and equal to the constant's name here, so toString() gives
         * the same text as name().
         */
        private String type;

        public String getType() {
            return type;
        }

        /**
         * 通过ordinal返回业务类型
         *
         * @param ordinal
         *            ordinal
         * @return 业务类型，越界时为null
         */
        static public BusinessType fromOrdinal(int ordinal) {
            BusinessType[] values = BusinessType.values();
            // Out-of-range ordinals give null instead of throwing: 0 gives SIMPLE, 1 gives IM, and
            // 2 or -1 give null, so fromParcel can also return null.
            return (ordinal >= 0 && ordinal < values.length) ? values[ordinal] : null;
        }

        /**
         * 通过parcel return Object
         *
         * @param parcel
         *            parcel
         * @return 业务类型
         */
        static public BusinessType fromParcel(Parcel parcel) {
            // Reads exactly one int, the one writeToParcel writes, so it must run at the same
            // position in the parcel where that int was written.
            return fromOrdinal(parcel.readInt());
        }

        /**
         * 写parcel
         *
         * @param parcel
         *            parcel
         */
        public void writeToParcel(Parcel parcel) {
            parcel.writeInt(ordinal());
        }

        @Override
        public String toString() {
            return getType();
        }
    }

}
