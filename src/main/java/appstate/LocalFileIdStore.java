package appstate;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.sharedfileaccessor.SPBridge;

/**
 * Small values the pad application keeps between runs: the preferred download quality, the
 * player and MV guides already shown, the last screen, the auto-exit setting and the WNS id; and
 * the login state as the user manager knows it.
 */
public class LocalFileIdStore {
    public static final int QUALITY_NORMAL = 1;
    public static final int QUALITY_HQ = 2;
    public static final int QUALITY_SQ = 3;

    private static final String PREFS_NAME = "qqmusicpad_local_store";
    private static final String KEY_DOWNLOAD_QUALITY = "downloadQuality";
    private static final String KEY_LOSSLESS_FREE_START = "losslessFreeStart";
    private static final String KEY_NON_VIP_DOWNLOADS = "nonVipDownloads";
    private static final String KEY_MV_GUIDE_SHOWN = "mvGuideShown";
    private static final String KEY_MIUI_LYRIC_DIALOG_SHOWN = "miuiLyricDialogShown";
    private static final String KEY_GUIDE_COUNT = "playerGuideCount";
    private static final String KEY_SAVED_UI = "savedUiIndex";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_AUTO_EXIT = "autoExit";
    private static final String KEY_WNS_ID = "wnsId";
    private static final String KEY_MIN_LOCAL_FILE_ID = "minLocalFileId";

    private static volatile LocalFileIdStore sInstance;
    private static Context sContext;

    private SharedPreferences preferences;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static LocalFileIdStore getInstance() {
        if (sInstance == null) {
            synchronized (LocalFileIdStore.class) {
                if (sInstance == null) {
                    sInstance = new LocalFileIdStore();
                }
            }
        }
        return sInstance;
    }

    private synchronized SharedPreferences prefs() {
        if (preferences == null) {
            preferences = SPBridge.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public int getDownloadQuality() {
        return prefs().getInt(KEY_DOWNLOAD_QUALITY, QUALITY_NORMAL);
    }

    public void setDownloadQuality(int quality) {
        prefs().edit().putInt(KEY_DOWNLOAD_QUALITY, quality).apply();
    }

    /** True once the free lossless trial has begun; the first call begins it. */
    public boolean isLosslessFreeStart() {
        boolean started = prefs().getBoolean(KEY_LOSSLESS_FREE_START, false);
        if (!started) {
            prefs().edit().putBoolean(KEY_LOSSLESS_FREE_START, true).apply();
        }
        return started;
    }

    /** Counts a high-quality download asked for by a user without VIP. */
    public void markNonVipDownload() {
        prefs().edit().putInt(KEY_NON_VIP_DOWNLOADS, prefs().getInt(KEY_NON_VIP_DOWNLOADS, 0) + 1).apply();
    }

    /** Whether the MV screen's guide was shown; the first call marks it shown. */
    public boolean isMvGuideShown() {
        boolean shown = prefs().getBoolean(KEY_MV_GUIDE_SHOWN, false);
        if (!shown) {
            prefs().edit().putBoolean(KEY_MV_GUIDE_SHOWN, true).apply();
        }
        return shown;
    }

    /** Whether the MIUI desktop lyric dialog was shown; the first call marks it shown. */
    public boolean hasShownMiuiLyricDialog() {
        boolean shown = prefs().getBoolean(KEY_MIUI_LYRIC_DIALOG_SHOWN, false);
        if (!shown) {
            prefs().edit().putBoolean(KEY_MIUI_LYRIC_DIALOG_SHOWN, true).apply();
        }
        return shown;
    }

    /** Drops the open preferences; the next read opens them again. */
    public synchronized void release() {
        preferences = null;
    }

    public int getGuideCount() {
        return prefs().getInt(KEY_GUIDE_COUNT, 0);
    }

    public void increaseGuideCount() {
        prefs().edit().putInt(KEY_GUIDE_COUNT, getGuideCount() + 1).apply();
    }

    /** Keeps the index of the screen last shown. */
    public void save(int uiIndex) {
        prefs().edit().putInt(KEY_SAVED_UI, uiIndex).apply();
    }

    /** Keeps the last id given to a local file's song (the scan's ids only grow). */
    public void save(long minLocalFileId) {
        prefs().edit().putLong(KEY_MIN_LOCAL_FILE_ID, minLocalFileId).apply();
    }

    /** The last id given to a local file's song; 0 before any. */
    public long get() {
        return prefs().getLong(KEY_MIN_LOCAL_FILE_ID, 0L);
    }

    public boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, true);
    }

    public boolean isAutoExitEnabled() {
        return prefs().getBoolean(KEY_AUTO_EXIT, false);
    }

    public void setWnsId(long wnsId) {
        prefs().edit().putLong(KEY_WNS_ID, wnsId).apply();
    }

    public boolean isLoggedIn() {
        return sContext != null && UserManager.Companion.getInstance(sContext).getUser() != null;
    }

    /** Logs the stored user in again in the background. */
    public void refreshLogin() {
        if (sContext != null) {
            UserManager.Companion.getInstance(sContext).autoLoginToWeak();
        }
    }

    private static final String KEY_DESK_LYRIC_FONT_SIZE = "deskLyricFontSize";
    private static final String KEY_DESK_LYRIC_START_COLOR = "deskLyricStartColor";
    private static final String KEY_DESK_LYRIC_END_COLOR = "deskLyricEndColor";
    private static final String KEY_DESK_LYRIC_TEXT_COLOR = "deskLyricTextColor";
    private static final String KEY_DESK_LYRIC_WINDOW_Y = "deskLyricWindowY";
    private static final String KEY_DESK_LYRIC_SIDE_MARGIN = "deskLyricSideMargin";

    /** The desk lyric's font size in dp (one of the window's sizes, 28 at first). */
    public int getFontSize() {
        return prefs().getInt(KEY_DESK_LYRIC_FONT_SIZE, 28);
    }

    public void setFontSize(int size) {
        prefs().edit().putInt(KEY_DESK_LYRIC_FONT_SIZE, size).apply();
    }

    /** The desk lyric's colours: the highlight from start to end colour, and the text colour. */
    public int getStartColor() {
        return prefs().getInt(KEY_DESK_LYRIC_START_COLOR, 0);
    }

    public void setStartColor(int color) {
        prefs().edit().putInt(KEY_DESK_LYRIC_START_COLOR, color).apply();
    }

    public int getEndColor() {
        return prefs().getInt(KEY_DESK_LYRIC_END_COLOR, 0);
    }

    public void setEndColor(int color) {
        prefs().edit().putInt(KEY_DESK_LYRIC_END_COLOR, color).apply();
    }

    public int getTextColor() {
        return prefs().getInt(KEY_DESK_LYRIC_TEXT_COLOR, 0);
    }

    public void setTextColor(int color) {
        prefs().edit().putInt(KEY_DESK_LYRIC_TEXT_COLOR, color).apply();
    }

    /** Where the user left the desk lyric window (0: none saved). */
    public int getWindowY() {
        return prefs().getInt(KEY_DESK_LYRIC_WINDOW_Y, 0);
    }

    public void setWindowY(int y) {
        prefs().edit().putInt(KEY_DESK_LYRIC_WINDOW_Y, y).apply();
    }

    /** The desk lyric window's margin to each side of the screen, in px. */
    public void setSideMargin(int margin) {
        prefs().edit().putInt(KEY_DESK_LYRIC_SIDE_MARGIN, margin).apply();
    }
}
