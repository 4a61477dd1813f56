/*
 * Shows the device's local music as a list that switches between all songs, singers, albums and
 * folders, and drills from a singer, album or folder row into that row's songs. Every change of
 * list goes through jumpToOtherList, which records the list type and query bundle, shows a loading
 * view and starts a QueryAsyncTask. The task fills mMusicList, mTypeMap and mNameList off the main
 * thread, then repaint posts a message to mHandler, which rebuilds the header, adapter and
 * alphabet bar from copies of those collections. mCurrentListType drives all of this: 1, 2, 3 and
 * 7 are the top-level tabs, 4, 5 and 8 their detail lists, and 6 marks the shuffle header.
 * Broadcasts and handler messages lead either to a cheap adapter refresh or to a full requery.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.base.BroadcastActions;
import config.PathConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.HanziToPinyin;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import appstate.AppFlags;
import com.tencent.qqmusiccommon.appconfig.DBStaticDef;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiccommon.util.ShuffleUtil;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.album.AlbumDetail;
import com.tencent.qqmusicpad.business.album.AlbumImageInfo;
import com.tencent.qqmusicpad.business.album.AlbumManager;
import com.tencent.qqmusicpad.business.importfolder.ImportFolderManager;
import com.tencent.qqmusicpad.business.local.LetterInfo;
import com.tencent.qqmusicpad.business.local.MediaScanner;
import com.tencent.qqmusicpad.business.local.MediaScannerManager;
import com.tencent.qqmusicpad.business.local.SortCursorNew;
import com.tencent.qqmusicpad.business.stats.ScrollStateReporter;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.common.imagenew.listview.ListImageLoader;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.ui.CommonTab;
import com.tencent.qqmusicpad.ui.ITabChangedListener;
import com.tencent.qqmusicpad.ui.LocalMusicControlDialog;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicpad.ui.QuickAlphabeticBar;
import com.tencent.qqmusicplayerprocess.state.PlayerStateManager;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vip.VipInfoManager;

/**
 * Implements ITabChangedListener so the tab bar built in initActivityUI reports index changes to
 * onTabChange.
 */
public class LocalMusicActivity extends ModelMusicActivity implements DBStaticDef, ITabChangedListener {
    /**
     * Handled by mHandler, which onCreate registers with ImportFolderManager; it reloads the
     * import folder and requeries the current list.
     */
    public static final int HANDLE_MSG_NOTIFY_IMPORT_PARSE_FINISH = 12;
    /**
     * The value 1 of this constant is also used throughout as the all-songs list type, adapter
     * kind 1, play operation mode 1 and a loop step, so changing it changes all of those.
     */
    public static final int HANDLE_PLAYLIST_EMPTY = 1;
    /**
     * Coalesced adapter refresh: setRefreshHandler never queues a second one while one is pending.
     * The value 2 also serves as the singer list type, adapter kind 2 and the shuffle play mode.
     */
    public static final int HANDLE_REFRESH = 2;
    /**
     * Message 0 carries the scroll position in arg1 and arg2 and one of the two obj markers below:
     * the re marker requeries the data, anything else only rebuilds the UI from data already
     * loaded.
     */
    public static final int HANDLE_REFRESH_FORM_DB = 0;
    /**
     * An arg1 of -1 means no position to restore: a requery starts at the top and a UI rebuild
     * leaves the scroll where it is.
     */
    public static final int HANDLE_REFRESH_FORM_DB_ARG1_DO_NOTHING = -1;
    /**
     * Posted after the sort order changes; clears both saved positions and requeries the current
     * list. The value 3 also serves as the album list type.
     */
    public static final int HANDLE_REFRESH_FORM_DB_BY_SORT = 3;
    public static final String HANDLE_REFRESH_FORM_DB_OBJ_DO_NOTHING;
    public static final String HANDLE_REFRESH_FORM_DB_OBJ_REINIT;
    /**
     * Opens the media scanner screen. The value 4 is also the list type of the detail list entered
     * from a singer row.
     */
    public static final int HANDLE_SCAN_MEDIA = 4;
    public static final int LOCAL_PLAY_STATE_LIST_REPEAT = 1;
    public static final int LOCAL_PLAY_STATE_LIST_SHUFFLE = 2;
    public static final int LOCAL_PLAY_STATE_TOUCH_ONE = 0;
    /**
     * The alphabet bar needs more than this many distinct letters; with 4 or fewer it stays
     * hidden.
     */
    private static final int MIN_INDEX_COUNT = 4;
    /**
     * A list needs more than this many entries before a letter index is built; 25 or fewer keep
     * the normal scroll bar.
     */
    private static final int MIN_ITEM_COUNT = 25;
    private static final String TAG = "LocalMusicActivity";
    /**
     * Letter start positions from SortCursorNew for the shown list; mLetterMap keeps the first
     * entry per letter and feeds the alphabet bar.
     */
    private ArrayList<LetterInfo> mLetterArray;
    private HashMap<String, LetterInfo> mLetterMap;
    /**
     * AlbumManager reports here when images arrive; the handler only notifies the adapter.
     */
    private final Handler mAlbumManagerHandler;
    private AlbumManager mAlbumManager;
    private ListImageLoader mAlbumImageListManager;
    private QuickAlphabeticBar mAlphabeticBar;
    private MusicListAdapter mAdapter;
    private Context mContext;
    /**
     * -1 until onCreate. 1 all songs, 2 singers, 3 albums, 7 folders; 4, 5 and 8 the songs of a
     * singer, album or folder row. The shuffle header's state 6 is never stored here.
     */
    private int mCurrentListType;
    private OnPlayCallback mPlaycallback;
    /**
     * Callbacks told just before a song list starts playing; addPlaycallback keeps duplicates out.
     */
    private ArrayList<OnPlayCallback> mPlayCallbacks;
    /**
     * Saved scroll positions, one for song lists and one for type lists, so returning from a
     * detail list puts the user back on the same row of the parent.
     */
    private PositionInfo mSongListPosInfo;
    private PositionInfo mTypeListPosInfo;
    private TextView mFocusedAlphabetView;
    private View mEmptyView;
    private View mLoadingView;
    private ListImageLoader mSingerImageListManager;
    /**
     * Filled by getListContent on the query thread; the adapter shows the copies
     * mMusicList4Adapter and mTypeMap4Adapter, made on the main thread in refreshListView.
     */
    private ArrayList<SongInfo> mMusicList;
    /**
     * Keys of mTypeMap in map order, for type lists only; used to build the letter index and to
     * decide whether the alphabet bar applies.
     */
    private ArrayList<String> mNameList;
    private Map<String, Integer> mTypeMap;
    /**
     * Main-thread copies read by the adapter and the position lookups; getListContent never
     * touches them.
     */
    private ArrayList<SongInfo> mMusicList4Adapter;
    private Map<String, Integer> mTypeMap4Adapter;
    /**
     * Query of the shown list: BUNDLE_STATE holds the list type and BUNDLE_KEY_WORD the row title
     * or folder path that a detail list was opened from.
     */
    private Bundle mNowFolderKey;
    /**
     * Set when data may have changed while the screen was away; onResume then requeries instead of
     * only refreshing rows.
     */
    private boolean mNeedReloadDB;
    /**
     * Tab bar of songs, singers, albums and folders; hidden on detail lists.
     */
    private CommonTab mTypeControlTab;
    /**
     * Current list header: the shuffle header on song lists or the import folder header on the
     * folder list.
     */
    private View mHeaderView;
    /**
     * True while the list opened from the import folder header is shown; it changes the detail
     * title and the empty view, and keeps an empty import list from backing out.
     */
    private boolean mIsImportItem;
    /**
     * Song chosen for the context menu, returned by getSelectedSongInfo.
     */
    private Object mContextMenuTagCache;
    /**
     * Only the latest query may repaint; initAsyncTask cancels the previous one.
     */
    private QueryAsyncTask mCurQueryAsyncTask;
    /**
     * Taken from MediaScannerManager in onResume; while it scans, the loading view shows the
     * scanning text.
     */
    private MediaScanner mMediaScanner;
    /**
     * Guards list-type changes in jumpToOtherList and handleBack.
     */
    private final Object lock;
    private View.OnClickListener mControlSongsListener;
    private final Handler mImageRefreshHandler;
    private final Handler mHandler;
    /**
     * Updates the alphabet bar; attached directly for song, detail and folder lists and handed to
     * the image loader for singer and album lists.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private final AdapterView.OnItemClickListener mOnItemClickListener;
    private final View.OnCreateContextMenuListener mOnCreateContextMenuListener;

    /**
     * Kind 1 shows songs from a list; kinds 2 and 3 show map entries of name and song count, kind
     * 2 with the album-style row used for singers and albums, kind 3 with the folder row.
     */
    class MusicListAdapter extends BaseAdapter {
        private Object[] entries;
        private final int imageSize;
        private final int listType;
        private final View.OnClickListener longClickRelay;
        private List<SongInfo> songs;

        MusicListAdapter(Context context, int type, List<SongInfo> songs, Map<String, Integer> types) {
            this.songs = null;
            this.entries = null;
            // Turns a tap on a row's action button into a long click, the same gesture that opens
            // a row's context menu.
            this.longClickRelay = new View.OnClickListener() {
                public void onClick(View v) {
                    v.performLongClick();
                }
            };
            this.listType = type;
            this.imageSize = (int) context.getResources().getDimension(R.dimen.mini_album_image_size);
            if (this.listType == 1) {
                this.songs = songs;
                return;
            }
            // The entries are copied into an array once, so rows keep the map's order and entries
            // added to the map later are not shown until a new adapter is built.
            this.entries = types.entrySet().toArray();
        }

