/*
 * Moves sign-in records kept in an older stored format into AuthManager, and deletes old per-day
 * log files. Each job runs once per install, as recorded by an Option flag. transAuthInfo decrypts
 * the old option string and splits it into records, which parseClient turns into AuthClient
 * objects keyed by uid. insertDBInfo then adds ticket and profile data from DBStorage and drops
 * clients that lack it. The volatile fields transAuthResult, transAuthValue, transAuthUid and
 * doTrans collect diagnostics that the checkAndReport methods send to AccessCollector and reset,
 * so those methods are meant to run after transAuthInfo.
 */
package com.tencent.wns.data;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.base.util.StrUtils;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.account.AuthManager;
import com.tencent.wns.account.AuthManager.AuthClient;
import com.tencent.wns.account.storage.AbsStorage;
import com.tencent.wns.account.storage.DBStorage;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.service.WnsNative;
import com.tencent.wns.util.crypt.TeaCryptor;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WnsMigrateManager {
    /**
     * Highest record version parseClient accepts; a record whose last field parses to a larger
     * number is rejected.
     */
    private static final int AUTHINFO_VERSION = 2;
    /**
     * Name endings that mOldLogFilter matches; a file must also start with a positive number to be
     * deleted.
     */
    private static final String[] CLEAN_LOG_SUFFIX = {".wns.log", ".app.log", ".ksimsdk.log"};
    /**
     * Set to 1 once cleanOldVersionLogs has run, so later calls skip the scan.
     */
    private static final String OPTION_CLEAN_LOG = "Migrate.log.clean";
    /**
     * Option key holding the old encrypted client list that getAuthClients reads.
     */
    private static final String OPTION_OLD_AUTH = "AuthManager.CLIENTS";
    /**
     * Set to 1 only after the migrated clients have been handed to AuthManager.
     */
    private static final String OPTION_TRANS_AUTH = "Migrate.auth.trans";
    public static final String TAG = "WnsMigrateManager";
    private static volatile WnsMigrateManager sInstance;

    /**
     * Empty arrays used only as monitors, one per job, so log cleanup and auth transfer never
     * block each other.
     */
    private byte[] mAuthInfoLock = new byte[0];
    private byte[] mCleanLogLock = new byte[0];
    /**
     * Accepts a file when its name ends with one of CLEAN_LOG_SUFFIX and the part before the first
     * character with code 46 parses to a positive int. A name without that character makes
     * substring throw; that and any parse failure are logged and reject the file, so unexpected
     * files are kept.
     */
    private FileFilter mOldLogFilter = new FileFilter() {
        public boolean accept(File file) {
            String name = file.getName();
            String[] suffixes = WnsMigrateManager.CLEAN_LOG_SUFFIX;
            for (String endsWith : suffixes) {
                if (name.endsWith(endsWith)) {
                    try {
                        if (Integer.parseInt(name.substring(0, name.indexOf(46))) > 0) {
                            return true;
                        }
                        return false;
                    } catch (Exception e) {
                        Log.e(WnsMigrateManager.TAG, "parse log block fail, " + e);
                        return false;
                    }
                }
            }
            return false;
        }
    };
    /**
     * Created lazily by getStorage and dropped after a successful insertDBInfo, so the next
     * successful run opens a fresh DBStorage.
     */
    private AbsStorage mStorage;
    /**
     * Set by transAuthInfo and consumed by checkAndReportAutoLogin, which reports at most one
     * auto-login per transfer.
     */
    private volatile boolean doTrans = false;
    /**
     * Transfer code: 1 no old data, 2 no client parsed for another reason, 3 clients remained but
     * one had an empty B2, 4 none survived the database step, 0 success or already reported.
     */
    private volatile int transAuthValue = 0;
    private volatile String transAuthUid = "";
    /**
     * Reason text for the latest failure. Most steps overwrite it, while setAuthResultIfEmpty
     * keeps an earlier one; it is cleared on full success and by checkAndReport.
     */
    public volatile String transAuthResult = "";

    WnsMigrateManager() {
    }

    /**
     * Double-checked lazy init. The field is volatile, so other threads see a fully published
     * instance.
     */
    public static WnsMigrateManager getInstance() {
        if (sInstance == null) {
            synchronized (WnsMigrateManager.class) {
                if (sInstance == null) {
                    sInstance = new WnsMigrateManager();
                }
            }
        }
        return sInstance;
    }

    public void cleanOldVersionLogs() {
        synchronized (this.mCleanLogLock) {
            // The stored flag makes this run only once, and the lock stops two threads from
            // scanning at the same time.
            if (Option.getInt(OPTION_CLEAN_LOG, 0) != 1) {
                String logDir = WnsTracer.getLogDir();
                long curTime = System.currentTimeMillis();
                // Visits today's folder and the six before it, stepping back one day of
                // milliseconds per pass; a run on day D cleans the folders for D through D-6, each
                // named yyyy-MM-dd.
                for (int i = 0; i < 7; i++) {
                    cleanLogs(new File(logDir, StrUtils.newDateFormat("yyyy-MM-dd").format(Long.valueOf(curTime))));
                    curTime -= 86400000;
                }
                Option.putInt(OPTION_CLEAN_LOG, 1).apply();
            }
        }
    }

    private void cleanLogs(File logDir) {
        // listFiles returns null when the folder is missing or unreadable, so the null check skips
        // deletion for that day.
        File[] files = logDir.listFiles(this.mOldLogFilter);
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        // Re-lists after deleting; the folder is removed only when nothing is left in it.
        File[] targetFiles = logDir.listFiles();
        if (targetFiles == null || targetFiles.length == 0) {
            logDir.delete();
        }
    }

    public void transAuthInfo() {
        boolean first;
        synchronized (this.mAuthInfoLock) {
            // Skipped once the flag is set; until then every call re-reads and re-parses the old
            // data.
            if (Option.getInt(OPTION_TRANS_AUTH, 0) != 1) {
                // Computed before parsing; only a true result lets the clients reach AuthManager
                // and sets the flag, otherwise the whole transfer repeats on the next call.
                first = WnsNative.nativeCheckFirst(getCheckAuthLocalPath());
                this.doTrans = true;
                this.transAuthValue = 0;
                HashMap<String, AuthClient> map = getAuthClients();
                if (map.isEmpty()) {
                    // getAuthClients sets old_data_empty only when nothing was stored, which
                    // counts as code 1 rather than a parse failure.
                    if ("old_data_empty".equals(this.transAuthResult)) {
                        this.transAuthValue = 1;
                    } else {
                        this.transAuthValue = 2;
                        setAuthResultIfEmpty("client_empty");
                    }
                } else {
                    // insertDBInfo changes and returns the same map, or returns it emptied on
                    // error.
                    map = insertDBInfo(map);
                    if (map == null || map.size() <= 0) {
                        this.transAuthValue = 4;
                        setAuthResultIfEmpty("db_client_empty");
                    } else if ("b2_empty".equals(this.transAuthResult)) {
                        this.transAuthValue = 3;
                    } else {
                        // A full success clears any per-record reasons left by parseClient.
                        this.transAuthResult = "";
                    }
                }
                if (first) {
                    // Hands over whatever map remains, even an empty one; the flag is written
                    // afterwards, so an exception from addClients leaves the transfer to run
                    // again.
                    AuthManager.getInstance().addClients(map);
                    Option.putInt(OPTION_TRANS_AUTH, 1).apply();
                }
            }
        }
    }

    public void transAuthManagerCache() {
        AuthManager.getInstance();
    }

    private String getCheckAuthLocalPath() {
        // Creates the Auth folder under the internal dir, so the path passed to the native check
        // has a parent folder.
        String autoPath = Global.getInternalDir() + File.separator + "Auth";
        File file = new File(autoPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return autoPath + File.separator + "check_auth_first.dat";
    }

    private HashMap<String, AuthClient> getAuthClients() {
        HashMap<String, AuthClient> map = new HashMap<>();
        // The stored text becomes bytes through Convert.f and is decrypted with TEA under the key
        // AuthManager gives for dec; the plain text holds records separated by semicolons.
        String oldStr = Option.getString(OPTION_OLD_AUTH, "");
        if (oldStr.isEmpty()) {
            this.transAuthResult = "old_data_empty";
        } else {
            byte[] src = Convert.f(oldStr);
            TeaCryptor cryptor = new TeaCryptor(AuthManager.getSaveKey("dec"));
            byte[] b = cryptor.decrypt(src);
            if (b == null || b.length == 0) {
                this.transAuthResult = "old_data_cryptor_empty";
            } else {
                // Records that fail to parse are skipped, and a later record with the same uid
                // replaces an earlier one.
                for (String clientStr : new String(b).split(";")) {
                    AuthClient client = parseClient(clientStr);
                    if (client != null) {
                        map.put(client.uid, client);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Splits one record on vertical bars: 0 login type, 1 uid, 3 openId, 4 refresh token with two
     * times joined by #, 5 a flag, then optional user info, access and web entries. Each rejection
     * returns null and writes a reason to transAuthResult.
     */
    private AuthClient parseClient(String clientStr) {
        if (TextUtils.isEmpty(clientStr)) {
            this.transAuthResult = "client_str_empty";
            return null;
        }
        String[] fields = clientStr.split("\\|");
        if (fields == null || fields.length == 0) {
            this.transAuthResult = "client_fied_empty";
            return null;
        }
        // -1 means the record carries no trailing version number (legacy format)
        int version = -1;
        try {
            // The last field is tried as a version: a record ending in 2 gets version 2, while one
            // ending in text keeps -1 and must then have at least seven fields.
            version = Integer.parseInt(fields[fields.length - 1]);
        } catch (NumberFormatException e) {
        }
        if (version == -1 && fields.length < 7) {
            this.transAuthResult = "versioncode_error_" + fields.length;
            return null;
        }
        // Any version up to 2 passes, including negatives other than -1, which also skip the
        // field-count check.
        if (version > AUTHINFO_VERSION) {
            this.transAuthResult = "versioncode_error_auth";
            return null;
        }
        try {
            AuthClient client = new AuthClient();
            // Number format errors here and below, and index errors from short records, fall
            // through to the catch at the end.
            int loginType = Integer.parseInt(fields[0].trim());
            if (!isSupportLoginType(loginType)) {
                this.transAuthResult = "unsupport_login_type";
                return null;
            }
            client.loginType = loginType;
            String uid = fields[1].trim();
            if (TextUtils.isEmpty(uid)) {
                this.transAuthResult = "client_uid_empty";
                return null;
            }
            client.uid = uid;
            this.transAuthUid = uid;
            // The same uid bytes go under both keys 2 and 3.
            client.loginInfo.put(2, uid.getBytes());
            client.loginInfo.put(3, uid.getBytes());
            String openId = fields[3].trim();
            if (TextUtils.isEmpty(openId)) {
                this.transAuthResult = "client_openid_empty";
                return null;
            }
            client.openId = openId;
            client.loginInfo.put(14, openId.getBytes());
            String[] refresh = fields[4].split("#");
            if (refresh.length < 3) {
                this.transAuthResult = "client_refrensh_count_error";
                return null;
            }
            client.loginInfo.put(15, refresh[0].getBytes());
            // Expiry is the sum of the two times after the token, divided by 1000; for example
            // tok#5000#3000 stores "8".
            long refreshExpire = (Long.parseLong(refresh[1]) + Long.parseLong(refresh[2])) / 1000L;
            client.loginInfo.put(17, Long.toString(refreshExpire).getBytes());
            // Only the exact text true gives 1; anything else, including TRUE, gives 0.
            boolean flag = fields[5].trim().equals("true");
            client.loginInfo.put(18, (flag ? "1" : "0").getBytes());
            if (version == -1) {
                // User info is read only from records with no version; a null result leaves those
                // keys unset.
                UserInfoObj userInfo = UserInfoObj.fromFormatedStr(fields[6]);
                if (userInfo != null) {
                    client.loginInfo.put(32, userInfo.getNickName().getBytes());
                    client.loginInfo.put(33, userInfo.getGender().getBytes());
                    client.loginInfo.put(34, userInfo.getCountry().getBytes());
                    client.loginInfo.put(35, userInfo.getProvince().getBytes());
                    client.loginInfo.put(36, userInfo.getCity().getBytes());
                    client.loginInfo.put(37, userInfo.getLogo().getBytes());
                    client.loginInfo.put(38, (userInfo.isClosed() ? "1" : "0").getBytes());
                }
            }
            // The access and web entries follow the user info, which only a record with no version
            // holds at field 6.
            int at = version == -1 ? 7 : 6;
            // The access entry is read only when there are more than seven fields; a legacy record
            // with eight fields reads it from field 7.
            if (fields.length > 7) {
                // When the count check fails, the next line's index access throws and the outer
                // catch rejects the record.
                String[] access = fields[at].split("#");
                if (access.length < 3) {
                    this.transAuthResult = "client_access_count_error";
                }
                client.loginInfo.put(39, access[0].getBytes());
                long accessExpire = (Long.parseLong(access[1]) + Long.parseLong(access[2])) / 1000L;
                client.loginInfo.put(40, Long.toString(accessExpire).getBytes());
            }
            int appId = WnsGlobal.getClient().getAppId();
            // Web tokens are read only for these two app ids and for records longer than eight
            // fields, from the field after the access entry.
            if ((appId == 1000176 || appId == 1000531) && fields.length > 8) {
                String[] web = fields[at + 1].split("#");
                if (web.length < 3) {
                    this.transAuthResult = "client_web_count_error";
                }
                client.loginInfo.put(44, web[0].getBytes());
                long webExpire = (Long.parseLong(web[1]) + Long.parseLong(web[2])) / 1000L;
                client.loginInfo.put(45, Long.toString(webExpire).getBytes());
            }
            return client;
        } catch (Exception e) {
            Log.e(TAG, "parse client fail, " + e);
            // The exception text is appended, so the report carries its type and message.
            this.transAuthResult = "client_catch_fail" + e;
            return null;
        }
    }

    /**
     * Adds B2 ticket and profile data from the database to each client and drops clients without a
     * usable ticket; any exception empties the whole map.
     */
    private HashMap<String, AuthClient> insertDBInfo(HashMap<String, AuthClient> map) {
        try {
            // Uids are gathered and removed after the loop, because removing from the map while
            // iterating its values would throw ConcurrentModificationException.
            List<String> removedUids = new ArrayList<>();
            AbsStorage storage = getStorage();
            for (AuthClient client : map.values()) {
                B2Ticket b2Ticket = storage.getB2Ticket(client.uid, client.loginType);
                if (b2Ticket == null) {
                    removedUids.add(client.uid);
                } else if (b2Ticket.getB2() == null || b2Ticket.getB2().length == 0) {
                    this.transAuthResult = "b2_empty";
                    removedUids.add(client.uid);
                } else {
                    client.loginInfo.put(29, b2Ticket.getB2());
                    client.loginInfo.put(30, b2Ticket.getB2Gt());
                    // The profile is looked up by openId, not uid; a missing profile still keeps
                    // the client.
                    AccountInfo accountInfo = storage.getUserInfo(client.openId);
                    if (accountInfo != null) {
                        client.loginInfo.put(501, Integer.toString(accountInfo.getAge()).getBytes());
                        client.loginInfo.put(502, Integer.toString(accountInfo.getFaceId()).getBytes());
                        client.loginInfo.put(503, Long.toString(accountInfo.getLoginTime()).getBytes());
                    }
                    // Key 1 is set only for clients that kept their ticket.
                    client.loginInfo.put(1, "1".getBytes());
                }
            }
            for (String uid : removedUids) {
                map.remove(uid);
            }
            // Released only on success; after an exception the cached storage stays for the next
            // call.
            this.mStorage = null;
        } catch (Exception e) {
            Log.e(TAG, "insert db info fail, " + e);
            this.transAuthResult = "insert_catch_" + e;
            map.clear();
        }
        return map;
    }

    /**
     * Accepts login types 1, 3, 9, 10 and 11; any other type makes parseClient reject the record.
     */
    private boolean isSupportLoginType(int type) {
        switch (type) {
            case 1:
            case 3:
            case 9:
            case 10:
            case 11:
                return true;
            default:
                return false;
        }
    }

    /**
     * Has no lock of its own; it is reached only from insertDBInfo, which runs under
     * mAuthInfoLock.
     */
    private AbsStorage getStorage() {
        if (this.mStorage == null) {
            this.mStorage = new DBStorage(Global.getContext());
        }
        return this.mStorage;
    }

    /**
     * Keeps an earlier reason; the given one is stored only when the field is null or empty.
     */
    public void setAuthResultIfEmpty(String result) {
        if (TextUtils.isEmpty(this.transAuthResult)) {
            this.transAuthResult = result;
        }
    }

    /**
     * Sends one fixed migrate record with 100 at index 4 and 3 at index 7, collected with the true
     * flag and flushed at once.
     */
    public void testReport() {
        Log.e("Migrate", "testReport");
        Statistic stat = AccessCollector.getInstance().create();
        stat.setValue(0, "wns.and.migrate");
        stat.setValue(2, 0);
        stat.setValue(4, "100");
        stat.setValue(13, "");
        stat.setValue(6, Global.isMainProcess() ? 1 : 0);
        stat.setValue(7, 3);
        stat.setValue(5, 0L);
        AccessCollector.getInstance().collect(stat, true);
        AccessCollector.getInstance().flush();
    }

    /**
     * Reads and clears transAuthResult before reporting, so each reason is sent once; the last
     * parsed uid replaces the default 100 when set.
     */
    public void checkAndReport() {
        if (!TextUtils.isEmpty(this.transAuthResult)) {
            String temp = this.transAuthResult;
            this.transAuthResult = "";
            Statistic stat = AccessCollector.getInstance().create();
            stat.setValue(0, "wns.and.migrate");
            stat.setValue(2, 0);
            String str = "100";
            if (!TextUtils.isEmpty(this.transAuthUid)) {
                str = this.transAuthUid;
            }
            stat.setValue(4, str);
            stat.setValue(13, temp);
            stat.setValue(6, Global.isMainProcess() ? 1 : 0);
            stat.setValue(7, 0);
            stat.setValue(5, 0L);
            AccessCollector.getInstance().collect(stat);
            AccessCollector.getInstance().flush();
        }
    }

    /**
     * Same pattern for transAuthValue, with 2 at index 7 and the code as text at index 13; 0 means
     * there is nothing to send.
     */
    public void checkAndReportValue() {
        if (this.transAuthValue != 0) {
            int temp = this.transAuthValue;
            this.transAuthValue = 0;
            Statistic stat = AccessCollector.getInstance().create();
            stat.setValue(0, "wns.and.migrate");
            stat.setValue(2, 0);
            String str = "100";
            if (!TextUtils.isEmpty(this.transAuthUid)) {
                str = this.transAuthUid;
            }
            stat.setValue(4, str);
            stat.setValue(13, Integer.toString(temp));
            stat.setValue(6, Global.isMainProcess() ? 1 : 0);
            stat.setValue(7, 2);
            stat.setValue(5, 0L);
            AccessCollector.getInstance().collect(stat, true);
            AccessCollector.getInstance().flush();
        }
    }

    /**
     * Reports only when transAuthInfo has run since the last call and the app is not in the
     * foreground; doTrans is cleared on every path, so later calls send nothing until another
     * transfer.
     */
    public void checkAndReportAutoLogin(String uid, String openid, int ret) {
        if (!this.doTrans || WnsGlobal.isForeground()) {
            this.doTrans = false;
            return;
        }
        this.doTrans = false;
        Statistic stat = AccessCollector.getInstance().create();
        stat.setValue(0, "wns.and.migrate");
        stat.setValue(2, 0);
        String str = "100";
        if (!TextUtils.isEmpty(uid)) {
            str = uid;
        }
        stat.setValue(4, str);
        stat.setValue(13, openid);
        // Here index 6 carries the login result instead of the main-process flag.
        stat.setValue(6, ret);
        stat.setValue(7, 1);
        stat.setValue(5, 0L);
        AccessCollector.getInstance().collect(stat);
        AccessCollector.getInstance().flush();
    }
}
