/*
 * Tracks which song files sit in the playback cache and builds their file paths. A lazily created
 * singleton reads a '@;'-joined list of cached paths from shared preferences into memory when it
 * is constructed. isCached tests that list, and findCacheInfo tests it along with the HTTP and P2P
 * caches; the clear methods delete files and save the emptied list back. The path builders join
 * the cache folder, a bitrate prefix, the song's on-disk name and a suffix chosen by bitrate,
 * encryption and try-play state. A broadcast receiver registered at construction gathers song ids
 * from delete-cache broadcasts into a synchronized set.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.config.BroadcastAction;
import com.tencent.config.FileConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.util.FileUtils;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.player.playermanager.cache.CacheManager;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PHelper;
import com.tencent.qqmusicsdk.player.playermanager.p2p.P2PConfig;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;
import com.tencent.qqmusicsdk.utils.UtilConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lookup, load, save and clear methods hold lock while they touch cachePaths. The static path
 * helpers reach instance state only through getInstance().
 */
public class CacheSongManager {
    /**
     * Set by the constructor from the player service's isPlayerServiceOpen(). It stays false if
     * that call throws.
     */
    private static boolean encryptEnabled;

    public static final int maxCacheCount;

    public static final int cacheSizeLimit;

    /**
     * Fallback that the constructor passes to getCacheSizeSetting, used when preferences hold no
     * positive size.
     */
    public static int defaultCacheSize;

    public static final int minCacheSize;
    /**
     * Shared result that findCacheInfo returns whenever nothing is found: empty path, bitrate 0,
     * not P2P. Every miss returns this same instance.
     */
    private static CacheInfo emptyCacheInfo;

    private Context context;
    private SharedPreferences prefs;
    /**
     * Read from preferences only when a context exists; otherwise it stays 0.
     */
    private long cacheSize;
    @NonNull
    private final Set<Long> copyrightSongIds;

    @NonNull
    private final BroadcastReceiver copyrightReceiver;
    /**
     * In-memory copy of the persisted path list. clearAllCache assigns a new list, so a reference
     * held across that call no longer reflects the manager's state.
     */
    private ArrayList<String> cachePaths;
    /**
     * The order of this array is the search order in findCacheInfo. The first cached match in this
     * order wins rather than the highest bitrate, so 4800 is tried before 5200.
     */
    public static final int[] supportedBitrates = { 4800, 2500, 4000, 5200, 5100, 5000, 4500, 5090, 4200, 4100, 5500, 2400, 700, 192, 128, 96, 48, 24 };
    /**
     * Bitrates for which isCached also tests the raw-scheme path. Arrays.asList gives a fixed-size
     * list.
     */
    private List<Integer> p2pBitrates;
    /**
     * Monitor held around most reads and writes of cachePaths.
     */
    private final Object lock;
    private boolean isInitialized;
    private Boolean receiverRegistered;