        /**
         * Inflates the row layout for this adapter's kind and caches its child views in an
         * ItemViewHolder tag, which getView reads back when the row is recycled.
         */
        public View createItemView() {
            View view;
            ItemViewHolder holder;
            if (this.listType == 1) {
                view = LocalMusicActivity.this.getLayoutInflater().inflate(R.layout.common_play_list_item, null);
                holder = new ItemViewHolder();
                holder.title = (TextView) view.findViewById(R.id.song_name);
                holder.subtitle = (TextView) view.findViewById(R.id.song_related);
                holder.stateIcon = (ImageView) view.findViewById(R.id.offline_state);
                holder.actionButton = view.findViewById(R.id.action_sheet);
                holder.mvIcon = (ImageView) view.findViewById(R.id.mv_state);
                holder.charBuffer = new CharArrayBuffer(100);
                view.setTag(holder);
            } else if (this.listType == 2) {
                view = LocalMusicActivity.this.getLayoutInflater().inflate(R.layout.album_list_item, null);
                holder = new ItemViewHolder();
                holder.title = (TextView) view.findViewById(R.id.album_name);
                holder.subtitle = (TextView) view.findViewById(R.id.album_music_count);
                holder.icon = (ImageView) view.findViewById(R.id.album_image);
                holder.charBuffer = new CharArrayBuffer(100);
                view.setTag(holder);
            } else {
                view = LocalMusicActivity.this.getLayoutInflater().inflate(R.layout.folder_list_item_group, null);
                holder = new ItemViewHolder();
                holder.title = (TextView) view.findViewById(R.id.group_title);
                holder.subtitle = (TextView) view.findViewById(R.id.group_subtitle);
                holder.stateIcon = (ImageView) view.findViewById(R.id.offline_state);
                holder.icon = (ImageView) view.findViewById(R.id.group_icon);
                holder.actionButton = (ImageView) view.findViewById(R.id.action_sheet_button);
                holder.charBuffer = new CharArrayBuffer(100);
                view.setTag(holder);
            }
            return view;
        }

        /**
         * Counts only the source that matches the kind, so a null source gives an empty list
         * rather than an error.
         */
        public int getCount() {
            if (this.listType == 1 && this.songs != null) {
                return this.songs.size();
            }
            if ((this.listType == 2 || this.listType == 3) && this.entries != null) {
                return this.entries.length;
            }
            return 0;
        }

        /**
         * Song positions are not bounds-checked here; the only caller binds positions handed out
         * by the list view, which stay below getCount.
         */
        public Object getItem(int position) {
            if (this.listType == 1 && this.songs != null) {
                return this.songs.get(position);
            }
            if ((this.listType == 2 || this.listType == 3) && this.entries != null && this.entries.length > position) {
                return this.entries[position];
            }
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Any exception while binding is logged and the possibly unbound row is still returned, so
         * one bad item does not break the whole list.
         */
        public View getView(int index, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    convertView = createItemView();
                }
                ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
                if (this.listType == 1) {
                    bindSongView(holder, convertView, index);
                } else {
                    bindTypeView(holder, convertView, index);
                }
            } catch (Exception e) {
                MLog.e(LocalMusicActivity.TAG, e);
            }
            return convertView;
        }

