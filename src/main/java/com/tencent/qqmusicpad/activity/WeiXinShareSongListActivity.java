/*
 * Lets the user pick a song and forwards it to ShareSongActivity together with the caller's
 * "wxTransaction" extra. The list works in one of two modes, chosen once in onCreate from the
 * "downLoad" intent extra. In download mode the rows are the task list of DownloadManager_Songs;
 * the manager is given mHandler and the handler rebuilds the adapter on message 1. In the other
 * mode a SongCursorAdapter shows the current folder's songs, and initCursor keeps mSongCursor in
 * step with the adapter. Both modes share one click listener, which resolves the clicked row to a
 * SongInfo, guards against rapid repeat taps with touchSafe, and colours rows with the static
 * colour lists loaded in initView.
 */
package com.tencent.qqmusicpad.activity;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppRuntimeFlags;
import com.tencent.qqmusiccommon.appconfig.DBStaticDef;
import com.tencent.qqmusicpad.IMusicCursor;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.musicdownload.DownloadSongTask;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.common.parser.SongInfoParser;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.ui.adapter.ArrayListAdapter;
import com.tencent.qqmusicpad.ui.adapter.CursorAdapterBase;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.Vector;

public class WeiXinShareSongListActivity extends BaseActivity implements DBStaticDef, IMusicCursor {
    /**
     * Log tag used by MLog calls in this activity and its song row binding.
     */
    private static String TAG = "WeiXinShareSongListActivity";
    /**
     * Of these key constants, only KEY_SONG_NAME is read in this class, as the cursor column name
     * in SongCursorAdapter.updateColumnIndices.
     */
    public static final String KEY_SONG_F_ID = "fid";
    public static final String KEY_SONG_ID = "id";
    public static final String KEY_SONG_NAME = "name";
    public static final String KEY_SONG_TYPE = "type";
    private ListView mListView;
    private DownloadSongAdapter mDownloadAdapter;
    private View mEmptyView;
    /**
     * Held by mHandler while it clears and refills mDownloadAdapter, so two messages never rebuild
     * or refresh the adapter at the same time.
     */
    private final Object adapterLock = new Object();
    private SongCursorAdapter mSongListAdapter;
    private Cursor mSongCursor;
    /**
     * View type ids returned by DownloadSongAdapter.getItemViewType; getViewTypeCount returns 3 to
     * cover these three values.
     */
    private static final int ITEMVIEWTYPE_DOWNLOADING = 0;
    private static final int ITEMVIEWTYPE_DOWNLOAD_FINISH = 1;
    private static final int ITEMVIEWTYPE_EMPTY = 2;
    /**
     * Mode switch, set in onCreate before any adapter is created and read by the click listener,
     * onStart and onDestroy.
     */
    private boolean bDownLoad = false;
    private Context mContext;
    private RelativeLayout mSearchLy;
    private TextView mTitleText;

