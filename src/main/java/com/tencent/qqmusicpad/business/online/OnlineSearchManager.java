package com.tencent.qqmusicpad.business.online;

import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appconfig.SearchPreference;
import com.tencent.qqmusicpad.ui.AudioDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * The online search's state (container slot 26): the words the user searched, kept in the search
 * preferences' online history (comma-joined, as the search page keeps it), the word being typed and
 * the search page's handler, which a tapped suggestion is posted to, and the words the voice search
 * heard (its dialog's listener), which the search page is told of with message 4.
 */
public class OnlineSearchManager implements AudioDialog.AudioDialogListener {

    private static final String HISTORY_KEY = "searchHistory";

    private static final OnlineSearchManager sInstance = new OnlineSearchManager();

    /** 1 when the search was entered from the player (the rows then play in place). */
    public static int entryMode;
    /** The word last searched, cleared when a history word is removed. */
    public static String lastKeyword = "";
    /** The word typed in the search box. */
    public static String searchKey = "";
    /** The word a search was started for. */
    public static String searchKeyword = "";
    /** The search page's handler; a tapped suggestion's word is posted to it. */
    public static WeakReference<Handler> handlerRef;
    /** The search result tabs' view, while it stands. */
    public static WeakReference<View> resultTabViewRef;
    /** The search result tabs' handler: 17 shows a direct result (obj a DirectInfo), 18 removes it. */
    public static WeakReference<Handler> directHandlerRef;
    /** 1 while the menu key is taken by the page in front (no menu is shown then). */
    public static int sMenuFlag;
    /** The main screen's tab (its "app_index_key") that a page opened from the search goes back to. */
    public static int onlineTabIndex;
    /** 1 while the online pages are in a mode that takes the menu key (no menu is shown then). */
    public static int currentMode;

    /** The search result page's tabs, in their order. */
    private static final String[] TAB_TAGS = {"singlesong", "mv", "album", "songlist"};

    /** The tag of the search result tab shown now. */
    public String currentTab = TAB_TAGS[0];

    private final ArrayList<String> history = new ArrayList<>();

    /** The search box's handlers: 1 (a word typed, obj the word) asks for its suggestions, 2 (obj the
     * word searched) puts the word in the box, 3 shows the search history alone. */
    private final ArrayList<Handler> searchKeyHandlers = new ArrayList<>();

    private Vector<String> voiceResults;
    private boolean voiceFinal;

    public static OnlineSearchManager getInstance() {
        return sInstance;
    }

    public static void setText(TextView view, String text) {
        view.setText(text != null ? text : "");
    }

    /** Shows a search answer's text, whose matched words the server marks with HTML tags. */
    public static void setHtmlText(TextView view, String text) {
        view.setText(text != null ? Html.fromHtml(text) : "");
    }

    /** The place of a search result tab among the tabs, or -1 for a tag that names none. */
    public int getTabIndex(String tag) {
        return Arrays.asList(TAB_TAGS).indexOf(tag);
    }

    /** Takes a word out of the search history and saves the history without it. */
    public synchronized void removeHistory(String keyword) {
        refreshHistory();
        history.remove(keyword);
        SearchPreference.INSTANCE.putString(HISTORY_KEY, TextUtils.join(",", history));
    }

    /** Reads the search history again from the search preferences. */
    public synchronized void refreshHistory() {
        history.clear();
        String stored = SearchPreference.INSTANCE.getString(HISTORY_KEY, "");
        if (stored != null && !stored.isEmpty()) {
            history.addAll(Arrays.asList(stored.split(",")));
        }
    }

    public synchronized void addSearchKeyHandler(Handler handler) {
        if (handler != null && !searchKeyHandlers.contains(handler)) {
            searchKeyHandlers.add(handler);
        }
    }

    public synchronized void removeSearchKeyHandler(Handler handler) {
        searchKeyHandlers.remove(handler);
    }

    /** Asks the search box for the suggestions of the word typed. */
    public void searchSmart(String key) {
        sendToSearchKeyHandlers(1, key);
    }

    /** Nothing typed: the search box shows the search history alone. */
    public void resetSearch() {
        sendToSearchKeyHandlers(3, null);
    }

    /** A search was started for searchKeyword: the search box shows the word. */
    public void notifySearch() {
        sendToSearchKeyHandlers(2, searchKeyword);
    }

    /** Starts a search for the word: it becomes searchKeyword and the search box is told. */
    public void search(String keyword) {
        searchKeyword = keyword;
        notifySearch();
    }

    /** Searches the word last searched again. */
    public void refresh() {
        search(searchKeyword);
    }

    private synchronized void sendToSearchKeyHandlers(int what, String key) {
        for (Handler handler : searchKeyHandlers) {
            handler.obtainMessage(what, key).sendToTarget();
        }
    }

    /** Sets the search page's handler (handlerRef). */
    public void setHandler(Handler handler) {
        handlerRef = handler == null ? null : new WeakReference<>(handler);
    }

    /** The voice search heard words (finished: it stopped listening): tells the search page (4). */
    @Override
    public void onResult(Vector<String> results, boolean finished) {
        synchronized (this) {
            voiceResults = results;
            voiceFinal = finished;
        }
        Handler handler = handlerRef != null ? handlerRef.get() : null;
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    /** The words the voice search heard last. */
    public synchronized Vector<String> getResults() {
        return voiceResults;
    }

    /** Whether the voice search had stopped listening when it heard them. */
    public synchronized boolean isFinal() {
        return voiceFinal;
    }
}