        /**
         * Binds one song row: playing marker, MV mark, quality badge, downloaded mark, title,
         * singer-album subtitle and theme text colours.
         */
        private void bindSongView(ItemViewHolder holder, View view, int index) {
            if (getItem(index) != null) {
                SongInfo info = (SongInfo) getItem(index);
                if (info != null) {
                    holder.actionButton.setOnClickListener(this.longClickRelay);
                    // The playing song is only looked up while the player service is connected;
                    // otherwise no row is marked as playing.
                    boolean hIsPlaying = PlayerServiceHelper.isConnected();
                    boolean isAvailable = false;
                    if (hIsPlaying) {
                        try {
                            SongInfo playingSonginfo = MusicPlayerHelper.getInstance().getPlayingSong();
                            if (playingSonginfo != null && info.equals(playingSonginfo)) {
                                isAvailable = true;
                            }
                        } catch (Exception e) {
                            MLog.e(LocalMusicActivity.TAG, e);
                        }
                    }
                    ImageView hqIcon = (ImageView) view.findViewById(R.id.song_type_icon_hq);
                    if (info.hasMV()) {
                        holder.mvIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.mvIcon.setVisibility(View.GONE);
                    }
                    // A downloaded song's badge comes from its bitrate: 700 shows the SQ icon, 320
                    // the HQ icon, any other value none.
                    boolean downloaded = LocalMusicActivity.this.getSpecialFolderManager().isDownloaded(info);
                    if (downloaded) {
                        if (info.getBitrate() == 700) {
                            hqIcon.setImageResource(R.drawable.sq_icon);
                            hqIcon.setVisibility(View.VISIBLE);
                        } else if (info.getBitrate() == 320) {
                            hqIcon.setImageResource(R.drawable.hq_icon);
                            hqIcon.setVisibility(View.VISIBLE);
                        } else {
                            hqIcon.setVisibility(View.GONE);
                        }
                    } else {
                        // For songs not downloaded the badge follows the player's quality mode:
                        // mode 3 with lossless data and SQ unlocked shows SQ, mode 2 with
                        // high-quality data and a VIP account shows HQ, otherwise nothing. For
                        // example a song with high size under a VIP account shows HQ in mode 2 but
                        // no badge in mode 3 without lossless data.
                        boolean showHq = PlayerServiceClient.getInstance().getQualityMode() == 2;
                        boolean showSq = PlayerServiceClient.getInstance().getQualityMode() == 3;
                        if (info.hasLosslessSize() && showSq && ((VipInfoManager) AppContainer.getInstance(7)).isSqUnlocked()) {
                            hqIcon.setImageResource(R.drawable.sq_icon);
                            hqIcon.setVisibility(View.VISIBLE);
                        } else if (!info.hasHighSize() || !showHq || !((VipInfoManager) AppContainer.getInstance(7)).isVip()) {
                            hqIcon.setVisibility(View.GONE);
                        } else {
                            hqIcon.setImageResource(R.drawable.hq_icon);
                            hqIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    if (downloaded) {
                        holder.stateIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.stateIcon.setVisibility(View.GONE);
                    }
                    holder.title.setText(info.getName());
                    // Singer and album are joined with a hyphen: singer A and album B give A-B.
                    holder.subtitle.setText(info.getSinger() + "-" + info.getAlbum());
                    // Theme colours come from MusicUIConfigure; a failure keeps the layout's
                    // colours and is only logged.
                    try {
                        holder.title.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51)).getTitleColor());
                        holder.subtitle.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51)).getSubtitleColor());
                    } catch (Exception e2) {
                        MLog.e(LocalMusicActivity.TAG, e2);
                    }
                    ImageView playingIcon = (ImageView) view.findViewById(R.id.playing);
                    if (isAvailable) {
                        playingIcon.setBackgroundResource(R.drawable.playing_sign);
                        playingIcon.setVisibility(View.VISIBLE);
                    } else {
                        playingIcon.setVisibility(View.GONE);
                    }
                    // A null navBundle marks a song row, which onItemClick plays instead of
                    // navigating.
                    holder.navBundle = null;
                }
            }
        }

        /**
         * Binds one name row: the title is the map key, the subtitle its count plus the local
         * count suffix, and navBundle the detail query opened on tap, state 4, 5 or 8 for list
         * types 2, 3 and 7.
         */
        private void bindTypeView(ItemViewHolder holder, View view, int index) {
            if (getItem(index) != null) {
                Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) getItem(index);
                if (entry != null) {
                    String key = entry.getKey();
                    holder.title.setText(key);
                    holder.subtitle.setText(entry.getValue() + LocalMusicActivity.this.getString(R.string.local_shou));
                    if (LocalMusicActivity.this.mCurrentListType == 2) {
                        BitmapDrawable drawable;
                        // Only the row title is filled into the AlbumDetail, the other fields are
                        // -1 or null. The bitmap comes from the singer image loader keyed by row
                        // index; the default image shows until one is available.
                        AlbumImageInfo albumImageInfo = LocalMusicActivity.this.mAlbumManager.getSingerImage(new AlbumDetail(-1L, -1L, null, key, null, -1L, -1L, null, null, null, null));
                        if (albumImageInfo != null) {
                            drawable = LocalMusicActivity.this.mSingerImageListManager.getBitmap(index, albumImageInfo.imageUrl, albumImageInfo.imageKey);
                        } else {
                            drawable = null;
                        }
                        if (drawable != null) {
                            holder.icon.setBackgroundDrawable(drawable);
                        } else {
                            holder.icon.setBackgroundResource(R.drawable.default_singer_small);
                        }
                        holder.navBundle = LocalMusicActivity.createBundleOfKeyWordList(4, holder.title.getText().toString());
                    } else if (LocalMusicActivity.this.mCurrentListType == 3) {
                        BitmapDrawable drawable2;
                        // Same lookup as for singers, but through getAlbumImage and the album
                        // image loader, with the default album image as fallback.
                        AlbumImageInfo albumImageData = LocalMusicActivity.this.mAlbumManager.getAlbumImage(new AlbumDetail(-1L, -1L, null, null, key, -1L, -1L, null, null, null, null));
                        if (albumImageData != null) {
                            drawable2 = LocalMusicActivity.this.mAlbumImageListManager.getBitmap(index, albumImageData.imageUrl, albumImageData.imageKey);
                        } else {
                            drawable2 = null;
                        }
                        if (drawable2 != null) {
                            holder.icon.setBackgroundDrawable(drawable2);
                        } else {
                            holder.icon.setBackgroundResource(R.drawable.default_mini_album);
                        }
                        holder.navBundle = LocalMusicActivity.createBundleOfKeyWordList(5, holder.title.getText().toString());
                    } else if (LocalMusicActivity.this.mCurrentListType == 7) {
                        String foldPath = null;
                        if (!TextUtils.isEmpty(key)) {
                            // The key is a folder path: the title shows its last segment and the
                            // subtitle adds the full path after a full-width comma. For example a
                            // key of /sdcard/Music/Pop gives the title Pop.
                            foldPath = new File(key).getName();
                            holder.subtitle.setText(entry.getValue() + LocalMusicActivity.this.getString(R.string.local_shou) + "\uff0c" + key);
                        }
                        holder.title.setText(foldPath);
                        holder.actionButton.setVisibility(View.INVISIBLE);
                        // The full path, not the shown name, goes into the bundle so
                        // getListContent can query that folder.
                        holder.navBundle = LocalMusicActivity.createBundleOfKeyWordList(8, key);
                    }
                }
            }
        }
    }

    /**
     * Cached row views. navBundle is null for song rows, a detail query for name rows and state 6
     * for the shuffle header.
     */
    static class ItemViewHolder {
        View actionButton;
        CharArrayBuffer charBuffer;
        ImageView icon;
        ImageView mvIcon;
        Bundle navBundle;
        TextView subtitle;
        TextView title;
        ImageView stateIcon;

        ItemViewHolder() {
        }
    }

    /**
     * Tag of the import folder header shown above the folder list; onItemClick tells it apart from
     * ItemViewHolder rows by its type.
     */
    private static class FolderHeaderHolder {
        View actionButton;
        ImageView icon;
        Bundle navBundle;
        TextView subtitle;
        TextView title;

        private FolderHeaderHolder() {
        }
    }

    public interface OnPlayCallback {
        void OnPlay();
    }

    /**
     * Scroll position for setSelectionFromTop: list position of the first visible row and its top
     * offset in pixels.
     */
    public class PositionInfo {
        public int pos;
        public int top;

        public PositionInfo(int pos, int top) {
            this.pos = pos;
            this.top = top;
        }
    }

    /**
     * Loads list data off the main thread, then asks the main thread to redraw at the stored
     * position; mCur and mTop are the position to restore.
     */
    public class QueryAsyncTask extends AsyncTask<Bundle, Void, Boolean> {
        private int mCur;
        private Bundle mKey;
        private int mTop;

        QueryAsyncTask(int cur, int top) {
            this.mTop = 0;
            this.mCur = 0;
            this.mTop = top;
            this.mCur = cur;
        }

        protected void onPreExecute() {
        }

        /**
         * Runs on a background thread. getListContent is synchronized with refreshListView on the
         * activity, so the main thread never copies half-filled lists.
         */
        protected Boolean doInBackground(Bundle... params) {
            this.mKey = params[0];
            LocalMusicActivity.this.getListContent(this.mKey);
            return Boolean.valueOf(true);
        }

        /**
         * Runs on the main thread and only if the task was not cancelled, so a superseded query
         * cannot repaint. isReInit false makes mHandler rebuild the UI instead of querying again.
         */
        protected void onPostExecute(Boolean result) {
            LocalMusicActivity.this.repaint(this.mCur, this.mTop, false, false);
        }

        protected void onCancelled() {
            super.onCancelled();
        }
    }

    static {
        // Message 0 obj markers: handleRefreshFromDB requeries only when obj equals re.
        HANDLE_REFRESH_FORM_DB_OBJ_DO_NOTHING = "";
        HANDLE_REFRESH_FORM_DB_OBJ_REINIT = "re";
    }

    public LocalMusicActivity() {
        this.mContext = null;
        this.mAdapter = null;
        this.mCurrentListType = -1;
        this.mFocusedAlphabetView = null;
        this.mSongListPosInfo = new PositionInfo(-1, -1);
        this.mTypeListPosInfo = new PositionInfo(-1, -1);
        this.mHeaderView = null;
        this.mLoadingView = null;
        this.mEmptyView = null;
        this.mSingerImageListManager = null;
        this.mAlbumImageListManager = null;
        this.mMusicList = null;
        this.mNameList = null;
        this.mTypeMap = null;
        this.mMusicList4Adapter = null;
        this.mTypeMap4Adapter = null;
        this.mNeedReloadDB = true;
        this.mIsImportItem = false;
        this.mCurQueryAsyncTask = null;
        this.mAlbumManager = new AlbumManager();
        this.mLetterArray = new ArrayList<>();
        this.mLetterMap = new HashMap<>();
        this.mMediaScanner = null;
        this.mPlayCallbacks = new ArrayList<>();
        // Does nothing when a list plays; registered in onCreate and removed in onDestroy.
        this.mPlaycallback = new OnPlayCallback() {
            public void OnPlay() {
            }
        };
        this.lock = new Object();
        // Tag true, set on top-level lists, opens the control dialog, which gets mHandler and the
        // list type; tag false, set on detail lists, opens the song editor for the current key.
        // Either way data may change, so the next onResume requeries.
        this.mControlSongsListener = new View.OnClickListener() {
            public void onClick(View v) {
                LocalMusicActivity.this.mNeedReloadDB = true;
                if (((Boolean) v.getTag()).booleanValue()) {
                    if (LocalMusicActivity.this.mCurrentListType == 1) {
                        // Saves the position of the list being shown: the song list position on
                        // type 1, the type list position otherwise.
                        LocalMusicActivity.this.saveCurrentListPosition(true);
                    } else {
                        LocalMusicActivity.this.saveCurrentListPosition(false);
                    }
                    new LocalMusicControlDialog(LocalMusicActivity.this, LocalMusicActivity.this.mHandler, LocalMusicActivity.this.mCurrentListType).show();
                    return;
                }
                new ClickStatistics(1077);
                LocalMusicActivity.this.saveCurrentListPosition(true);
                Intent intent = new Intent(LocalMusicActivity.this, EditSongListActivityNew.class);
                Bundle extras = new Bundle();
                extras.putInt(BroadcastActions.KEY_FROM_PAGE, 20006);
                extras.putInt("BUNDLE_STATE", LocalMusicActivity.this.mCurrentListType);
                // The editor gets the list type and the detail keyword from mNowFolderKey.
                extras.putString("BUNDLE_KEY_WORD", LocalMusicActivity.this.mNowFolderKey.getString("BUNDLE_KEY_WORD"));
                intent.putExtras(extras);
                LocalMusicActivity.this.gotoActivity(intent);
            }
        };
        this.mAlbumManagerHandler = new Handler() {
            public void handleMessage(Message msg) {
                LocalMusicActivity.this.mAdapter.notifyDataSetChanged();
            }
        };
        // Image loaders report here; each report schedules one coalesced row refresh 300 ms later.
        this.mImageRefreshHandler = new Handler() {
            public void handleMessage(Message msg) {
                LocalMusicActivity.this.setRefreshHandler(300);
            }
        };
        // Bound to the main looper, so every rebuild runs on the UI thread whichever thread posted
        // it. Messages are ignored while mListView is null, and any exception is logged.
        this.mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                try {
                    if (LocalMusicActivity.this.mListView != null) {
                        switch (msg.what) {
                            case LocalMusicActivity.HANDLE_REFRESH_FORM_DB /*0*/:
                                MLog.d(LocalMusicActivity.TAG, "HANDLE_REFRESH_FORM_DB");
                                LocalMusicActivity.this.handleRefreshFromDB(msg);
                                break;
                            case LocalMusicActivity.HANDLE_REFRESH /*2*/:
                                LocalMusicActivity.this.handleRefreshList();
                                break;
                            case LocalMusicActivity.HANDLE_REFRESH_FORM_DB_BY_SORT /*3*/:
                                // A sort change invalidates both saved positions, which would
                                // point at different rows after reordering.
                                LocalMusicActivity.this.clearCurrentListPosition(true);
                                LocalMusicActivity.this.clearCurrentListPosition(false);
                                LocalMusicActivity.this.jumpToOtherList(LocalMusicActivity.this.mNowFolderKey);
                                break;
                            case LocalMusicActivity.HANDLE_SCAN_MEDIA /*4*/:
                                LocalMusicActivity.this.jumpToMediaScanner();
                                break;
                            case LocalMusicActivity.HANDLE_MSG_NOTIFY_IMPORT_PARSE_FINISH /*12*/:
                                // Reloads the import folder and requeries mNowFolderKey, which the
                                // import header tap set to the import folder's state 8.
                                LocalMusicActivity.this.getSpecialFolderManager().reloadImportFolder();
                                LocalMusicActivity.this.jumpToOtherList(LocalMusicActivity.this.mNowFolderKey);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    MLog.e(LocalMusicActivity.TAG, e);
                }
            }
        };
        this.mOnScrollListener = new AbsListView.OnScrollListener() {
            // Shows the alphabet indicator while the list is dragged or flung, scroll states 1 and
            // 2, and hides it when the list becomes idle, state 0, but only when the list has a
            // letter index.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ScrollStateReporter.reportScrollState(scrollState);
                if (hasAlphabeticIndex(LocalMusicActivity.this.isSongTypeList())) {
                    if (scrollState == 2 || scrollState == LocalMusicActivity.HANDLE_PLAYLIST_EMPTY) {
                        LocalMusicActivity.this.mAlphabeticBar.startIndicator();
                    } else if (scrollState == 0) {
                        LocalMusicActivity.this.mAlphabeticBar.stopIndicator();
                    }
                }
            }

            // Keeps the alphabet bar on the letter of the first visible row. firstVisibleItem
            // counts header rows, so they are subtracted: with one header and firstVisibleItem 3,
            // pos is 2, the third adapter row; header rows themselves map to pos 0.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (LocalMusicActivity.this.mAdapter != null) {
                    int pos = 0;
                    if (firstVisibleItem >= LocalMusicActivity.this.mListView.getHeaderViewsCount()) {
                        pos = firstVisibleItem - LocalMusicActivity.this.mListView.getHeaderViewsCount();
                    }
                    if (LocalMusicActivity.this.isSongTypeList() && hasAlphabeticIndex(true)) {
                        SongInfo song = LocalMusicActivity.this.getSongInfoByPos(pos);
                        if (song != null) {
                            LocalMusicActivity.this.mAlphabeticBar.setCurrentLetter(Util4Common.getIndexLetter(HanziToPinyin.getPinyin(song.getName())));
                        }
                    } else if (!LocalMusicActivity.this.isSongTypeList() && hasAlphabeticIndex(false)) {
                        String name = LocalMusicActivity.this.getAlbumOrSingerByPos(pos);
                        if (name != null) {
                            LocalMusicActivity.this.mAlphabeticBar.setCurrentLetter(Util4Common.getIndexLetter(HanziToPinyin.getPinyin(name)));
                        }
                    }
                }
            }

            // A letter index exists only with more than MIN_INDEX_COUNT letters and a song or name
            // list of more than MIN_ITEM_COUNT entries. For example 40 songs under 3 letters give
            // false.
            private boolean hasAlphabeticIndex(boolean songType) {
                boolean hasAlphabeticIndex;
                if (LocalMusicActivity.this.mLetterMap != null && LocalMusicActivity.this.mLetterMap.size() > LocalMusicActivity.MIN_INDEX_COUNT) {
                    hasAlphabeticIndex = true;
                } else {
                    hasAlphabeticIndex = false;
                }
                if (songType) {
                    if (LocalMusicActivity.this.mMusicList == null || LocalMusicActivity.this.mMusicList.size() <= LocalMusicActivity.MIN_ITEM_COUNT || !hasAlphabeticIndex) {
                        return false;
                    }
                    return true;
                } else if (LocalMusicActivity.this.mNameList == null || LocalMusicActivity.this.mNameList.size() <= LocalMusicActivity.MIN_ITEM_COUNT || !hasAlphabeticIndex) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        this.mOnItemClickListener = new AdapterView.OnItemClickListener() {
            // touchSafe gates repeated taps: it is cleared here, and the delayed message to
            // mTouchSafeHandler is sent in finally, 500 ms later, even if handling throws.
            public void onItemClick(AdapterView<?> par, View view, int Idx, long id) {
                if (LocalMusicActivity.this.touchSafe) {
                    LocalMusicActivity.this.touchSafe = false;
                    try {
                        Object tag = view.getTag();
                        if (tag != null && (tag instanceof ItemViewHolder)) {
                            ItemViewHolder holder = (ItemViewHolder) tag;
                            int index = Idx;
                            // The adapter index excludes header rows: with the shuffle header,
                            // list position 3 is adapter index 2. Position 0 is the header itself
                            // and keeps index 0.
                            if (LocalMusicActivity.this.mListView.getHeaderViewsCount() > 0 && Idx > 0) {
                                index = Idx - LocalMusicActivity.this.mListView.getHeaderViewsCount();
                            }
                            if (holder.navBundle == null) {
                                MLog.d(LocalMusicActivity.TAG, "songList onItemClick");
                                // Song rows play from the tapped index and save the song list
                                // position for the return.
                                if (LocalMusicActivity.this.mMusicList.size() > 0) {
                                    LocalMusicActivity.this.touchAtSong(index);
                                    try {
                                        if (LocalMusicActivity.this.mListView != null) {
                                            LocalMusicActivity.this.saveCurrentListPosition(true);
                                        }
                                    } catch (Exception e) {
                                        MLog.e(LocalMusicActivity.TAG, e);
                                    }
                                }
                            } else {
                                MLog.d(LocalMusicActivity.TAG, "typeList onItemClick");
                                // State 6 is the shuffle header: it plays the whole song list from
                                // a random start.
                                if (holder.navBundle.getInt("BUNDLE_STATE") == 6) {
                                    if (LocalMusicActivity.this.isSongTypeList()) {
                                        LocalMusicActivity.this.play(0, 2, LocalMusicActivity.this.mMusicList, LocalMusicActivity.this.mCurrentListType);
                                    }
                                } else {
                                    // The type list position is saved first so back() returns to
                                    // the same row.
                                    LocalMusicActivity.this.saveCurrentListPosition(false);
                                    LocalMusicActivity.this.jumpToOtherList(holder.navBundle);
                                }
                            }
                        } else if (tag != null && (tag instanceof FolderHeaderHolder)) {
                            FolderHeaderHolder holder2 = (FolderHeaderHolder) tag;
                            // Only the header at position 0 acts. If the import folder still needs
                            // parsing, the loading view shows and the list switches to the import
                            // folder's state 8 without a query; message 12 requeries when parsing
                            // ends.
                            if (LocalMusicActivity.this.mListView.getHeaderViewsCount() > 0 && Idx == 0) {
                                LocalMusicActivity.this.mIsImportItem = true;
                                if (((ImportFolderManager) AppContainer.getInstance(9)).needsParse()) {
                                    LocalMusicActivity.this.showLoadingView();
                                    ((ImportFolderManager) AppContainer.getInstance(9)).startParse(true);
                                    LocalMusicActivity.this.mNowFolderKey = LocalMusicActivity.this.getImportMusicBundle();
                                    LocalMusicActivity.this.pushDetailPlayerState(8);
                                    LocalMusicActivity.this.mCurrentListType = 8;
                                } else {
                                    LocalMusicActivity.this.jumpToOtherList(holder2.navBundle);
                                }
                            }
                        }
                    } finally {
                        LocalMusicActivity.this.mTouchSafeHandler.sendEmptyMessageDelayed(0, 500);
                    }
                }
            }
        };
        this.mOnCreateContextMenuListener = new View.OnCreateContextMenuListener() {
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The menu position counts header rows; openContextMenuList adjusts it.
                LocalMusicActivity.this.openContextMenuList(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
            }
        };
    }

    protected void onCreate(Bundle savedInstanceState) {
        this.bAutoStaticsFrom = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_musiclist_activity);
        this.mContext = this;
        // Starts on the all-songs list. The query itself waits for onResume, since mNeedReloadDB
        // starts true.
        this.mCurrentListType = HANDLE_PLAYLIST_EMPTY;
        this.mNowFolderKey = new Bundle();
        this.mNowFolderKey.putInt("BUNDLE_STATE", HANDLE_PLAYLIST_EMPTY);
        // Builds tabs, list and alphabet bar, then mHandler is registered with ImportFolderManager
        // so import results arrive as message 12.
        initActivityUI();
        ((ImportFolderManager) AppContainer.getInstance(9)).addHandler(this.mHandler);
        addPlaycallback(this.mPlaycallback);
        // AlbumManager notifies mAlbumManagerHandler when images are ready, which refreshes the
        // rows.
        this.mAlbumManager.addHandler(this.mAlbumManagerHandler);
        // Pushes player state 101 for this screen; onDestroy pops it.
        if (PlayerServiceHelper.isConnected()) {
            try {
                PlayerStateManager.getInstance().push(101);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * Does nothing while the app is exiting. Image loaders resume before any reload.
     */
    protected void onResume() {
        super.onResume();
        if (!AppFlags.isExiting) {
            if (this.mSingerImageListManager != null) {
                this.mSingerImageListManager.resume();
            }
            if (this.mAlbumImageListManager != null) {
                this.mAlbumImageListManager.resume();
            }
            // If data may have changed, requery unless a media scan is running or was cancelled,
            // in which case only the loading view is shown. Without pending changes, rows refresh
            // after 50 ms to pick up the play state.
            if (this.mNeedReloadDB) {
                this.mMediaScanner = getMediaScannerManager().getMediaScanner();
                if (this.mMediaScanner == null || !(this.mMediaScanner.isScanning() || this.mMediaScanner.hasCanceledScan())) {
                    jumpToOtherList(this.mNowFolderKey);
                    this.mNeedReloadDB = false;
                    return;
                }
                showLoadingView();
                this.mNeedReloadDB = false;
                return;
            }
            setRefreshHandler(50);
        }
    }

    /**
     * Stops image loading while hidden and hides the focused letter; onResume resumes the loaders.
     */
    protected void onPause() {
        super.onPause();
        if (this.mSingerImageListManager != null) {
            this.mSingerImageListManager.stop();
        }
        if (this.mAlbumImageListManager != null) {
            this.mAlbumImageListManager.stop();
        }
        if (this.mFocusedAlphabetView != null) {
            this.mFocusedAlphabetView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Cancels pending album image requests and stops loaders before leaving, and detaches the tab
     * listener so no tab change reaches a finishing activity.
     */
    public void finish() {
        stopUnfinishedImageRequest();
        stopImageManagers();
        this.mTypeControlTab.setTabChangedListener(null);
        super.finish();
    }

    /**
     * Unregisters from ImportFolderManager first. The album manager is left alone while the app is
     * exiting, and the player state pushed in onCreate is popped even if the teardown above
     * throws.
     */
    protected void onDestroy() {
        ((ImportFolderManager) AppContainer.getInstance(9)).removeHandler(this.mHandler);
        try {
            if (!AppFlags.isExiting) {
                this.mAlbumManager.removeHandler(this.mAlbumManagerHandler);
                this.mAlbumManager.release();
            }
            this.mCurQueryAsyncTask = null;
            this.mLetterArray = null;
            this.mLetterMap = null;
            removePlaycallback(this.mPlaycallback);
            clearImageManagers();
            super.onDestroy();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        if (PlayerServiceHelper.isConnected()) {
            try {
                PlayerStateManager.getInstance().pop();
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * Song changes refresh rows if this screen is in front, else mark a reload for onResume; play
     * state changes always refresh rows; local music changes requery at once with obj re and arg1
     * -1, so from the top, or mark a reload.
     */
    public void playerOnReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BroadcastActions.ACTION_SONG_CHANGED.equals(action)) {
            if (isCurrentActivity()) {
                setRefreshHandler(200);
            } else {
                this.mNeedReloadDB = true;
            }
        } else if (BroadcastActions.ACTION_PLAYSTATE_CHANGED.equals(action)) {
            setRefreshHandler(200);
        } else if (BroadcastActions.ACTION_LOCAL_MUSIC_CHANGED.equals(action)) {
            if (isCurrentActivity()) {
                Message msg = Message.obtain(this.mHandler, 0, HANDLE_REFRESH_FORM_DB_ARG1_DO_NOTHING, 0, HANDLE_REFRESH_FORM_DB_OBJ_REINIT);
                this.mHandler.sendMessage(msg);
                return;
            }
            this.mNeedReloadDB = true;
        }
    }

    /**
     * Coalesces refreshes: while a message 2 is pending no new one is queued, so three broadcasts
     * within 200 ms cause one notifyDataSetChanged.
     */
    private void setRefreshHandler(long delayMillis) {
        if (!this.mHandler.hasMessages(2)) {
            this.mHandler.sendEmptyMessageDelayed(2, delayMillis);
        }
    }

    /**
     * The third flag is true only on the all-songs list. Afterwards the list requeries with obj re
     * at the saved song list position, or from the top if there is no list view, and the player
     * service is told about the deletion.
     */
    protected boolean deleteSong(SongInfo musicInfo, boolean isDelFile) {
        boolean ret = getSpecialFolderManager().deleteSong(musicInfo, isDelFile, this.mCurrentListType == HANDLE_PLAYLIST_EMPTY, true);
        MLog.d(TAG, "deleteSong = " + ret);
        if (this.mListView != null) {
            saveCurrentListPosition(true);
            repaint(this.mSongListPosInfo.pos, this.mSongListPosInfo.top, true, false);
        } else {
            repaint(HANDLE_REFRESH_FORM_DB_ARG1_DO_NOTHING, 0, true, false);
        }
        sendSongDelBroadcast(musicInfo);
        return ret;
    }

    /**
     * Posts to a handler on the calling thread's looper, so the notice runs after the current
     * work. The song is wrapped in a temporary play list of type 16 for a folder detail list, else
     * 1, and its first entry is passed to the player service.
     */
    private void sendSongDelBroadcast(SongInfo musicInfo) {
        final SongInfo songInfo = musicInfo;
        new Handler().post(new Runnable() {
            public void run() {
                int listType;
                if (LocalMusicActivity.this.mCurrentListType == 8) {
                    listType = 16;
                } else {
                    listType = LocalMusicActivity.HANDLE_PLAYLIST_EMPTY;
                }
                MusicPlayList tmpPlayList = new MusicPlayList(listType, 0L);
                tmpPlayList.addSong(songInfo);
                if (PlayerServiceHelper.isConnected()) {
                    try {
                        MusicPlayerHelper.getInstance().onSongDeleted(tmpPlayList.getPlayList().get(0));
                    } catch (Exception e) {
                        MLog.e(LocalMusicActivity.TAG, e);
                    }
                }
            }
        });
    }

    /**
     * Returns null unless the cached context menu tag is a SongInfo.
     */
    public SongInfo getSelectedSongInfo() {
        if (this.mContextMenuTagCache == null || !(this.mContextMenuTagCache instanceof SongInfo)) {
            return null;
        }
        return (SongInfo) this.mContextMenuTagCache;
    }

    /**
     * KEYCODE_BACK is fully consumed. KEYCODE_MENU opens the menu and still passes to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
        }
        return super.onKeyDown(keyCode, event);
    }

    public int getSaveUIID() {
        return HANDLE_REFRESH;
    }

    /**
     * Tab indexes 0 to 3 map to list types 1, 2, 3 and 7; another index keeps the current type.
     * Pending album image requests are cancelled and both saved positions cleared, so the new list
     * starts at the top.
     */
    public void onTabChange(int index) {
        stopUnfinishedImageRequest();
        switch (index) {
            case HANDLE_REFRESH_FORM_DB /*0*/:
                this.mCurrentListType = HANDLE_PLAYLIST_EMPTY;
                break;
            case HANDLE_PLAYLIST_EMPTY /*1*/:
                this.mCurrentListType = HANDLE_REFRESH;
                break;
            case HANDLE_REFRESH /*2*/:
                this.mCurrentListType = HANDLE_REFRESH_FORM_DB_BY_SORT;
                break;
            case HANDLE_REFRESH_FORM_DB_BY_SORT /*3*/:
                this.mCurrentListType = 7;
                break;
            default:
                break;
        }
        clearCurrentListPosition(true);
        clearCurrentListPosition(false);
        Bundle key = new Bundle();
        key.putInt("BUNDLE_STATE", this.mCurrentListType);
        jumpToOtherList(key);
    }

    public boolean finishWhenJump() {
        return false;
    }

    protected FolderInfo getCurFolderInfo() {
        return null;
    }

    public void addPlaycallback(OnPlayCallback callback) {
        if (!this.mPlayCallbacks.contains(callback)) {
            this.mPlayCallbacks.add(callback);
        }
    }

    public void removePlaycallback(OnPlayCallback callback) {
        if (this.mPlayCallbacks.contains(callback)) {
            this.mPlayCallbacks.remove(callback);
        }
    }

    /**
     * Called just before playSongs starts a list.
     */
    private void notiyPlaycallback() {
        if (this.mPlayCallbacks != null && this.mPlayCallbacks.size() > 0) {
            Iterator<OnPlayCallback> it = this.mPlayCallbacks.iterator();
            while (it.hasNext()) {
                it.next().OnPlay();
            }
        }
    }

    /**
     * Tab order here must match the index mapping in onTabChange: songs, singers, albums, folders.
     * The control button starts in its top-level form.
     */
    private void initActivityUI() {
        super.init();
        setTitle(R.string.local_title);
        this.mTypeControlTab = (CommonTab) findViewById(R.id.songtype_control);
        this.mTypeControlTab.addTab(R.string.local_message_browseBySongs, -1);
        this.mTypeControlTab.addTab(R.string.local_message_browseBySinger, -1);
        this.mTypeControlTab.addTab(R.string.local_message_browseByAlbum, -1);
        this.mTypeControlTab.addTab(R.string.local_message_browseByFolder, -1);
        this.mTypeControlTab.layoutTabs();
        this.mTypeControlTab.setVisibility(View.VISIBLE);
        this.mTypeControlTab.setTabChangedListener(this);
        this.mControlButton.setVisibility(View.VISIBLE);
        this.mControlButton.setOnClickListener(this.mControlSongsListener);
        setControlBtnState(true);
        this.mListView.setOnItemClickListener(this.mOnItemClickListener);
        this.mListView.setOnCreateContextMenuListener(this.mOnCreateContextMenuListener);
        this.miniPlayerBar = (MiniPlayerBar) findViewById(R.id.musicListBottomBar);
        this.miniPlayerBar.setActvityIndex(HANDLE_REFRESH);
        this.mFocusedAlphabetView = (TextView) findViewById(R.id.fast_position);
        // The alphabet bar scrolls mListView and shows the current letter in the fast position
        // view.
        this.mAlphabeticBar = (QuickAlphabeticBar) findViewById(R.id.alphabetic_bar);
        this.mAlphabeticBar.setFocusedTextView(this.mFocusedAlphabetView);
        this.mAlphabeticBar.setListView(this.mListView);
    }

    /**
     * A type change pushes the detail player state. A key of state 6 leaves type and key unchanged
     * but still starts a query. The position to restore is chosen by the type now current: tapping
     * a singer row switches to type 4 and restores the saved song list position.
     */
    private void jumpToOtherList(Bundle key) {
        synchronized (this.lock) {
            int newType = key.getInt("BUNDLE_STATE");
            if (newType != this.mCurrentListType) {
                pushDetailPlayerState(newType);
            }
            if (newType != 6) {
                this.mCurrentListType = newType;
                this.mNowFolderKey = key;
                showLoadingView();
            }
            if (isSongTypeList()) {
                initAsyncTask(key, this.mSongListPosInfo.pos, this.mSongListPosInfo.top);
            } else {
                initAsyncTask(key, this.mTypeListPosInfo.pos, this.mTypeListPosInfo.top);
            }
        }
    }

    /**
     * Detail states 4, 5 and 8 push a player state when entered. back() pops one when handleBack
     * moves up a level.
     */
    private void pushDetailPlayerState(int type) {
        try {
            if (PlayerServiceHelper.isConnected()) {
                if (type == HANDLE_SCAN_MEDIA) {
                    PlayerStateManager.getInstance().push(121);
                } else if (type == 5) {
                    PlayerStateManager.getInstance().push(111);
                } else if (type == 8) {
                    PlayerStateManager.getInstance().push(141);
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public void backButtonPressed() {
        back();
    }

    /**
     * Leaving a detail list pops the player state pushed on entry; on a top-level list the
     * activity finishes.
     */
    private void back() {
        this.mIsImportItem = false;
        if (handleBack()) {
            showLoadingView();
            if (PlayerServiceHelper.isConnected()) {
                try {
                    PlayerStateManager.getInstance().pop();
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
            return;
        }
        finish();
    }

    /**
     * Detail lists move up to their parent: 4 to 2, 5 to 3, 8 to 7. The key is reused with the
     * parent state and no keyword, the song list position is cleared and the parent requeried at
     * its saved type list position. Top-level types return false; any other type still requeries
     * and returns true.
     */
    private boolean handleBack() {
        synchronized (this.lock) {
            switch (this.mCurrentListType) {
                case HANDLE_PLAYLIST_EMPTY /*1*/:
                case HANDLE_REFRESH /*2*/:
                case HANDLE_REFRESH_FORM_DB_BY_SORT /*3*/:
                case 7:
                    return false;
                case HANDLE_SCAN_MEDIA /*4*/:
                    this.mCurrentListType = HANDLE_REFRESH;
                    break;
                case 5:
                    this.mCurrentListType = HANDLE_REFRESH_FORM_DB_BY_SORT;
                    break;
                case 8:
                    this.mCurrentListType = 7;
                    break;
                default:
                    break;
            }
            try {
                clearCurrentListPosition(true);
                this.mNowFolderKey.putInt("BUNDLE_STATE", this.mCurrentListType);
                this.mNowFolderKey.putString("BUNDLE_KEY_WORD", null);
                initAsyncTask(this.mNowFolderKey, this.mTypeListPosInfo.pos, this.mTypeListPosInfo.top);
                MLog.d(TAG, "mCurrentListType=" + this.mCurrentListType);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            return true;
        }
    }

    /**
     * Cancels the running query before starting another, so only the newest one repaints; cur and
     * top are handed to the task for that repaint.
     */
    private void initAsyncTask(Bundle key, int cur, int top) {
        if (this.mCurQueryAsyncTask != null) {
            this.mCurQueryAsyncTask.cancel(true);
            this.mCurQueryAsyncTask = null;
        }
        this.mCurQueryAsyncTask = new QueryAsyncTask(cur, top);
        this.mCurQueryAsyncTask.execute(new Bundle[]{key});
    }

    /**
     * Runs on the query thread. The three collections are cleared and reused, then filled for the
     * key's list type: all songs or a name-to-count map, sorted by letter if the settings say so,
     * or the songs matching a detail keyword. A failure is logged and leaves that collection
     * empty.
     */
    private synchronized void getListContent(Bundle key) {
        if (this.mMusicList != null) {
            this.mMusicList.clear();
        } else {
            this.mMusicList = new ArrayList<>();
        }
        if (this.mTypeMap != null) {
            this.mTypeMap.clear();
        } else {
            this.mTypeMap = new LinkedHashMap<>();
        }
        if (this.mNameList != null) {
            this.mNameList.clear();
        } else {
            this.mNameList = new ArrayList<>();
        }
        Map<String, Integer> retMap;
        switch (key.getInt("BUNDLE_STATE")) {
            case HANDLE_PLAYLIST_EMPTY /*1*/:
                try {
                    this.mMusicList.addAll(getSpecialFolderManager().getAllSongs(AppConfig.getInstance().isSongSortByLetter()));
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
                break;
            case HANDLE_REFRESH /*2*/:
                try {
                    retMap = getSpecialFolderManager().getSingerMap(AppConfig.getInstance().isSingerSortByLetter());
                    if (retMap != null) {
                        this.mTypeMap.putAll(retMap);
                    }
                } catch (Exception e2) {
                    MLog.e(TAG, e2);
                }
                break;
            case HANDLE_REFRESH_FORM_DB_BY_SORT /*3*/:
                try {
                    retMap = getSpecialFolderManager().getAlbumMap(AppConfig.getInstance().isAlbumSortByLetter());
                    if (retMap != null) {
                        this.mTypeMap.putAll(retMap);
                    }
                } catch (Exception e22) {
                    MLog.e(TAG, e22);
                }
                break;
            case HANDLE_SCAN_MEDIA /*4*/:
                try {
                    // Detail lists query by keyword with kind 2, 1 or 3 for states 4, 5 and 8; an
                    // empty keyword leaves the list empty.
                    String album = key.getString("BUNDLE_KEY_WORD");
                    if (!TextUtils.isEmpty(album)) {
                        this.mMusicList.addAll(getSpecialFolderManager().getSongsByKey(HANDLE_REFRESH, album));
                    }
                } catch (Exception e222) {
                    MLog.e(TAG, e222);
                }
                break;
            case 5:
                try {
                    String singer = key.getString("BUNDLE_KEY_WORD");
                    if (!TextUtils.isEmpty(singer)) {
                        this.mMusicList.addAll(getSpecialFolderManager().getSongsByKey(HANDLE_PLAYLIST_EMPTY, singer));
                    }
                } catch (Exception e2222) {
                    MLog.e(TAG, e2222);
                }
                break;
            case 7:
                try {
                    retMap = getSpecialFolderManager().getFolderMap();
                    if (retMap != null) {
                        this.mTypeMap.putAll(retMap);
                    }
                } catch (Exception e222222) {
                    MLog.e(TAG, e222222);
                }
                break;
            case 8:
                try {
                    String folder = key.getString("BUNDLE_KEY_WORD");
                    if (!TextUtils.isEmpty(folder)) {
                        this.mMusicList.addAll(getSpecialFolderManager().getSongsByKey(3, folder));
                    }
                } catch (Exception e2222222) {
                    MLog.e(TAG, e2222222);
                }
                break;
            default:
                break;
        }
        // Type lists also keep the names, in map order, for the letter index.
        if (!isSongTypeList()) {
            for (String item : this.mTypeMap.keySet()) {
                this.mNameList.add(item);
            }
        }
        // Songs whose files are gone are dropped before the UI copies the list.
        checkMusicExist();
    }

    /**
     * Walks backwards so removing by index does not skip the following entry. A song is dropped
     * when its file is missing or its path has fewer than 5 characters; it is removed from the
     * folder manager, flagged by whether it is a local song, and from mMusicList.
     */
    public void checkMusicExist() {
        ArrayList<SongInfo> invalid = new ArrayList<>();
        if (this.mMusicList != null && this.mMusicList.size() > 0) {
            for (int i = this.mMusicList.size() - 1; i >= 0; i--) {
                SongInfo info = this.mMusicList.get(i);
                if (info != null && (!Util4File.isFileExists(info.getFilePath()) || info.getFilePath().length() < 5)) {
                    if (info.isLocalSong()) {
                        getSpecialFolderManager().removeSong(info, true);
                    } else {
                        getSpecialFolderManager().removeSong(info, false);
                    }
                    this.mMusicList.remove(i);
                    invalid.add(info);
                }
            }
        }
        // Dropped songs are wrapped in a temporary play list, type 16 for a folder detail list
        // else 1, and its first entry is reported to the player service.
        if (invalid.size() > 0) {
            MusicPlayList tmpPlayList = new MusicPlayList(this.mCurrentListType == 8 ? 16 : HANDLE_PLAYLIST_EMPTY, 0L);
            tmpPlayList.setPlayList(invalid);
            if (PlayerServiceHelper.isConnected()) {
                try {
                    MusicPlayerHelper.getInstance().onSongDeleted(tmpPlayList.getPlayList().get(0));
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        }
    }

    /**
     * Posts message 0 to mHandler so the rebuild runs on the main thread; isReInit true asks for a
     * requery restoring cur and top, false for a UI rebuild that scrolls to them.
     */
    public void repaint(int cur, int top, boolean isReInit, boolean isByType) {
        MLog.d(TAG, "repaint:cur=" + cur + ",top=" + top);
        if (this.mHandler != null) {
            Message msg = Message.obtain(this.mHandler, 0, cur, top, isReInit ? HANDLE_REFRESH_FORM_DB_OBJ_REINIT : HANDLE_REFRESH_FORM_DB_OBJ_DO_NOTHING);
            this.mHandler.sendMessage(msg);
        }
    }

    /**
     * Counts the rows of the shown kind and lets dealWithEmptyList choose between the list and the
     * empty state; nothing happens before an adapter exists.
     */
    public void refreshFolders() {
        if (this.mAdapter != null) {
            int count;
            if (isSongTypeList()) {
                if (this.mMusicList == null || this.mMusicList.size() == 0) {
                    count = 0;
                } else {
                    count = this.mMusicList.size();
                }
            } else if (this.mTypeMap == null || this.mTypeMap.size() == 0) {
                count = 0;
            } else {
                count = this.mTypeMap.size();
            }
            dealWithEmptyList(count == 0);
        }
    }

    /**
     * Removes the current header and adds the shuffle header for song lists or the import folder
     * header for the folder list. A header view is reused and inflated again only when its tag is
     * the wrong holder type. The adapter is set to null first so addHeaderView works on platform
     * versions that reject headers added after an adapter.
     */
    private void addHeaderViewBeforeInit(boolean hasShuffle) {
        if (this.mListView != null) {
            if (this.mAdapter != null) {
                this.mAdapter = null;
            }
            if (this.mListView.getHeaderViewsCount() > 0) {
                this.mListView.removeHeaderView(this.mHeaderView);
            }
            if (hasShuffle) {
                if (this.mHeaderView == null || !(this.mHeaderView.getTag() instanceof ItemViewHolder)) {
                    this.mHeaderView = LayoutInflater.from(this).inflate(R.layout.shuffle_play_list_header, null);
                    ItemViewHolder holder = new ItemViewHolder();
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_STATE", 6);
                    holder.navBundle = bundle;
                    this.mHeaderView.setTag(holder);
                }
                this.mListView.setAdapter(null);
                this.mListView.addHeaderView(this.mHeaderView);
            } else if (this.mCurrentListType == 7) {
                if (this.mHeaderView == null || !(this.mHeaderView.getTag() instanceof FolderHeaderHolder)) {
                    this.mHeaderView = LayoutInflater.from(this).inflate(R.layout.folder_list_item_group, null);
                    FolderHeaderHolder holder2 = new FolderHeaderHolder();
                    holder2.title = (TextView) this.mHeaderView.findViewById(R.id.group_title);
                    holder2.subtitle = (TextView) this.mHeaderView.findViewById(R.id.group_subtitle);
                    holder2.icon = (ImageView) this.mHeaderView.findViewById(R.id.offline_state);
                    holder2.title.setText(this.mContext.getString(R.string.dir_import_pc_txt));
                    holder2.icon.setBackgroundResource(R.drawable.folder_import_music_item_icon_xml);
                    holder2.actionButton = this.mHeaderView.findViewById(R.id.action_sheet_button);
                    Bundle bundle2 = new Bundle();
                    holder2.actionButton.setVisibility(View.INVISIBLE);
                    holder2.navBundle = bundle2;
                    this.mHeaderView.setTag(holder2);
                }
                FolderHeaderHolder tag = (FolderHeaderHolder) this.mHeaderView.getTag();
                // A trailing slash is cut before counting the folder's songs: /x/import/ becomes
                // /x/import.
                String path = PathConfig.getSpecialFolderDir();
                if (path.lastIndexOf("/") == path.length() - 1) {
                    path = path.substring(0, path.lastIndexOf("/"));
                }
                tag.subtitle.setText(getSpecialFolderManager().getSongCount(3, path) + this.mContext.getString(R.string.local_shou) + "\uff0c" + this.mContext.getString(R.string.dir_import_pc_sub_txt));
                this.mListView.setAdapter(null);
                this.mListView.addHeaderView(this.mHeaderView);
            }
        }
    }

    /**
     * Records the first visible position, header rows included, and the top offset of the first
     * child, negative when it is partly scrolled off. For example row 12 scrolled 30 px up saves
     * 12 and -30, which setSelectionFromTop later restores.
     */
    private void saveCurrentListPosition(boolean isInSongList) {
        int currentPosition = this.mListView.getFirstVisiblePosition();
        int currentTop = 0;
        View v = this.mListView.getChildAt(0);
        if (v != null) {
            currentTop = v.getTop();
        }
        if (isInSongList) {
            this.mSongListPosInfo.pos = currentPosition;
            this.mSongListPosInfo.top = currentTop;
        } else {
            this.mTypeListPosInfo.pos = currentPosition;
            this.mTypeListPosInfo.top = currentTop;
        }
        MLog.d(TAG, "saveCurrentListPosition, mNowPosCache=" + currentPosition + " mNowTopCache=" + currentTop);
    }

    /**
     * Resets to position 0 and offset 0, so the next restore scrolls to the top.
     */
    private void clearCurrentListPosition(boolean isInSongList) {
        if (isInSongList) {
            this.mSongListPosInfo.pos = 0;
            this.mSongListPosInfo.top = 0;
        } else {
            this.mTypeListPosInfo.pos = 0;
            this.mTypeListPosInfo.top = 0;
        }
        MLog.d(TAG, "clearCurrentListPosition");
    }

    /**
     * Sets title, control button form, tab visibility and header for the current type. Detail
     * lists show their keyword as title; a folder detail shows the last path segment, so
     * /sdcard/Music/Pop becomes Pop, or the import label when opened from the import header.
     */
    private void refreshTopUI() {
        try {
            String showText;
            switch (this.mCurrentListType) {
                case HANDLE_PLAYLIST_EMPTY /*1*/:
                    setTitle(R.string.local_title);
                    setControlBtnState(true);
                    this.mTypeControlTab.setVisibility(View.VISIBLE);
                    addHeaderViewBeforeInit(true);
                    break;
                case HANDLE_REFRESH /*2*/:
                case HANDLE_REFRESH_FORM_DB_BY_SORT /*3*/:
                case 7:
                    setTitle(R.string.local_title);
                    setControlBtnState(true);
                    this.mTypeControlTab.setVisibility(View.VISIBLE);
                    addHeaderViewBeforeInit(false);
                    break;
                case HANDLE_SCAN_MEDIA /*4*/:
                case 5:
                case 8:
                    showText = this.mNowFolderKey.getString("BUNDLE_KEY_WORD");
                    if (showText != null) {
                        if (this.mCurrentListType == 8) {
                            if (this.mIsImportItem) {
                                showText = getString(R.string.dir_import_pc_txt);
                            } else {
                                showText = showText.substring(showText.lastIndexOf("/") + HANDLE_PLAYLIST_EMPTY);
                            }
                        }
                        this.mTitleView.setText(showText);
                    }
                    setControlBtnState(false);
                    this.mTypeControlTab.setVisibility(View.GONE);
                    addHeaderViewBeforeInit(true);
                    break;
                default:
                    MLog.e(TAG, "Invalid list state");
                    break;
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Tag true makes the control button open the control dialog, tag false the song editor. In the
     * detail form the button shows the manage label only when songs are loaded.
     */
    private void setControlBtnState(boolean editMode) {
        if (editMode) {
            this.mControlButton.setText("");
            this.mControlButton.setBackgroundResource(R.drawable.local_music_more_icon);
            this.mControlButton.setTag(Boolean.valueOf(true));
            return;
        }
        this.mControlButton.setBackgroundResource(R.color.transparent);
        if (this.mMusicList == null || this.mMusicList.isEmpty()) {
            this.mControlButton.setText("");
        } else {
            this.mControlButton.setText(getString(R.string.music_list_manager));
        }
        this.mControlButton.setTag(Boolean.valueOf(false));
    }

    /**
     * Synchronized with getListContent. Copies the loaded data into the adapter's own collections,
     * builds a new adapter and image loader for the type, then updates the empty state and letter
     * bar. Song lists use adapter kind 1, singers and albums kind 2, folders kind 3.
     */
    private synchronized void refreshListView() {
        try {
            switch (this.mCurrentListType) {
                case HANDLE_PLAYLIST_EMPTY /*1*/:
                case HANDLE_SCAN_MEDIA /*4*/:
                case 5:
                case 8:
                    if (this.mMusicList4Adapter == null) {
                        this.mMusicList4Adapter = new ArrayList<>();
                    } else {
                        this.mMusicList4Adapter.clear();
                    }
                    if (this.mMusicList != null) {
                        // mMusicList is null before the first query; the copy then stays empty.
                        this.mMusicList4Adapter.addAll(this.mMusicList);
                    }
                    this.mAdapter = new MusicListAdapter(this, HANDLE_PLAYLIST_EMPTY, this.mMusicList4Adapter, null);
                    break;
                case HANDLE_REFRESH /*2*/:
                case HANDLE_REFRESH_FORM_DB_BY_SORT /*3*/:
                case 7:
                    // Releases loaders this type does not need before new ones are made; for
                    // singer and album lists the scroll listener is handed to the new loader in
                    // subList.
                    clearImageManagers();
                    ArrayList<AbsListView.OnScrollListener> subList = new ArrayList<>();
                    subList.add(this.mOnScrollListener);
                    if (this.mTypeMap4Adapter == null) {
                        this.mTypeMap4Adapter = new LinkedHashMap<>();
                    } else {
                        this.mTypeMap4Adapter.clear();
                    }
                    if (this.mTypeMap != null) {
                        this.mTypeMap4Adapter.putAll(this.mTypeMap);
                    }
                    if (this.mCurrentListType == HANDLE_REFRESH) {
                        if (this.mSingerImageListManager != null) {
                            this.mSingerImageListManager.release();
                        }
                        this.mSingerImageListManager = new ListImageLoader(this, this.mImageRefreshHandler, this.mListView, 6, subList);
                        this.mAdapter = new MusicListAdapter(this, HANDLE_REFRESH, null, this.mTypeMap4Adapter);
                    } else if (this.mCurrentListType == HANDLE_REFRESH_FORM_DB_BY_SORT) {
                        this.mAlbumImageListManager = new ListImageLoader(this, this.mImageRefreshHandler, this.mListView, 6, subList);
                        this.mAdapter = new MusicListAdapter(this, HANDLE_REFRESH, null, this.mTypeMap4Adapter);
                    } else {
                        this.mAdapter = new MusicListAdapter(this, 3, null, this.mTypeMap4Adapter);
                    }
                    break;
                default:
                    MLog.e(TAG, "Invalid list state");
                    return;
            }
            this.mListView.setAdapter(this.mAdapter);
            this.mListView.setDivider(getResources().getDrawable(R.drawable.common_music_list_divider));
            refreshFolders();
            initQuickAlbeticBar();
            this.mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Hides list, alphabet bar and empty view. The ViewStub is inflated once and the result kept,
     * since a stub can be inflated only one time. The text depends on whether a scan is running.
     */
    private void showLoadingView() {
        hideEmptyView();
        this.mListView.setVisibility(View.GONE);
        this.mAlphabeticBar.setVisibility(View.GONE);
        this.mListView.setVerticalScrollBarEnabled(true);
        if (this.mLoadingView == null) {
            this.mLoadingView = ((ViewStub) findViewById(R.id.viewstub_loading_view)).inflate();
        }
        TextView tips = (TextView) this.mLoadingView.findViewById(R.id.loading_text);
        if (this.mMediaScanner == null || !this.mMediaScanner.isScanning()) {
            tips.setText(getString(R.string.loading_message_loading_music_list));
        } else {
            tips.setText(R.string.scaning_load_local_music_txt);
        }
        this.mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        if (this.mLoadingView != null) {
            this.mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty import folder gets its own hint and image; any other empty list gets the general
     * one.
     */
    private void showEmptyView() {
        if (this.mEmptyView == null) {
            this.mEmptyView = ((ViewStub) findViewById(R.id.viewstub_empty_view)).inflate();
        }
        TextView text1 = (TextView) this.mEmptyView.findViewById(R.id.list_empty_desc);
        ImageView image1 = (ImageView) this.mEmptyView.findViewById(R.id.list_empty_image);
        TextView text2 = (TextView) this.mEmptyView.findViewById(R.id.list_empty_mainTitle);
        if (this.mIsImportItem) {
            text2.setVisibility(View.INVISIBLE);
            text1.setText(getString(R.string.dir_import_pc_empty_sub_txt));
            image1.setBackgroundResource(R.drawable.import_empty_img_icon);
        } else {
            text2.setVisibility(View.VISIBLE);
            text1.setText("");
            image1.setBackgroundResource(R.drawable.empty_music_list);
        }
        this.mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        if (this.mEmptyView != null) {
            this.mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The folder list stays visible even when empty, since its import header row remains. An empty
     * detail list goes back to its parent, except the import folder list, which shows the empty
     * view like the top-level lists.
     */
    private void dealWithEmptyList(boolean isEmpty) {
        MLog.e(TAG, "dealWithEmptyList, isEmpty=" + isEmpty + ", mCurrentListType=" + this.mCurrentListType);
        hideLoadingView();
        clearImageManagers();
        if (!isEmpty || this.mCurrentListType == 7) {
            hideEmptyView();
            this.mListView.setVisibility(View.VISIBLE);
        } else if (this.mCurrentListType == 5 || this.mCurrentListType == HANDLE_SCAN_MEDIA || (this.mCurrentListType == 8 && !this.mIsImportItem)) {
            back();
        } else {
            this.mListView.setVisibility(View.GONE);
            showEmptyView();
        }
    }

    /**
     * Bit 1 of clearFlag releases the album loader and bit 2 the singer loader. The album list,
     * type 3, gives 2 and keeps its album loader; the singer list, type 2, gives 1 and keeps its
     * singer loader; any other type gives 3 and releases both.
     */
    private void clearImageManagers() {
        int clearFlag;
        if (this.mCurrentListType == HANDLE_REFRESH_FORM_DB_BY_SORT) {
            clearFlag = HANDLE_REFRESH;
        } else if (this.mCurrentListType == HANDLE_REFRESH) {
            clearFlag = HANDLE_PLAYLIST_EMPTY;
        } else {
            clearFlag = 3;
        }
        if (this.mAlbumImageListManager != null && (clearFlag & HANDLE_PLAYLIST_EMPTY) != 0) {
            this.mAlbumImageListManager.release();
            this.mAlbumImageListManager = null;
        }
        if (this.mSingerImageListManager != null && (clearFlag & HANDLE_REFRESH) != 0) {
            this.mSingerImageListManager.release();
            this.mSingerImageListManager = null;
        }
    }

    /**
     * Stops both loaders but keeps them, unlike clearImageManagers, so onResume can resume them.
     */
    private void stopImageManagers() {
        MLog.d(TAG, "stopImageManagers");
        if (this.mSingerImageListManager != null) {
            this.mSingerImageListManager.stop();
        }
        if (this.mAlbumImageListManager != null) {
            this.mAlbumImageListManager.stop();
        }
    }

    private void stopUnfinishedImageRequest() {
        this.mAlbumManager.cancelRequests();
    }

    /**
     * Song lists always carry the shuffle header at position 0. A long press on the header is
     * ignored, and other positions are shifted down by one to index the adapter's copy,
     * mMusicList4Adapter. Type lists get no menu.
     */
    private void openContextMenuList(int pos) {
        if (pos != 0) {
            if (this.mCurrentListType == HANDLE_PLAYLIST_EMPTY || this.mCurrentListType == 8 || this.mCurrentListType == HANDLE_SCAN_MEDIA || this.mCurrentListType == 5) {
                if (pos >= 0) {
                    try {
                        pos--;
                        this.mContextMenuTagCache = getSongInfoByPos(pos);
                        if (this.mContextMenuTagCache != null) {
                            // The cached song is what getSelectedSongInfo returns to the menu's
                            // actions.
                            showMusicPopMenu((SongInfo) this.mContextMenuTagCache, true, 0);
                        }
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * Reads the adapter's copy, matching what is shown, and returns null past its end; callers
     * pass positions of 0 or more.
     */
    private SongInfo getSongInfoByPos(int pos) {
        if (this.mMusicList4Adapter != null && this.mMusicList4Adapter.size() > pos) {
            return this.mMusicList4Adapter.get(pos);
        }
        return null;
    }

    /**
     * Walks the keys in order up to pos: pos 2 returns the third name. Any error is logged and the
     * name found so far, usually null, returned.
     */
    private String getAlbumOrSingerByPos(int pos) {
        String name = null;
        try {
            // Reads the adapter's copy: the query thread clears and refills mNameList in place.
            if (this.mTypeMap4Adapter != null && this.mTypeMap4Adapter.size() > pos) {
                int i = 0;
                for (String key : this.mTypeMap4Adapter.keySet()) {
                    if (i++ == pos) {
                        name = key;
                        break;
                    }
                }
            }
            return name;
        } catch (Exception e) {
            MLog.e(TAG, e);
            return name;
        }
    }

    /**
     * Clears the pending refresh flag in AppConfig, then redraws the rows without requerying.
     */
    private void handleRefreshList() {
        if (AppConfig.getInstance().hasPendingRefresh()) {
            AppConfig.getInstance().setPendingRefresh(false);
        }
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * obj re requeries, restoring arg1 and arg2, or the top when arg1 is negative. Otherwise the
     * loaded data is shown: image work stops, header and top bar are rebuilt, a new adapter is
     * set, and the list scrolls to arg1 and arg2 when arg1 is 0 or more.
     */
    private void handleRefreshFromDB(Message msg) {
        if (msg.obj != null && msg.obj.equals("re")) {
            if (msg.arg1 >= 0) {
                initAsyncTask(this.mNowFolderKey, msg.arg1, msg.arg2);
            } else {
                initAsyncTask(this.mNowFolderKey, 0, 0);
            }
        } else {
            stopImageManagers();
            stopUnfinishedImageRequest();
            refreshTopUI();
            refreshListView();
            if (msg.arg1 >= 0) {
                this.mListView.setSelectionFromTop(msg.arg1, msg.arg2);
            }
        }
    }

    /**
     * Keeps the first LetterInfo of each letter, in array order. More than 4 letters show the bar
     * and hide the scroll bar; song, detail and folder lists also get the scroll listener here,
     * while singer and album lists were given it through their image loader.
     */
    private void makeLetterMap() {
        if (this.mLetterArray != null) {
            this.mLetterMap.clear();
            MLog.e(TAG, "LetterArray SIZE=" + this.mLetterArray.size());
            for (int i = 0; i < this.mLetterArray.size(); i += HANDLE_PLAYLIST_EMPTY) {
                LetterInfo info = this.mLetterArray.get(i);
                if (info != null && !this.mLetterMap.containsKey(info.letter)) {
                    this.mLetterMap.put(info.letter, info);
                }
            }
            this.mAlphabeticBar.setAlphaIndexer(this.mLetterMap);
            if (this.mLetterMap.size() > MIN_INDEX_COUNT) {
                this.mListView.setVerticalScrollBarEnabled(false);
                this.mAlphabeticBar.setVisibility(View.VISIBLE);
                this.mAlphabeticBar.resetParams();
                if (!(this.mCurrentListType == HANDLE_REFRESH_FORM_DB_BY_SORT || this.mCurrentListType == HANDLE_REFRESH)) {
                    this.mListView.setOnScrollListener(this.mOnScrollListener);
                }
            } else {
                this.mAlphabeticBar.setVisibility(View.GONE);
                this.mListView.setVerticalScrollBarEnabled(true);
            }
            return;
        }
        this.mAlphabeticBar.setVisibility(View.GONE);
        this.mListView.setVerticalScrollBarEnabled(true);
    }

    /**
     * Builds the letter index when the list is sorted by letter. Song and detail lists index song
     * names; singer, album and folder lists index mNameList. All-songs, singer and album lists
     * return early when not sorted by letter, leaving the bar as it is; folder and detail lists
     * always qualify. Lists of 25 entries or fewer hide the bar.
     */
    private void initQuickAlbeticBar() {
        SortCursorNew sortCursor;
        boolean validIndex;
        switch (this.mCurrentListType) {
            case HANDLE_PLAYLIST_EMPTY /*1*/:
                if (!AppConfig.getInstance().isSongSortByLetter()) {
                    return;
                }
                // fall through
            case HANDLE_SCAN_MEDIA /*4*/:
            case 5:
            case 8:
                String nameKey = "name";
                validIndex = this.mMusicList != null && this.mMusicList.size() > MIN_ITEM_COUNT;
                sortCursor = new SortCursorNew(this.mMusicList, null, nameKey, true);
                break;
            case HANDLE_REFRESH /*2*/:
                if (!AppConfig.getInstance().isSingerSortByLetter()) {
                    return;
                }
                // fall through
            case HANDLE_REFRESH_FORM_DB_BY_SORT /*3*/:
                // The singer list also falls through to here; this check applies only to the album
                // list.
                if (this.mCurrentListType == HANDLE_REFRESH_FORM_DB_BY_SORT && !AppConfig.getInstance().isAlbumSortByLetter()) {
                    return;
                }
                // fall through
            case 7:
                validIndex = this.mNameList != null && this.mNameList.size() > MIN_ITEM_COUNT;
                sortCursor = new SortCursorNew(null, this.mNameList, "_id", false);
                break;
            default:
                validIndex = true;
                sortCursor = null;
                break;
        }
        if (validIndex && sortCursor != null) {
            this.mLetterArray = sortCursor.getLetterPosArray();
            makeLetterMap();
            return;
        }
        this.mAlphabeticBar.setVisibility(View.GONE);
        this.mListView.setVerticalScrollBarEnabled(true);
    }

    /**
     * Plays mMusicList from the tapped adapter index.
     */
    public boolean touchAtSong(int indexInList) {
        boolean success = false;
        try {
            play(indexInList, 0, this.mMusicList, this.mCurrentListType);
            success = true;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return success;
    }

    /**
     * Mode 2 starts at a random index and switches the player to mode 105 after starting; mode 1
     * starts at 0; any other mode starts at indexInList, or 0 if it is out of range. For example
     * mode 0 with index 7 in a 5-song list starts at 0.
     */
    private synchronized void play(int indexInList, int operationMode, ArrayList<SongInfo> songList, int nowPlayType) {
        try {
            if (songList != null) {
                if (songList.size() != 0) {
                    int startIndex;
                    if (operationMode == HANDLE_REFRESH) {
                        startIndex = ShuffleUtil.randomInt(0, songList.size() - 1);
                    } else if (operationMode == HANDLE_PLAYLIST_EMPTY) {
                        startIndex = 0;
                    } else if (indexInList < 0 || indexInList >= songList.size()) {
                        startIndex = 0;
                    } else {
                        startIndex = indexInList;
                    }
                    final SongInfo song = songList.get(startIndex);
                    if (song != null) {
                        boolean exist;
                        boolean localSong = song.isLocalSong();
                        if (getSpecialFolderManager().findLocalSong(song, false) != null) {
                            exist = true;
                        } else {
                            exist = false;
                        }
                        // A local song which has no local copy is reported as deleted and is
                        // not played.
                        if (localSong && !exist) {
                            showToast(HANDLE_REFRESH, R.string.toast_music_deleted_already);
                            return;
                        }
                        // Playing needs the player service connected and reporting an SD card;
                        // otherwise a toast explains why nothing plays.
                        boolean isAvailable = false;
                        if (PlayerServiceHelper.isConnected()) {
                            try {
                                isAvailable = PlayerServiceHelper.RemotePlayerService.isSdcardAvailable();
                            } catch (RemoteException e) {
                                MLog.e(TAG, e);
                            }
                        }
                        if (isAvailable) {
                            final boolean z = exist;
                            // Starts playback once network use is settled: a song with a local
                            // copy always plays; otherwise the network must be connected and the
                            // song playable. Folder detail lists play as type 16, others as type
                            // 1.
                            Check2GStateObserver observer = new Check2GStateObserver() {
                                public void onCancelClick() {
                                }

                                public void onOkClick() {
                                    if (NetworkUtil.isConnected() || z) {
                                        if (song.canPlay() || z) {
                                            int tmpListType;
                                            if (LocalMusicActivity.this.mCurrentListType == 8) {
                                                tmpListType = 16;
                                            } else {
                                                tmpListType = LocalMusicActivity.HANDLE_PLAYLIST_EMPTY;
                                            }
                                            try {
                                                if (PlayerServiceHelper.isConnected()) {
                                                    LocalMusicActivity.this.notiyPlaycallback();
                                                    MusicPlayUtil.playSongs(tmpListType, 0L, songList, startIndex, 0);
                                                    if (operationMode == LocalMusicActivity.HANDLE_REFRESH) {
                                                        MusicPlayerHelper.getInstance().setPlayMode2(105);
                                                        return;
                                                    }
                                                    return;
                                                }
                                                return;
                                            } catch (Exception e) {
                                                MLog.e(LocalMusicActivity.TAG, e);
                                                return;
                                            }
                                        }
                                        LocalMusicActivity.this.showIKnowDialog(R.string.common_pop_menu_subtitle_gososo_no_copyright_music);
                                        return;
                                    }
                                    LocalMusicActivity.this.showToast(LocalMusicActivity.HANDLE_REFRESH, R.string.toast_no_network_when_play);
                                }
                            };
                            // Songs with a local copy, or any song when mobile data is allowed,
                            // start at once; otherwise the observer is passed to check2GState.
                            if (exist || PlayerServiceClient.getInstance().isMobileNetworkAllowed()) {
                                observer.onOkClick();
                                return;
                            } else {
                                check2GState(observer);
                                return;
                            }
                        }
                        showToast(HANDLE_REFRESH, R.string.toast_no_sdcard_when_play);
                        return;
                    }
                    return;
                }
            }
            // Reached for a null or empty list.
            MLog.e(TAG, "Song list is null!");
            showToast(HANDLE_REFRESH, R.string.local_toast_playlist_empty);
        } catch (Exception e2) {
            MLog.e(TAG, e2);
        }
    }

    private void jumpToMediaScanner() {
        gotoActivity(new Intent(this.mContext, MediaScannerActivity.class));
    }

    /**
     * Everything except the singer, album and folder lists counts as a song list, including the
     * initial -1.
     */
    private boolean isSongTypeList() {
        return (this.mCurrentListType == HANDLE_REFRESH || this.mCurrentListType == HANDLE_REFRESH_FORM_DB_BY_SORT || this.mCurrentListType == 7) ? false : true;
    }

    /**
     * Cuts the last character of the special folder path, a slash in the usual case: /x/import/
     * gives /x/import. A null or empty path gives a bundle with no state.
     */
    private Bundle getImportMusicBundle() {
        String path = PathConfig.getSpecialFolderDir();
        Bundle bundle = new Bundle();
        if (!(path == null || path.length() <= 0)) {
            bundle.putInt("BUNDLE_STATE", 8);
            bundle.putString("BUNDLE_KEY_WORD", path.substring(0, path.length() - 1));
        }
        return bundle;
    }

    /**
     * Managers are fetched from AppContainer by numeric id on every call.
     */
    private SpecialFolderManager getSpecialFolderManager() {
        return (SpecialFolderManager) AppContainer.getInstance(39);
    }

    private MediaScannerManager getMediaScannerManager() {
        return (MediaScannerManager) AppContainer.getInstance(11);
    }

    /**
     * Navigation query for a detail list: list type and keyword.
     */
    private static Bundle createBundleOfKeyWordList(int type, String key) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_STATE", type);
        bundle.putString("BUNDLE_KEY_WORD", key);
        return bundle;
    }

    public void onPreThemeChanged() {
    }

    public void onPostThemeChanged() {
    }
}