    /**
     * Static so the static nested SongCursorAdapter can read them; initView fills all four before
     * either adapter binds a row.
     */
    private static ColorStateList fakeSongColor;
    private static ColorStateList fakeSongerColor;
    private static ColorStateList normalSongColor;
    private static ColorStateList normalSongerColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.weixin_share_song_list_activity);
        // Starts as "" but getStringExtra returns null when the extra is absent, so both null and
        // "" are handled below.
        String isDownLoad = "";
        try {
            isDownLoad = getIntent().getStringExtra("downLoad");
        } catch (Exception e) {
        }
        initView(mContext);
        // Only the exact string "1" turns on download mode; for example "0", "true", "" or a
        // missing extra all leave bDownLoad false.
        if (isDownLoad != null) {
            if (!isDownLoad.equals("")) {
                bDownLoad = isDownLoad.equals("1");
            }
        }
        if (bDownLoad) {
            mDownloadAdapter = new DownloadSongAdapter(mContext, android.R.layout.simple_list_item_1);
            mListView.setAdapter(mDownloadAdapter);
            mListView.setOnItemClickListener(mItemClickListener);
            ((DownloadManager_Songs) AppContainer.getInstance(15)).setHandler(mHandler);
            ((DownloadManager_Songs) AppContainer.getInstance(15)).addOnPlayCallback(mPlayCallback);
            // The first fill goes through the handler's message 1, the same path the download
            // manager can trigger later, so the list is built and scroll-restored in one place.
            mHandler.sendEmptyMessage(1);
        } else {
            // The folder name becomes the title; with no current folder a fixed fallback title is
            // used.
            mCurFolderInfo = ((UserDataManager) AppContainer.getInstance(40)).getCurrentFolder();
            if (mCurFolderInfo != null) {
                setTitle(mCurFolderInfo.getName());
            } else {
                setTitle("默认歌单");
            }
            // On a new instance this field is still null, so the first branch builds the adapter
            // with no cursor and then asks for one through initTrackCursor.
            if (mSongListAdapter == null) {
                mSongListAdapter = new SongCursorAdapter(mContext, this, R.layout.common_play_list_item, null,
                        new String[]{}, new int[]{});
                mListView.setAdapter(mSongListAdapter);
                // The adapter's query handler is passed on so getTrackCursor can start its query
                // through it.
                initTrackCursor(mSongListAdapter.getQueryHandler());
            } else {
                mSongCursor = mSongListAdapter.getCursor();
                if (mSongCursor != null) {
                    initCursor(mSongCursor);
                } else {
                    initTrackCursor(mSongListAdapter.getQueryHandler());
                }
            }
            mListView.setOnItemClickListener(mItemClickListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!AppRuntimeFlags.skipDownloadOnStart) {
            // In download mode, starting the screen pauses downloads unless
            // AppRuntimeFlags.skipDownloadOnStart is set.
            if (bDownLoad) {
                ((DownloadManager_Songs) AppContainer.getInstance(15)).pauseDownload();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Download mode detaches the handler and play callback from the shared manager, so the
        // manager stops delivering messages to this destroyed screen.
        if (bDownLoad) {
            super.onDestroy();
            ((DownloadManager_Songs) AppContainer.getInstance(15)).setHandler((Handler) null);
            ((DownloadManager_Songs) AppContainer.getInstance(15)).removeOnPlayCallback(mPlayCallback);
        } else {
            int ListSelectID = mListView.getFirstVisiblePosition();
            View v = mListView.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();
            super.onDestroy();
            // Closes the cursor kept by initTrackCursor, if one was returned.
            if (tmpC != null) {
                tmpC.close();
            }
        }
    }

    /**
     * Registered with the download manager in onCreate and removed in onDestroy; its OnPlay does
     * nothing here.
     */
    private DownloadManager_Songs.OnPlayCallback mPlayCallback = new DownloadManager_Songs.OnPlayCallback() {

        @Override
        public void OnPlay() {
        }

    };

    /**
     * Takes a String, so calls with a String argument pick this overload over
     * Activity.setTitle(CharSequence) and write straight into the custom title view.
     */
    private void setTitle(String title) {
        mTitleText.setText(title);
    }

    private FolderInfo mCurFolderInfo = null;

    /**
     * Must run before any adapter is created, because row binding reads the four static colour
     * lists loaded here.
     */
    private void initView(Context con) {
        fakeSongColor = mContext.getApplicationContext().getResources().getColorStateList(R.color.weixin_fake_song_color);
        fakeSongerColor = mContext.getApplicationContext().getResources().getColorStateList(R.color.weixin_fake_singer_color);
        normalSongColor = mContext.getApplicationContext().getResources().getColorStateList(R.color.common_list_item_title_color);
        normalSongerColor = mContext.getApplicationContext().getResources().getColorStateList(R.color.common_list_item_subtitle_color);
        mBackImg = (TextView) this.findViewById(R.id.back_img);
        mTitleText = (TextView) this.findViewById(R.id.titleTextView);
        mListView = (ListView) this.findViewById(R.id.share_listview_cloud);
        // Default title; song mode replaces it with the folder name right after this method
        // returns.
        mTitleText.setText(getResources().getString(R.string.wx_list_title));
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonPressed();
            }
        });
    }

    private TextView mBackImg;
    private TextView mTitleView;
    private RelativeLayout mBackRly;

    /**
     * Shared by the back button and the hardware back key: finish the activity, then call the base
     * class finishedActivity hook.
     */
    private void backButtonPressed() {
        finish();
        finishedActivity();
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept in mEmptyView and later
     * calls just toggle visibility between it and the list.
     */
    private void dealWithEmptyList(boolean isEmpty) {
        if (isEmpty) {
            if (mEmptyView == null) {
                mEmptyView = ((ViewStub) findViewById(R.id.viewstub_empty_view)).inflate();
                TextView emptyDescTextView = (TextView) mEmptyView.findViewById(R.id.list_empty_desc);
                emptyDescTextView.setText(getResources().getString(R.string.empty_message_music_list));
            }
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the cursor into the adapter and keeps mSongCursor pointing at the same cursor, because
     * the click listener reads rows from mSongCursor by position.
     */
    @Override
    public void initCursor(Cursor cur) {
        if (mSongListAdapter == null) {
            return;
        }
        mSongListAdapter.changeCursor(cur);
        mSongCursor = cur;
        if (mSongCursor == null) {
            closeContextMenu();
        }
    }

    /**
     * Logs and returns no cursor; initTrackCursor stores the result in tmpC, which onDestroy
     * closes when it is not null.
     */
    @Override
    public Cursor getTrackCursor(AsyncQueryHandler async) {
        MLog.i(TAG, "getTrackCursor()");
        return null;
    }

    private Cursor tmpC;

    protected void initTrackCursor(AsyncQueryHandler handle) {
        tmpC = getTrackCursor(handle);
    }

    /**
     * Records the first visible row and its top pixel offset in the download manager; for example,
     * row 5 scrolled up 20 px is stored as (5, -20), and mHandler later restores it with
     * setSelectionFromTop(5, -20).
     */
    private void saveListPosition() {
        int index = mListView.getFirstVisiblePosition();
        View v = mListView.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();
        ((DownloadManager_Songs) AppContainer.getInstance(15)).setListPosition(index, top);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View convertView, int position, long id) {
            // Debounce: the flag is cleared on the first tap and re-armed only through
            // mTouchSafeHandler, so taps made in between are ignored.
            if (touchSafe) {
                touchSafe = false;
                SongInfo item = null;
                try {
                    if (bDownLoad) {
                        if (mDownloadAdapter == null) {
                            return;
                        }
                        // Download rows hold tasks; only a DownloadSongTask carries a SongInfo,
                        // and any other task type leaves item null and ends the click.
                        AbstractDownloadTask mDownloadTask = (AbstractDownloadTask) arg0.getAdapter().getItem(position);
                        if (mDownloadTask != null) {
                            if (mDownloadTask instanceof DownloadSongTask) {
                                item = ((DownloadSongTask) mDownloadTask).songInfo;
                            }
                        }
                    } else {
                        if (mSongCursor != null) {
                            MLog.i(TAG, "onItemClick:" + "Index" + position);
                            // Stops on an empty cursor or a position the cursor cannot move to, so
                            // parseSongInfo only ever reads a valid row.
                            if (mSongCursor.getCount() <= 0 || !mSongCursor.moveToPosition(position)) {
                                return;
                            }
                            item = SongInfoParser.parseSongInfo(mSongCursor);
                        } else {
                            return;
                        }
                    }
                    if (item == null) {
                        return;
                    }
                    // Only songs that are not fake and are allowed to be shared are forwarded; any
                    // other song shows a dialog instead. Row colours use the same test.
                    if (!item.isFakeSong() && item.canShare()) {
                        if (!bDownLoad) {
                            mSongListAdapter.notifyDataSetChanged();
                        } else {
                            mDownloadAdapter.notifyDataSetChanged();
                        }
                        Intent intent = new Intent();
                        String wxTrans = "";
                        // getExtras() returns null when the intent has no extras, so the catch
                        // leaves wxTrans as "" rather than ending the click.
                        try {
                            wxTrans = WeiXinShareSongListActivity.this.getIntent().getExtras().getString("wxTransaction");
                        } catch (Exception e) {
                        }
                        // CLEAR_TOP brings an existing ShareSongActivity in the task to the front
                        // instead of stacking another one above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(mContext, ShareSongActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("songInfo", item);
                        bundle.putString("wxTransaction", wxTrans);
                        bundle.putBoolean("isThirdPart", true);
                        intent.putExtras(bundle);
                        gotoActivity(intent, 2);
                    } else {
                        showIKnowDialog(R.string.sendsong_send_not_suport);
                    }
                } finally {
                    // Runs in finally, so the debounce is re-armed 500 ms later even after each
                    // early return or thrown exception above.
                    mTouchSafeHandler.sendEmptyMessageDelayed(0, 500);
                }
            }
        }
    };

    /**
     * Builds rows for download tasks. Every call inflates a fresh row, and any task or state that
     * cannot be shown as a song gets a placeholder row.
     */
    private class DownloadSongAdapter extends ArrayListAdapter<AbstractDownloadTask> {

        private final LayoutInflater inflater;

        public DownloadSongAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            // A null item maps to the empty type, state 40 to the finished type, and every other
            // state to the downloading type.
            AbstractDownloadTask mAbstractDownloadTask = (AbstractDownloadTask) getItem(position);
            if (mAbstractDownloadTask == null) {
                return ITEMVIEWTYPE_EMPTY;
            }
            if (mAbstractDownloadTask.getState() == 40) {
                return ITEMVIEWTYPE_DOWNLOAD_FINISH;
            }
            return ITEMVIEWTYPE_DOWNLOADING;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemViewType = getItemViewType(position);
            if (convertView != null) {
                Object o = convertView.getTag();
                if (o != null) {
                    try {
                        ((AbstractDownloadTask) o).getState();
                    } catch (Exception e) {
                        MLog.e("DownloadManager", e);
                    }
                }
            }
            // isOnline is passed as false, so bindItemView always inflates a new row and the
            // recycled convertView is never reused.
            return this.createItemView((AbstractDownloadTask) getItem(position), false, convertView);
        }

        private View createItemView(AbstractDownloadTask downloadTask, boolean isOnline, View convertView) {
            if (downloadTask != null) {
                // only tasks in these states get a song row
                if (downloadTask.getState() == 40
                        || downloadTask.getState() == 10
                        || downloadTask.getState() == 50
                        || downloadTask.getState() == 30
                        || downloadTask.getState() == 0) {
                    View v = bindItemView(downloadTask, isOnline, convertView);
                    if (v != null) {
                        // The task is stored as the row's tag, which getView reads back when this
                        // view is later passed in as convertView.
                        v.setTag(downloadTask);
                        return v;
                    }
                }
            }
            // Placeholder row used for a null task, a state outside the five listed, or a bind
            // that returned null.
            return inflater.inflate(R.layout.online_other_item, null);
        }

        private View bindItemView(AbstractDownloadTask downloadTask,
                                  boolean isOnline, View convertView) {
            try {
                // A task that is not a DownloadSongTask throws ClassCastException here; the catch
                // logs it and returns null, so the caller falls back to the placeholder row.
                SongInfo mSongInfo = ((DownloadSongTask) downloadTask).songInfo;
                View navItemView = convertView;
                if (!isOnline) {
                    navItemView = inflater.inflate(R.layout.common_play_list_item, null);
                }
                DownloadItemHolder holder = new DownloadItemHolder();
                holder.playingView = (ImageView) navItemView.findViewById(R.id.playing);
                // INVISIBLE keeps the icons' space, so the row layout matches the song list.
                holder.playingView.setVisibility(View.INVISIBLE);
                holder.actionSheetView = (ImageView) navItemView.findViewById(R.id.action_sheet);
                holder.actionSheetView.setVisibility(View.INVISIBLE);
                holder.relatedView = (TextView) navItemView.findViewById(R.id.song_related);
                holder.nameView = (TextView) navItemView.findViewById(R.id.song_name);
                // Same share test as the click listener, so rows that will only show the dialog
                // are drawn in the fake-song colours.
                if (!mSongInfo.isFakeSong() && mSongInfo.canShare()) {
                    holder.nameView.setTextColor(normalSongColor);
                    holder.relatedView.setTextColor(normalSongerColor);
                } else {
                    holder.nameView.setTextColor(fakeSongColor);
                    holder.relatedView.setTextColor(fakeSongerColor);
                }
                holder.nameView.setText(mSongInfo.getName());
                // Secondary line reads "singer-album"; a null singer or album shows as the text
                // "null" through string concatenation.
                holder.relatedView.setText(mSongInfo.getSinger() + "-" + mSongInfo.getAlbum());
                return navItemView;
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            return null;
        }

        class DownloadItemHolder {
            ImageView playingView;
            TextView nameView;
            TextView relatedView;
            View actionSheetView;
        }
    }

    /**
     * Cursor-backed rows for the song list mode; static, so it reaches the activity only through
     * the static colour fields and the IMusicCursor passed to its constructor.
     */
    static class SongCursorAdapter extends CursorAdapterBase {
        int nameColumn;
        int singerColumn;
        int albumColumn;
        Cursor currentCursor;

        public SongCursorAdapter(Context context, IMusicCursor mCursor, int layout, Cursor c,
                                 String[] from, int[] to) {
            super(context, mCursor, layout, c, from, to);

        }

        /**
         * Caches column positions whenever the cursor changes; getColumnIndexOrThrow throws if the
         * name, singername or albumname column is missing.
         */
        @Override
        public void updateColumnIndices(Cursor c) {
            if (c != null) {
                nameColumn = c.getColumnIndexOrThrow(KEY_SONG_NAME);
                singerColumn = c.getColumnIndexOrThrow("singername");
                albumColumn = c.getColumnIndexOrThrow("albumname");
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View navItemView = super.newView(context, cursor, parent);
            SongItemHolder holder = new SongItemHolder();
            holder.playingView = (ImageView) navItemView.findViewById(R.id.playing);
            holder.playingView.setVisibility(View.INVISIBLE);
            holder.actionSheetView = (ImageView) navItemView.findViewById(R.id.action_sheet);
            holder.actionSheetView.setVisibility(View.INVISIBLE);
            holder.relatedView = (TextView) navItemView.findViewById(R.id.song_related);
            holder.nameView = (TextView) navItemView.findViewById(R.id.song_name);
            // One buffer per row view, reused on every bind so the song name is copied without
            // creating a new String each time.
            holder.nameBuffer = new CharArrayBuffer(100);
            navItemView.setTag(holder);
            return navItemView;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // A full SongInfo is parsed for each bound row only to decide the share colours below.
            SongInfo mSongInfo = SongInfoParser.parseSongInfo(cursor);
            SongItemHolder holder = (SongItemHolder) view.getTag();
            cursor.copyStringToBuffer(nameColumn, holder.nameBuffer);
            String singer = cursor.getString(singerColumn);
            String album = cursor.getString(albumColumn);
            // sizeCopied limits the text to the characters copied for this row, because the
            // buffer's array can be longer than the current name.
            holder.nameView.setText(holder.nameBuffer.data, 0, holder.nameBuffer.sizeCopied);
            holder.relatedView.setText(singer + "-" + album);
            if (!mSongInfo.isFakeSong() && mSongInfo.canShare()) {
                holder.nameView.setTextColor(normalSongColor);
                holder.relatedView.setTextColor(normalSongerColor);
            } else {
                holder.nameView.setTextColor(fakeSongColor);
                holder.relatedView.setTextColor(fakeSongerColor);
            }
            // Remembers the cursor most recently used for binding.
            currentCursor = cursor;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        class SongItemHolder {
            ImageView playingView;
            TextView nameView;
            TextView relatedView;
            CharArrayBuffer nameBuffer;
            ImageView actionSheetView;
        }
    }

    // 0: refresh the download list, 1: reload it from the download manager
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Locks with adapterLock so one message's clear-and-refill cannot overlap another
            // message's work on mDownloadAdapter.
            synchronized (adapterLock) {
                try {
                    switch (msg.what) {
                        case 0:
                            mDownloadAdapter.notifyDataSetChanged();
                            break;

                        case 1:
                            // The scroll position is saved before clear() empties the list and
                            // restored after the refill; for example, a saved (12, -8) brings row
                            // 12 back 8 px above the top.
                            saveListPosition();
                            mDownloadAdapter.clear();
                            DownloadManager_Songs mDownloadManager_Songs = (DownloadManager_Songs) AppContainer.getInstance(15);
                            Vector<AbstractDownloadTask> mDownloadTasks = mDownloadManager_Songs.getTaskList();
                            for (int i = 0; i < mDownloadTasks.size(); i++) {
                                mDownloadAdapter.add(mDownloadTasks.elementAt(i));
                            }
                            // Shows the empty view when the download manager returned no tasks,
                            // and shows the list again otherwise.
                            dealWithEmptyList(mDownloadAdapter.getCount() <= 0);
                            mDownloadAdapter.notifyDataSetChanged();
                            mListView.setSelectionFromTop(((DownloadManager_Songs) AppContainer.getInstance(15)).getListPosition(),
                                    ((DownloadManager_Songs) AppContainer.getInstance(15)).getListTop());
                            break;
                    }
                } catch (Exception e) {
                    // Any failure during a refresh or rebuild is logged here, and the list is left
                    // as it was at that point.
                    MLog.e("DownloadManager", e);
                }
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same exit path as the on-screen back button and consumes
        // the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backButtonPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPreThemeChanged() {
    }

    @Override
    public void onPostThemeChanged() {
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    @Override
    public int getSaveUIID() {
        // Returns this screen's fixed id, 26, to the base class.
        return 26;
    }
}