    /**
     * Runs once, from SingletonHolder's static initializer. setContext must run before the context
     * check, and prefs must exist before getCacheSizeSetting and loadCachePaths read them. With a
     * null context, prefs stays null, the size stays 0 and the receiver is not registered.
     */
    @SuppressLint("WrongConstant")
    private CacheSongManager() {


        this.cachePaths = new ArrayList<>();

        this.p2pBitrates = Arrays.asList(new Integer[]{96, 192, 700, 4000});
        this.lock = new Object();
        this.isInitialized = false;
        this.receiverRegistered = false;
        Context context = QQMusicServiceHelper.getContext();
        SDKLog.info("CacheSongManager", "init CacheSongManager, context=" + context);
        // Falls back to the application context when the service helper has none.
        if (context == null) {
            context = UtilContext.getContext();
            SDKLog.info("CacheSongManager", "init CacheSongManager use application, context=" + context);
        }
        // setContext nulls SingletonHolder.instance, but the holder's initializer is still running
        // here. It assigns the finished object after this constructor returns, so the singleton
        // survives.
        setContext(context);
        MLog.i("CacheSongManager", "CacheSongManager init");
        try {
            CacheSongManager.encryptEnabled = QQPlayerServiceNew.getSpecialNeedImpl().isPlayerServiceOpen();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/CacheSongManager", "<init>");
            SDKLog.logThrowable("CacheSongManager", e);
        }
        if (this.context != null) {
            this.prefs = this.context.getSharedPreferences("lastplaysong", 4);
            this.cacheSize = this.getCacheSizeSetting(CacheSongManager.defaultCacheSize);
            this.loadCachePaths();
            this.checkSwordState();
        }
        this.copyrightSongIds = Collections.synchronizedSet(new HashSet<Long>());
        this.copyrightReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // When this switch bit is set and the proxy reports support, the proxy handles the
                // call and the rest of the body is skipped. Every method in this class opens with
                // the same kind of gate.
                final byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[1372] >> 2 & 0x1) > 0) {
                    final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { context, intent }, this, 66979);
                    if (proxyMoreArgs.isSupported) {
                        return;
                    }
                }
                if (intent == null) {
                    return;
                }
                // Any failure while reading the extras is logged, and the handler returns before
                // the id log.
                try {
                    // Keys arrive as Integers and are widened to long. A missing list ends the
                    // handler without logging.
                    final ArrayList<Integer> integerArrayListExtra = intent.getIntegerArrayListExtra("KEY_SONGKEY_LIST");
                    if (integerArrayListExtra == null) {
                        return;
                    }
                    for (final Integer songKey : integerArrayListExtra) {
                        CacheSongManager.this.copyrightSongIds.add((long) songKey.intValue());
                    }
                }
                catch (Throwable exception) {
                    MethodCallLogger.logException(exception, "com/tencent/qqmusicsdk/player/playermanager/CacheSongManager$1", "onReceive");
                    MethodCallLogger.logException(exception, "com/tencent/qqmusicsdk/player/playermanager/CacheSongManager$1", "onReceive");
                    SDKLog.errorWithThrowable("CacheSongManager", "[onReceive] failed to parse keys from intent!", exception);
                    return;
                }
                SDKLog.info("CacheSongManager", "[SongCopyright] ids: " + CacheSongManager.this.copyrightSongIds.toString());
            }
        };
        // Registration needs a context, so with a null context no delete-cache broadcasts are
        // collected.
        if (this.context != null && !this.receiverRegistered) {
            BroadcastUtils.INSTANCE.registerReceiver(this.context, this.copyrightReceiver, new IntentFilter(BroadcastAction.getDeleteSongCacheAction()), 4);
            SDKLog.debug("CacheSongManager", "[SongCopyright] registerReceiver success.");
            this.receiverRegistered = true;
        }
        P2PConfig.isAvailable();
    }

    private void checkSwordState() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1376] >> 6 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object)null, this, 67015);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
    }

    /**
     * Builds the standard cache path: cache folder + bitrate + on-disk song name + suffix. For
     * example, an encrypted 700 song gives '700' + name + '.flac.qmcflac', and an unencrypted 96
     * song gives '096' + name + '.mqcc'. Returns null for a null song or when getInstance() yields
     * null.
     */
    public static String getCachePath(final SongInfomation songInfomation, int n) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1381] & 0x1) > 0) {
            final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { songInfomation, n }, (Object)null, 67049);
            if (proxyMoreArgs.isSupported) {
                return (String)proxyMoreArgs.result;
            }
        }
        if (songInfomation == null) {
            return null;
        }
        if (getInstance() == null) {
            return null;
        }
        String s;
        if (songInfomation.isNeedEncrypt()) {
            s = getEncryptSuffix(n);
        }
        else {
            s = ".mqcc";
        }
        // A try-play range replaces both the encrypted and the plain suffix with '.mqtp'. The
        // format prefix below is still added, so 4000 gives '.mmp4.mqtp'.
        if (TryPlayPlayerKt.hasTryPlayRange(songInfomation)) {
            s = ".mqtp";
        }
        // Some bitrates get a format extension in front of the cache suffix; every other bitrate
        // keeps the suffix alone.
        if (n == 800) {
            s = ".ape" + s;
        }
        else if (n == 700 || n == 2400) {
            s = ".flac" + s;
        }
        else if (n == 3000) {
            s = ".qmcra" + s;
        }
        else if (n == 4000) {
            s = ".mmp4" + s;
        }
        else if (n == 4200 || n == 4100) {
            s = ".mmp4" + s;
        }
        final StringBuilder append = new StringBuilder().append(getInstance().getCacheDir());
        String str;
        // Only values of 100 or less get a leading zero, so 96 becomes '096' while 100 becomes
        // '0100'.
        if (n > 100) {
            str = "";
        }
        else {
            str = "0";
        }
        return append.append(str + n).append(songInfomation.getFileNameInDisk()).append(s).toString();
    }

    /**
     * Uses the raw naming scheme (getCachePathRaw) when b is true and the standard one otherwise.
     * isCached tries both for bitrates in p2pBitrates.
     */
    public static String getCachePathByType(final SongInfomation songInfomation, final int n, final boolean b) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1382] & 0x1) > 0) {
            final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { songInfomation, n, b }, (Object)null, 67057);
            if (proxyMoreArgs.isSupported) {
                return (String)proxyMoreArgs.result;
            }
        }
        if (songInfomation == null) {
            return null;
        }
        String s;
        if (b) {
            s = getCachePathRaw(songInfomation, n);
        }
        else {
            s = getCachePath(songInfomation, n);
        }
        return s;
    }

    /**
     * Uses the same folder, bitrate prefix and song name as getCachePath, but takes the suffix
     * from getSuffix(n, true) and ignores encryption and try-play. For example, 192 gives '192' +
     * name + '.mggc1', and a bitrate getSuffix does not list gets '.mgg'.
     */
    private static String getCachePathRaw(final SongInfomation songInfomation, final int n) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1382] >> 1 & 0x1) > 0) {
            final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { songInfomation, n }, (Object)null, 67058);
            if (proxyMoreArgs.isSupported) {
                return (String)proxyMoreArgs.result;
            }
        }
        if (songInfomation == null) {
            return null;
        }
        if (getInstance() == null) {
            return null;
        }
        final StringBuilder append = new StringBuilder().append(getInstance().getCacheDir());
        String str;
        if (n > 100) {
            str = "";
        }
        else {
            str = "0";
        }
        return append.append(str + n).append(songInfomation.getFileNameInDisk()).append(getSuffix(n, true)).toString();
    }

    /**
     * Returns the stored 'KEY_CACHE_SONG_SIZE' only when it is positive. A missing key, a stored 0
     * or negative value, or absent prefs all give n. For example, a stored -1 with n = 500 returns
     * 500.
     */
    private int getCacheSizeSetting(final int n) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1374] & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(n, this, 66993);
            if (proxyOneArg.isSupported) {
                return (int)proxyOneArg.result;
            }
        }
        int int1 = 0;
        if (this.prefs != null) {
            int1 = this.prefs.getInt("KEY_CACHE_SONG_SIZE", n);
        }
        if (int1 > 0) {
            return int1;
        }
        return n;
    }

    /**
     * Classifies a file by its name: '.tkm' or '.tkm.tmp' gives 2, '.efe' gives 1, a QMC extension
     * gives 3, MGG format or an encrypted file gives 4, and anything else gives 0. The tkm test
     * runs first, so it wins over the later checks. s must be non-null, or endsWith throws
     * NullPointerException. moveFileTo consumes these codes.
     */
    @CryptoMethods
    public static int getCryptoMethod(final String s) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1386] >> 1 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(s, (Object)null, 67090);
            if (proxyOneArg.isSupported) {
                return (int)proxyOneArg.result;
            }
        }
        if (!s.endsWith(".tkm") && !s.endsWith(".tkm.tmp")) {
            if (s.endsWith(".efe")) {
                return 1;
            }
            if (FileConfig.isQmcExtension(s)) {
                return 3;
            }
            if (FileConfig.isMggFormat(s) || EncryptFileUtil.INSTANCE.isEncrypted(s)) {
                return 4;
            }
            return 0;
        }
        else {
            return 2;
        }
    }

    /**
     * Returns an empty string, never null, when prefs or the key is missing, so loadCachePaths can
     * parse the result directly.
     */
    private String getLastPlayData() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1379] >> 3 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object)null, this, 67036);
            if (proxyOneArg.isSupported) {
                return (String)proxyOneArg.result;
            }
        }
        String s = "";
        if (this.prefs != null) {
            s = this.prefs.getString("lastplaysongdatas", "");
        }
        return s;
    }

    /**
     * The first call loads the holder class, which runs the constructor. Later calls return the
     * stored instance, which is null if setContext has cleared it since.
     */
    public static CacheSongManager getInstance() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1373] & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object)null, (Object)null, 66985);
            if (proxyOneArg.isSupported) {
                return (CacheSongManager)proxyOneArg.result;
            }
        }
        return SingletonHolder.instance;
    }

    /**
     * Maps a bitrate to its encrypted cache suffix. 4000, 4100 and 4200 share '.mmp4', and 700 and
     * 2400 share '.qmcflac'. Bitrates not listed, such as 5200, yield null.
     */
    private static String getEncryptSuffix(final int n) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1382] >> 3 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(n, (Object)null, 67060);
            if (proxyOneArg.isSupported) {
                return (String)proxyOneArg.result;
            }
        }
        switch (n) {
            case 24: {
                return ".qmc4";
            }
            case 48: {
                return ".qmc8";
            }
            case 96: {
                return ".qmc6";
            }
            case 128: {
                return ".qmc3";
            }
            case 192: {
                return ".qmc2";
            }
            case 320: {
                return ".qmc0";
            }
            case 700:
            case 2400: {
                return ".qmcflac";
            }
            case 2500: {
                return ".qmcvinyl";
            }
            case 4100:
            case 4200:
            case 4000: {
                return ".mmp4";
            }
            case 3000: {
                return ".qmcra";
            }
            case 5500: {
                return ".mflacc2";
            }
            case 4800: {
                return ".m4a";
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Picks the raw-scheme suffix. With b true, 96 and 192 get '.mggc0' and '.mggc1', and 700 and
     * 2400 get '.mflacc0' and '.mflacc1'. With b false, those four become '', '', '.flac' and
     * '.flac'. Bitrates not listed get '.mgg'.
     */
    private static String getSuffix(final int n, final boolean b) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1382] >> 2 & 0x1) > 0) {
            final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { n, b }, (Object)null, 67059);
            if (proxyMoreArgs.isSupported) {
                return (String)proxyMoreArgs.result;
            }
        }
        String s = "";
        String s2 = ".flac";
        String s3 = ".mmp4";
        String s4 = null;
        switch (n) {
            default: {
                s4 = ".mgg";
                break;
            }
            case 700: {
                if (b) {
                    s2 = ".mflacc0";
                }
                return s2;
            }
            case 2400: {
                if (b) {
                    s2 = ".mflacc1";
                }
                return s2;
            }
            case 96: {
                if (b) {
                    s = ".mggc0";
                }
                s4 = s;
                break;
            }
            case 192: {
                if (b) {
                    s = ".mggc1";
                }
                s4 = s;
                break;
            }
            case 800: {
                s4 = ".ape";
                break;
            }
            case 5500: {
                s4 = ".mflacc2";
                break;
            }
            case 2500: {
                s4 = ".mflac5";
                break;
            }
            case 4000:
            case 4100:
            case 4200: {
                s4 = s3;
                break;
            }
            case 3000: {
                s4 = ".qmcra";
                break;
            }
        }
        return s4;
    }

    private String getTempDir() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1380] >> 7 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object)null, this, 67048);
            if (proxyOneArg.isSupported) {
                return (String)proxyOneArg.result;
            }
        }
        return PlaybackModuleStorageProvider.INSTANCE.getOnlineTmpPath();
    }

    /**
     * Looks for the cache folder string anywhere in s, not only as a prefix. A null s or a null
     * singleton gives false.
     */
    public static boolean isCachePath(final String s) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1385] >> 7 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(s, (Object)null, 67088);
            if (proxyOneArg.isSupported) {
                return (boolean)proxyOneArg.result;
            }
        }
        return s != null && getInstance() != null && s.contains(getInstance().getCacheDir());
    }

    /**
     * Moves file to s according to a code from getCryptoMethod. Codes 0, 2, 3 and 4 are plain
     * moves through FileUtils.moveFile, code 1 returns false, and any other code is logged and
     * returns false. An empty s throws IllegalArgumentException, and a missing source returns
     * false before anything is touched.
     */
    public static boolean moveFileTo(@NonNull final QFile file, @NonNull final String s, @CryptoMethods final int n) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1386] >> 2 & 0x1) > 0) {
            final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { file, s, n }, (Object)null, 67091);
            if (proxyMoreArgs.isSupported) {
                return (boolean)proxyMoreArgs.result;
            }
        }
        if (TextUtils.isEmpty(s)) {
            throw new IllegalArgumentException("destPath is empty!");
        }
        if (!file.exists()) {
            return false;
        }
        final QFile qFile = new QFile(s);
        // The destination is deleted before the code is examined, so even the false outcomes for
        // code 1 or an unknown code leave nothing at s.
        if (qFile.exists()) {
            qFile.deleteFile();
        }
        switch (n) {
            default: {
                MLog.e("CacheSongManager", "[moveFileTo] unknown cryptoMethod: " + n);
                return false;
            }
            case 1: {
                return false;
            }
            case 0:
            case 2:
            case 3:
            case 4: {
                return FileUtils.moveFile(file, qFile);
            }
        }
    }

    // Cache paths are persisted as one string, each entry terminated by "@;".
    private void loadCachePaths() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1377] >> 2 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object)null, this, 67019);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        MLog.i("CacheSongManager", "readDatas");
        // Cuts the string at each '@;', drops empty segments and keeps an unterminated tail. For
        // example, 'a@;@;b@;c' yields a, b, c. Entries are appended to whatever the list already
        // holds.
        synchronized (this.lock) {
            String lastPlayData = this.getLastPlayData();
            for (int index = lastPlayData.indexOf("@;"); index != -1; index = lastPlayData.indexOf("@;")) {
                final String substring = lastPlayData.substring(0, index);
                if (substring.length() > 0) {
                    this.cachePaths.add(substring);
                }
                lastPlayData = lastPlayData.substring(index + 2);
            }
            if (lastPlayData.length() > 0) {
                this.cachePaths.add(lastPlayData);
            }
        }
        MLog.i("CacheSongManager", "readDatas finish, caches.size: " + this.cachePaths.size());
    }

    /**
     * commit() writes synchronously, so the caller blocks on the write. A null s or missing prefs
     * leaves the stored value unchanged.
     */
    private void saveLastPlayData(final String s) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1379] >> 2 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(s, this, 67035);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        if (this.prefs != null) {
            if (s == null) {
                return;
            }
            final SharedPreferences.Editor edit = this.prefs.edit();
            edit.putString("lastplaysongdatas", s);
            edit.commit();
        }
    }

    /**
     * Writes each path followed by '@;', the format loadCachePaths parses. For example, [a, b]
     * becomes 'a@;b@;', and an empty list stores ''.
     */
    private void saveCachePaths() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1379] >> 1 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object)null, this, 67034);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        synchronized (this.lock) {
            final StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < this.cachePaths.size(); ++i) {
                sb.append(this.cachePaths.get(i));
                sb.append("@;");
            }
            this.saveLastPlayData(sb.toString());
        }
    }

    public void onBitrateChanged(final int n) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1387] >> 1 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(n, this, 67098);
            if (proxyOneArg.isSupported) {
            }
        }
    }

    /**
     * Empties the in-memory list, deletes the direct children of the cache folder and the temp
     * folder, then saves the empty list. An exception while deleting is logged and stops further
     * deletions. The list has already been replaced by then, and it is still saved.
     */
    public void clearAllCache() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1379] & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object)null, this, 67033);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        synchronized (this.lock) {
            this.cachePaths = new ArrayList<String>();
            try {
                final QFile qFile = new QFile(this.getCacheDir());
                if (qFile.exists() && qFile.isDirectory()) {
                    final QFile[] listFiles = qFile.listFiles();
                    if (listFiles != null) {
                        for (int i = 0; i < listFiles.length; ++i) {
                            if (listFiles[i] != null && listFiles[i].exists() && !"".equals(listFiles[i].getPath2())) {
                                listFiles[i].deleteFile();
                            }
                        }
                    }
                }
                final QFile qFile2 = new QFile(this.getTempDir());
                if (qFile2.exists() && qFile2.isDirectory()) {
                    final QFile[] listFiles2 = qFile2.listFiles();
                    if (listFiles2 != null) {
                        for (int j = 0; j < listFiles2.length; ++j) {
                            if (listFiles2[j] != null && listFiles2[j].exists() && !"".equals(listFiles2[j].getPath2())) {
                                listFiles2[j].deleteFile();
                            }
                        }
                    }
                }
            }
            catch (Exception exception) {
                MethodCallLogger.logException(exception, "com/tencent/qqmusicsdk/player/playermanager/CacheSongManager", "clear");
                SDKLog.error("CacheSongManager", exception.getMessage());
            }
        }
        // Runs after the lock is released; saveCachePaths takes the same lock itself.
        this.saveCachePaths();
    }

    /**
     * Deletes each file named in the list rather than scanning folders, then clears and saves the
     * list. A failed delete is logged for that entry alone, so the remaining entries are still
     * processed.
     */
    public void clearCacheInSp() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1378] >> 3 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object)null, this, 67028);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        if (this.cachePaths != null) {
            synchronized (this.lock) {
                for (final String s : this.cachePaths) {
                    try {
                        MLog.d("CacheSongManager", "[clearCacheInSp] delete path : " + s);
                        FileUtils.delete(new QFile(s));
                    }
                    catch (Exception ex) {
                        MethodCallLogger.logException(ex, "com/tencent/qqmusicsdk/player/playermanager/CacheSongManager", "clearCacheInSp");
                        MLog.e("CacheSongManager", "[clearCacheInSp] error" + ex.getMessage());
                    }
                }
            }
            this.cachePaths.clear();
        }
        this.saveCachePaths();
    }

    public void unregisterReceiver() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1373] >> 2 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object)null, this, 66987);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        if (this.receiverRegistered) {
            // The flag is cleared first, so a second call does nothing.
            this.receiverRegistered = false;
            BroadcastUtils.INSTANCE.unregisterReceiver(this.context, this.copyrightReceiver);
        }
    }

    /**
     * Every path builder and isCachePath derive from this folder, which is read from the storage
     * provider on each call.
     */
    public String getCacheDir() {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1380] >> 6 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object)null, this, 67047);
            if (proxyOneArg.isSupported) {
                return (String)proxyOneArg.result;
            }
        }
        return PlaybackModuleStorageProvider.INSTANCE.getCacheFolder();
    }

    /**
     * Finds a cached file at or below bitrate n, where -1 means any bitrate. 360RA songs only
     * check the in-memory list for the 3000 path. Other songs search the HTTP cache first, then
     * the P2P cache unless the song has a try-play range. The first hit in supportedBitrates order
     * wins, and with no hit the shared empty CacheInfo is returned.
     */
    public CacheInfo findCacheInfo(final SongInfomation songInfomation, final int n) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1379] >> 7 & 0x1) > 0) {
            final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { songInfomation, n }, this, 67040);
            if (proxyMoreArgs.isSupported) {
                return (CacheInfo)proxyMoreArgs.result;
            }
        }
        if (songInfomation == null) {
            return CacheSongManager.emptyCacheInfo;
        }
        if (songInfomation.is360RA()) {
            final String cachePath = getCachePath(songInfomation, 3000);
            if (cachePath != null) {
                synchronized (this.lock) {
                    if (this.cachePaths.contains(cachePath)) {
                        return new CacheInfo(cachePath, 3000, false);
                    }
                }
            }
            return CacheSongManager.emptyCacheInfo;
        }
        final List<Integer> list = new ArrayList<Integer>();
        final int[] array = CacheSongManager.supportedBitrates;
        try {
            // The returned flags match the array by index and decide which bitrates become
            // candidates. If the call throws, all supported bitrates are used.
            final boolean[] startShufflePlay = QQPlayerServiceNew.getSpecialNeedImpl().startShufflePlay(songInfomation, array);
            for (int i = 0; i < array.length; ++i) {
                if (startShufflePlay[i]) {
                    list.add(array[i]);
                }
            }
        }
        catch (Exception ex) {
            MethodCallLogger.logException(ex, "com/tencent/qqmusicsdk/player/playermanager/CacheSongManager", "getCachesongBitrate");
            for (int n2 = array.length, j = 0; j < n2; ++j) {
                list.add(array[j]);
            }
        }
        for (final int intValue : list) {
            // For example, n = 320 skips every entry from 4800 down to 700 and then tries 192,
            // 128, 96, 48 and 24 in that order.
            if (n != -1 && n < intValue) {
                continue;
            }
            // HTTP hits come from CacheManager by song id and bitrate, whether or not the path is
            // in cachePaths.
            final String cachedFilePath = CacheManager.getCachedFilePath(songInfomation.getSongId(), intValue, false);
            if (!TextUtils.isEmpty(cachedFilePath)) {
                SDKLog.warn("CacheSongManager", " [getCachesongBitrate] find http cache! song: " + songInfomation.getName() + ", bitrate: " + intValue + ", targetBitrate: " + n + ", cachePath = " + cachedFilePath);
                return new CacheInfo(cachedFilePath, intValue, false);
            }
        }
        // P2P files are never returned for songs with a try-play range.
        if (!TryPlayPlayerKt.hasTryPlayRange(songInfomation)) {
            for (final int intValue2 : list) {
                if (n != -1 && n < intValue2) {
                    continue;
                }
                final String fileNameByBitrate = AudioUrlHelper.getFileNameByBitrate(songInfomation, intValue2);
                // A bitrate is skipped when no file name can be built for it, when the P2P helper
                // does not report it cached, or when it gives no path.
                if (TextUtils.isEmpty(fileNameByBitrate) || !AudioStreamP2PHelper.INSTANCE.isFileCached(fileNameByBitrate)) {
                    continue;
                }
                final String filePath = AudioStreamP2PHelper.INSTANCE.getFilePath(fileNameByBitrate);
                if (TextUtils.isEmpty(filePath)) {
                    continue;
                }
                MLog.d("CacheSongManager", "[getCachesongBitrate] find p2p cache! song: " + songInfomation.getName() + ", bitrate: " + intValue2 + ", targetBitrate: " + n + ", path = " + filePath);
                // The third argument marks the result as coming from the P2P cache.
                return new CacheInfo(filePath, intValue2, true);
            }
        }
        return CacheSongManager.emptyCacheInfo;
    }

    /**
     * Checks only the in-memory list, not the disk. The standard path is tried first, and for
     * bitrates in p2pBitrates the raw path is tried as well. For example, 192 tests '192' + name +
     * its standard suffix, then '192' + name + '.mggc1'.
     */
    public boolean isCached(final SongInfomation songInfomation, final int n) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1379] >> 4 & 0x1) > 0) {
            final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { songInfomation, n }, this, 67037);
            if (proxyMoreArgs.isSupported) {
                return (boolean)proxyMoreArgs.result;
            }
        }
        if (songInfomation == null) {
            return false;
        }
        Boolean value = false;
        final String cachePathByType = getCachePathByType(songInfomation, n, false);
        if (cachePathByType != null) {
            synchronized (this.lock) {
                value = this.cachePaths.contains(cachePathByType);
            }
        }
        if (!value && this.p2pBitrates.contains(n)) {
            final String cachePathByType2 = getCachePathByType(songInfomation, n, true);
            synchronized (this.lock) {
                value = this.cachePaths.contains(cachePathByType2);
            }
        }
        return value;
    }

    public void setContext(final Context context) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1373] >> 1 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(context, this, 66986);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // Outside construction, this leaves getInstance returning null, so the static path helpers
        // return null or false. Nothing else in this class assigns the reference again.
        SingletonHolder.instance = null;
        this.context = context;
    }

    static {
        // This block runs when CacheSongManager is initialized, before getInstance can touch
        // SingletonHolder. defaultCacheSize and emptyCacheInfo are therefore set by the time the
        // constructor uses them.
        maxCacheCount = UtilConfig.resolveCount(10);
        cacheSizeLimit = UtilConfig.resolveSize(50);
        CacheSongManager.defaultCacheSize = UtilConfig.resolveLimit(500);
        minCacheSize = UtilConfig.resolveValue(50);
        CacheSongManager.emptyCacheInfo = new CacheInfo("", 0, false);
    }

    /**
     * Holder idiom: the JVM's class-initialization lock runs the constructor once, on first access
     * from getInstance, even when several threads make that first call at once.
     */
    private static class SingletonHolder
    {
        private static CacheSongManager instance;
        
        static {
            SingletonHolder.instance = new CacheSongManager();
        }
    }

     /**
      * Pairs a song id with a path; toString gives 'songId:path', so 42 and '/c/x' print as
      * '42:/c/x'.
      */
     class CacheSongInfo
    {
        String path;
        long songId;

        @Override
        public String toString() {
            final byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1372] >> 4 & 0x1) > 0) {
                final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object)null, this, 66981);
                if (proxyOneArg.isSupported) {
                    return (String)proxyOneArg.result;
                }
            }
            return Long.toString(this.songId) + ":" + this.path;
        }
    }
}
