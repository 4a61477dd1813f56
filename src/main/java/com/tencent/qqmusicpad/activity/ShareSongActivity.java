/*
 * Shows a share screen for either a song or a web item, chosen by the share-type extra, and passes
 * the user's pick to ShareManager. onCreate reads the intent extras, builds the fixed target rows
 * with getData, fills the header in initView and starts the cover load through AdImageLoader,
 * whose loadSuc callback posts to mHandler so upDateAlbumImg can crop and store the cover.
 * Whenever mExpandHandler receives MSG_UPDATA_EXPANDSHAREITEMS, it rebuilds the items from
 * ExpandShareItemsManager as extra list headers. Clicks pass through mProxyItemClickListener,
 * which can park a click while ShareManager.isSending is set, and then through mItemClickListener,
 * which calls sendToQQ or sendToWxAndExit or opens WeiboActivity. finish and onDestroy reset
 * static ShareManager state and detach every handler and listener this screen registered.
 */
package com.tencent.qqmusicpad.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.config.BroadcastActions;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.AlbumUrlConfig;
import com.tencent.qqmusiccommon.appconfig.AppRuntimeFlags;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.statistics.ExpandShareStatics;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.report.ErrorReporter;
import toast.ToastUtil;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.album.AlbumDetail;
import com.tencent.qqmusicpad.business.album.AlbumImageInfo;
import com.tencent.qqmusicpad.business.album.AlbumManager;
import com.tencent.qqmusicpad.business.javascriptbridge.JsBridgeHelper;
import com.tencent.qqmusicpad.business.share.ExpandShareItemsManager;
import com.tencent.qqmusicpad.business.share.ExpandShareItemsManager.ExpandShareItem;
import com.tencent.qqmusicpad.common.imagenew.base.AdImageLoader;
import com.tencent.qqmusicpad.common.imagenew.base.ViewRepaintListener;
import com.tencent.qqmusicpad.ui.QQMusicDialog;
import dialog.MessageDialog;
import com.tencent.qqmusicpad.wxapi.ShareManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the expand-share callback (onResult) and the image repaint callbacks (loadSuc and
 * loadFailed), so background results are posted back into this activity's main-thread handlers.
 */
public class ShareSongActivity extends BaseActivity implements ExpandShareItemsManager.ExpandShareManagerCallbackListener, ViewRepaintListener {

    private final String TAG;
    /**
     * Static and replaced on each onCreate that reaches its end; sendToQQ passes it to every
     * ShareManager QQ call.
     */
    public static Tencent mTencent = null;

    /**
     * Loader for the current cover. loadAlbumImage releases any previous loader before replacing
     * it, upDateAlbumImg reads its drawable, and onDestroy releases it.
     */
    private AdImageLoader mBitmapDrawableParam;
    private HashMap<String, Object> mDaMap;
    private SongInfo mSendSongInfo;
    private String mTransaction;
    private TextView mTitle;
    private View mContentView;
    private View mLoadView;
    private Button mBackBtn;
    private Context mContext;
    private boolean mIsThirdPart;
    private ListView mListView;
    private View mShareSongInfo;
    private ArrayList<View> mHeaderViews;
    private View mLoadingViewForSongkey;
    /**
     * Square-cropped cover set by upDateAlbumImg. sendToWxAndExit turns its bitmap into the share
     * thumbnail and falls back to the default album resource when it is null.
     */
    private BitmapDrawable mAlbumDrawable;

    private boolean hasExpandShareItems;
    private String mtAlbumUrl;
    /**
     * True only when the share-type extra equals 1. It selects the web branch in initView,
     * getData, sendToQQ, sendToWxAndExit and the QZone path.
     */
    private boolean IsShareWeb = false;
    /**
     * Holds only the items whose isShown() is true. mExpandHandler refills it, and it stays empty
     * when there is no song, so web shares get no expand items.
     */
    private ArrayList<Object> mExpandShareDatas;
    private ExpandShareItem currentExpandShareItemModel;

    /**
     * Index order matters: getData picks icons by position (0 and 1 for the two Weixin rows, 2 for
     * QZone, 3 for QQ friend), so reordering this array means changing getData too.
     */
    private int shareImg[] = {
            R.drawable.weixin,
            R.drawable.weixin_friend,
            R.drawable.qzone,
            R.drawable.share_qq_friend
            };

    /**
     * Becomes true in loadSuc, or in initView when type 7 decodes its local image. The Weixin
     * targets share at once when it is true; otherwise they show a loading dialog and wait
     * HANDLE_LOADING_ALBUM_TIMEOUT milliseconds first.
     */
    private boolean albumSucc = false;
    /**
     * Records which Weixin target started the delayed send, so the HANDLE_LOADED_ALBUM_WX_IMG case
     * can call sendToWxAndExit with 1 when set and 0 otherwise.
     */
    private boolean timeLine = false;

    private MyAdapter mAdapter;
    /**
     * Built once in onCreate by getData. MyAdapter reads each map's "img" resource id and "info"
     * text by row position.
     */
    private List<Map<String, Object>> mListArray;
    /**
     * Serialises the bodies of sendToQQ and sendToWxAndExit.
     */
    private final Object lock = new Object();
    /**
     * Row indexes counted after the list headers, in the order getData adds rows: QQ friend 0,
     * Weixin friend 1, Weixin friend group 2, QZone 3.
     */
    public static final int SHARE_QQ_FRIEND = 0;
    public static final int SHARE_WX_FRIEND = 1;
    public static final int SHARE_WX_TIMELINE = 2;
    public static final int SHARE_QZONE = 3;
    /**
     * Value 1 is the same literal onCreate compares the share-type extra against to enable web
     * mode.
     */
    public static final int SHARE_TYPE_WEB_URL = 1;
    public static final int SHARE_TYPE_BILL_LIST_URL = 2;
    private static final String WXDOWNLOADLINK = "http://weixin.qq.com";
    private AlbumManager mAlbumManager = new AlbumManager();
    /**
     * AlbumDetail used for the AlbumManager lookup. It is set only on the path where the song has
     * no usable album id, and mAlbumManagerHandler repeats the lookup with it.
     */
    private AlbumDetail input;

    /**
     * The ShareWeb_ fields are read from extras only in web mode. Title, subtitle and text are
     * trimmed, and the picture is either loaded through loadAlbumImage or, for list type 7,
     * decoded as a local file.
     */
    private String ShareWeb_Pic = null;
    private String ShareWeb_Title = null;
    private String ShareWeb_subTitle = null;
    private String ShareWeb_Text = null;
    private String ShareWeb_Share_Url = null;
    /**
     * The intent's own extras Bundle. The QZone path writes the list type and song into this same
     * object before forwarding it.
     */
    private Bundle shareBundle;
    private Bundle shareParams;

    /**
     * Stays -1 in song mode, so every switch on it falls to its default branch. In web mode it
     * comes from the extras and defaults to 0 when missing.
     */
    private int shareListType = -1;

    private ShareManager mShareManager;

    /**
     * The handler codes 4 to 8 must stay clear of 0 and 1, which mHandler maps to showWXDldDialog.
     * HANDLE_LOADING_ALBUM_TIMEOUT is a delay of 5000 milliseconds, not a message code.
     */
    public static final int HANDLE_REPAINT_SENDSONGUI_TYPE = 4;
    public static final int HANDLE_REPAINT_ALBUM_IMG = 5;
    public static final int HANDLE_LOADING_ALBUM_TIMEOUT = 5000;
    public static final int HANDLE_LOADED_ALBUM_WX_IMG = 6;
    public static final int HANDLE_LOADING_ALBUM_IMG = 7;
    public static final int HANDLE_LOADED_ALBUM_QQ_IMG = 8;
    /**
     * what value for a parked click message; mDealSongKeyHandler handles it.
     */
    public static final int DELAY_CLICK_EVENT = 17;

    /**
     * Captures the four onItemClick arguments, so a parked click can later be replayed through
     * mItemClickListener with exactly the same values.
     */
    public static class ItemClickListenerHolder {
        AdapterView<?> parent;
        View view;
        int position;
        long id;
    }

    /**
     * OK button of the expand-share dialog. It relies on mItemClickListener having set
     * currentExpandShareItemModel before the dialog opens, and it opens the item's detail URL with
     * its title in MiniPlayerWebViewActivity.
     */
    protected View.OnClickListener expandShareOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ExpandShareItem item = currentExpandShareItemModel;
            Intent intent = new Intent(mContext, MiniPlayerWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", item.getShareTitle());
            bundle.putString("url", item.getDetailUrl());
            intent.putExtras(bundle);
            gotoActivity(intent, 2);
        }
    };
    /**
     * Public statics used for parked clicks. mProxyItemClickListener locks SLOCKFORSONGKEY, and
     * the Message and Handler are held through weak references, so these statics do not keep the
     * activity's views alive.
     */
    public static final Object SLOCKFORSONGKEY = new Object();
    public static WeakReference<Message> sForDelay;
    public static WeakReference<Handler> sDealSongKeyHandler;
    private Message mMsgForDelayClick;

    /**
     * Ignores msg.what. Each message from AlbumManager repeats the lookup for input and starts a
     * cover load when info is returned. It is added in onCreate and removed in onDestroy.
     */
    private Handler mAlbumManagerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AlbumImageInfo albumUrlInfo = mAlbumManager.getAlbumImageInfo(input, true);
            if (albumUrlInfo != null) {
                loadAlbumImage(albumUrlInfo.url, albumUrlInfo.path);
            }
            MLog.i(TAG, "mAlbumManagerHandler return");
        }
    };

    /**
     * Only sets defaults; onCreate reassigns most of these fields.
     */
    public ShareSongActivity() {
        TAG = "ShareSongActivity";
        mSendSongInfo = null;
        mTransaction = null;
        mListView = null;
        mShareSongInfo = null;
        mContentView = null;
        mLoadView = null;
        hasExpandShareItems = false;
        mIsThirdPart = false;
        mtAlbumUrl = null;
        mExpandShareDatas = null;
        mHeaderViews = null;
        currentExpandShareItemModel = null;
        mAdapter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the activity to be started with extras; getExtras() is dereferenced directly.
        int clrType = getIntent().getExtras().getInt(BroadcastActions.KEY_SHARE_TYPE);
        shareBundle = getIntent().getExtras();
        // Only 1 selects web mode. Any other value, including a missing key (which getInt reads as
        // 0), falls into song mode.
        if(clrType == 1)
        {
            IsShareWeb = true;
            ShareWeb_Pic = this.getIntent().getExtras().getString(BroadcastActions.KEY_SHARE_PIC);
            ShareWeb_Title = this.getIntent().getExtras().getString(BroadcastActions.KEY_SHARE_TITLE);
            if (ShareWeb_Title != null) {
                ShareWeb_Title = ShareWeb_Title.trim();
            }
            ShareWeb_subTitle = this.getIntent().getExtras().getString(BroadcastActions.KEY_SHARE_SUBTITLE);
            if (ShareWeb_subTitle != null) {
                ShareWeb_subTitle = ShareWeb_subTitle.trim();
            }
            ShareWeb_Text = this.getIntent().getExtras().getString(BroadcastActions.KEY_SHARE_TEXT);
            if (ShareWeb_Text != null) {
                ShareWeb_Text = ShareWeb_Text.trim();
            }
            ShareWeb_Share_Url = this.getIntent().getExtras().getString(BroadcastActions.KEY_SHARE_URL);
            // A missing list type reads as 0, which no case matches, so later switches use their
            // default branches.
            shareListType = this.getIntent().getExtras().getInt(BroadcastActions.KEY_SHARE_LIST_TYPE);
        }
        else
        {
            new ClickStatistics(6081);
            mSendSongInfo = (SongInfo) this.getIntent().getExtras().getParcelable("songInfo");
        }

        setContentView(R.layout.share_song_activity);

        mContext = this;

        // getData runs after the extras are read, because both its row labels and the QZone row
        // depend on the share mode read above.
        mListArray = getData();
        mHeaderViews = new ArrayList<View>();
        mExpandShareDatas = new ArrayList<Object>();
        mAdapter = new MyAdapter(mContext);
        // The ShareManager comes from AppContainer and is handed mHandler; onDestroy sets it back
        // to null.
        mShareManager = (ShareManager) AppContainer.getInstance(49);
        mShareManager.setHandler(mHandler);
        mAlbumManager.addHandler(mAlbumManagerHandler);
        mIsThirdPart = getIntent().getBooleanExtra("isThirdPart", false);
        // Outside third-party mode the source URL is cleared, so mTransaction is null. A
        // third-party caller's source URL is kept and later passed to shareSong.
        if (!mIsThirdPart) {
            mShareManager.setSourceUrl((String) null);
        }
        mTransaction = mShareManager.getSourceUrl();

        // The song is read again in both modes, so a web share may also carry one. sendToQQ type 8
        // and the expand items use it.
        mSendSongInfo = (SongInfo) this.getIntent().getExtras().getParcelable("songInfo");
        AppRuntimeFlags.isThirdPart = mIsThirdPart;
        albumSucc = false;
        initView();
        if(IsShareWeb)
        {
            // Type 7 skips the remote load, because initView already decoded and square-cropped
            // the local file and set albumSucc.
            if(ShareWeb_Pic != null && !(shareListType == 7))
            {
                loadAlbumImage(ShareWeb_Pic,null);
            }
        }
        else
        {
            if(mSendSongInfo == null)
            {
                // In song mode without a song, this returns before mTencent and
                // sDealSongKeyHandler are assigned.
                return;
            }

            // A song whose album id is -1 or 0 goes through the AlbumManager lookup; any other id
            // gets its cover URL directly from AlbumUrlConfig.
            if(mSendSongInfo.getAlbumId() != -1 && mSendSongInfo.getAlbumId() != 0)
            {
                mtAlbumUrl = AlbumUrlConfig.getAlbumUrl(mSendSongInfo);
                loadAlbumImage(mtAlbumUrl,null);
                MLog.d(TAG, "AlbumId :" + mtAlbumUrl);
            }
            else
            {
                // A null result here means the cover is not known yet; mAlbumManagerHandler
                // retries the lookup when AlbumManager posts back.
                input = new AlbumDetail(mSendSongInfo);
                AlbumImageInfo albumUrlInfo = mAlbumManager.getAlbumImageInfo(input,true);
                if(albumUrlInfo != null)
                {
                    loadAlbumImage(albumUrlInfo.url,albumUrlInfo.path);
                }
            }
        }

        mTencent = Tencent.createInstance(ShareManager.QQ_APP_ID, getApplicationContext());
        // Weak reference only, so the static field does not keep this activity's handler reachable
        // after it is gone.
        sDealSongKeyHandler = new WeakReference<Handler>(mDealSongKeyHandler);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        ShareManager.sSongKey = null;
        ShareManager.sJumpUrl = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ExpandShareItemsManager) AppContainer.getInstance(54)).removeListener(this);
        ShareManager.setAppId("");
        mShareManager.setHandler((Handler) null);
        mAlbumManager.removeHandler(mAlbumManagerHandler);
        mHandler.removeMessages(HANDLE_LOADED_ALBUM_WX_IMG);
        mAlbumManager.release();
        if (mBitmapDrawableParam != null) {
            mBitmapDrawableParam.release();
            mAlbumDrawable = null;
        }
        ShareManager.isSending.set(false);
    }

    /**
     * Releases any previous loader and shows the default cover before starting a 600 by 600 load
     * with this activity as listener; the result arrives through loadSuc. path may be null.
     */
    private void loadAlbumImage(String url,String path) {
        MLog.e(TAG, "URL=" + url);
        if (mBitmapDrawableParam != null) {
            mBitmapDrawableParam.release();
            mAlbumDrawable = null;
            mAlbumPic.setImageResource(R.drawable.default_mini_album);
        }
        mBitmapDrawableParam = new AdImageLoader(mContext, this, url, path, 600, 600, false);
        mBitmapDrawableParam.load();
    }

    /**
     * Rebuilds the headers as song info, then one selectable view per expand item, then a divider
     * when at least one item exists. The adapter is detached first because older ListView versions
     * reject addHeaderView after setAdapter. Example: two items give 1 + 2 + 1 = 4 headers, so
     * position 5 maps to fixed row 1.
     */
    private void initExpandShareViews() {
        for (View view : mHeaderViews) {
            mListView.removeHeaderView(view);
        }
        mHeaderViews.clear();
        mListView.setAdapter(null);
        mListView.setOnItemClickListener(null);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Song info is a non-selectable header, so taps on it never reach the click listeners.
        mListView.addHeaderView(mShareSongInfo, null, false);
        mHeaderViews.add(mShareSongInfo);
        hasExpandShareItems = true;
        if (hasExpandShareItems) {
            int size = mExpandShareDatas.size();
            for (int i = 0; i < size; i++) {
                ExpandShareItem item = (ExpandShareItem) mExpandShareDatas.get(i);
                View view = inflater.inflate(R.layout.share_list_item, null);
                ExpandShareViewHolder holder = new ExpandShareViewHolder();
                view.setBackgroundColor(getResources().getColor(R.color.white));
                holder.miniAlbum = (ImageView) view.findViewById(R.id.mini_album);
                holder.titleText = (TextView) view.findViewById(R.id.line1);
                holder.divider = (ImageView) view.findViewById(R.id.share_item_divider);
                holder.item = item;
                view.setTag(holder);
                holder.titleText.setText(item.getShareTitle());
                holder.miniAlbum.setBackgroundResource(R.drawable.recommend);
                ((ImageLoader) AppContainer.getInstance(2)).loadImage(item.getPicUrl(), holder.miniAlbum, R.drawable.recommend);
                // Only the last expand item hides its divider; the separate divider view added
                // below closes the section.
                if (i == size - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                // Selectable header, so its click arrives with a position below
                // getHeaderViewsCount() and mItemClickListener reads the holder from the tag.
                mListView.addHeaderView(view);
                mHeaderViews.add(view);
            }
            if (size > 0) {
                View view = inflater.inflate(R.layout.share_list_divider, null);
                mListView.addHeaderView(view, null, false);
                mHeaderViews.add(view);
            }
        }
        // The listener and adapter are reattached only after all headers are in place.
        mListView.setOnItemClickListener(mProxyItemClickListener);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the title bar and list, inflates the loading stub and the song-info header
     * (initExpandShareViews adds it to the list later) and registers this activity with
     * ExpandShareItemsManager. It then fills the header per list type and decides the loading
     * state.
     */
    private void initView() {
        mTitle = (TextView) findViewById(R.id.titleTextView);
        mTitle.setText(R.string.context_menu_send_song);
        mBackBtn = (Button) findViewById(R.id.topButton);
        mBackBtn.setOnClickListener(mBackButtonListener);
        findViewById(R.id.leftControlLayout).setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setText(R.string.back_close_txt);
        mListView = (ListView) findViewById(R.id.shareListView);
        mListView.setDivider(null);
        mContentView = findViewById(R.id.contentView);
        mLoadView = ((ViewStub) findViewById(R.id.viewstub_loading_view)).inflate();
        mListView.setAdapter(null);
        mShareSongInfo = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.share_song_info, null);
        ((ExpandShareItemsManager) AppContainer.getInstance(54)).addListener(this);
        TextView textView1 = (TextView) mShareSongInfo.findViewById(R.id.singerName);
        TextView textView2 = (TextView) mShareSongInfo.findViewById(R.id.songName);
        mAlbumPic = (ImageView) mShareSongInfo.findViewById(R.id.albumPic);

        // Same view as mTitle, since both are looked up by titleTextView.
        TextView tv = (TextView) findViewById(R.id.titleTextView);

        if (IsShareWeb) {
            tv.setText(R.string.common_pop_menu_share_web);

            // Cases differ in the title string and in which of Text and Title fill the first and
            // second header lines; case 2 and case 5, for example, place them in opposite lines.
            switch (shareListType) {
                case 1:
                    new ClickStatistics(6041);
                    if (ShareWeb_Text != null) {
                        textView1.setText(ShareWeb_Text);
                    }
                    if (ShareWeb_Title != null) {
                        textView2.setText(ShareWeb_Title);
                    }
                    break;
                case 2:
                    new ClickStatistics(6037);
                    tv.setText(R.string.common_pop_menu_share_theme);
                    if (ShareWeb_Title != null) {
                        textView1.setText(ShareWeb_Title);
                    }
                    if (ShareWeb_Text != null) {
                        textView2.setText(ShareWeb_Text);
                    }
                    break;
                case 3:
                    new ClickStatistics(6033);
                    tv.setText(R.string.common_pop_menu_share_album);
                    if (ShareWeb_Text != null) {
                        textView1.setText(ShareWeb_Text);
                    }
                    if (ShareWeb_Title != null) {
                        textView2.setText(ShareWeb_Title);
                    }
                    break;
                case 4:
                    tv.setText(R.string.common_pop_menu_share_topic);
                    if (ShareWeb_Text != null) {
                        textView1.setText(ShareWeb_Text);
                    }
                    if (ShareWeb_Title != null) {
                        textView2.setText(ShareWeb_Title);
                    }
                    break;
                case 5:
                    new ClickStatistics(6051);
                    tv.setText(R.string.common_pop_menu_share_theme);
                    if (ShareWeb_Title != null) {
                        textView2.setText(ShareWeb_Title);
                    }
                    if (ShareWeb_Text != null) {
                        textView1.setText(ShareWeb_Text);
                    }
                    break;
                case 6:
                    mTitle.setText(R.string.context_menu_send_mv);
                    if (ShareWeb_Text != null) {
                        textView1.setText(ShareWeb_Text);
                    }
                    if (ShareWeb_Title != null) {
                        textView2.setText(ShareWeb_Title);
                    }
                    break;
                // Treats ShareWeb_Pic as a local file and crops a centred square. Example: 800 by
                // 600 gives size 600, x = (800 - 600) / 2 = 100, y = 0. A successful crop sets
                // albumSucc, so Weixin shares need no wait.
                case 7:
                    tv.setText(ShareWeb_Title);
                    textView1.setVisibility(View.GONE);
                    textView2.setText(ShareWeb_Text);
                    if (!TextUtils.isEmpty(ShareWeb_Pic)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(ShareWeb_Pic);
                        if (bitmap != null) {
                            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                            if (size > 0) {
                                mAlbumPic.setImageBitmap(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2
                                        , (bitmap.getHeight() - size) / 2, size, size));
                                albumSucc = true;
                            }
                        }
                    }
                    break;
                default:
                    if (ShareWeb_Text != null) {
                        textView1.setText(ShareWeb_Text);
                    }
                    if (ShareWeb_Title != null) {
                        textView2.setText(ShareWeb_Title);
                    }
                    break;
            }
        } else {
            if (mSendSongInfo != null) {
                if (mSendSongInfo.getSinger() != null) {
                    textView1.setText(mSendSongInfo.getSinger());
                }
                if (mSendSongInfo.getName() != null) {
                    textView2.setText(mSendSongInfo.getName());
                }
            }
        }

        // Expand items are considered only when a song is present. States 2 and 32 also request
        // the items, and 2, 32 and 8 show the loading view. Every branch queues
        // MSG_UPDATA_EXPANDSHAREITEMS, whose handler shows mContentView again and rebuilds the
        // headers from the items available at that moment.
        if (mSendSongInfo != null) {
            ExpandShareItemsManager manager = (ExpandShareItemsManager) AppContainer.getInstance(54);
            int state = manager.getState();
            if (2 == state || 32 == state) {
                mContentView.setVisibility(View.GONE);
                mLoadView.setVisibility(View.VISIBLE);
                mExpandHandler.sendEmptyMessage(MSG_UPDATA_EXPANDSHAREITEMS);
                manager.requestShareItems();
            } else if (8 == state) {
                mContentView.setVisibility(View.GONE);
                mLoadView.setVisibility(View.VISIBLE);
                mExpandHandler.sendEmptyMessage(MSG_UPDATA_EXPANDSHAREITEMS);
            } else {
                mExpandHandler.sendEmptyMessage(MSG_UPDATA_EXPANDSHAREITEMS);
            }
        } else {
            mExpandHandler.sendEmptyMessage(MSG_UPDATA_EXPANDSHAREITEMS);
        }
    }

    /**
     * Cover view inside the song-info header, written by initView, loadAlbumImage and
     * upDateAlbumImg.
     */
    private ImageView mAlbumPic;

    @Override
    public void onResult(int param) {
        mExpandHandler.sendEmptyMessage(MSG_UPDATA_EXPANDSHAREITEMS);
    }

    private final int MSG_UPDATA_EXPANDSHAREITEMS = 11;
    /**
     * Built with the no-argument Handler constructor during activity construction, so it runs on
     * the main looper. It keeps only shown items and only with a song, then rebuilds all headers.
     */
    private Handler mExpandHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATA_EXPANDSHAREITEMS) {
                mContentView.setVisibility(View.VISIBLE);
                mLoadView.setVisibility(View.GONE);
                ExpandShareItemsManager manager = (ExpandShareItemsManager) AppContainer.getInstance(54);
                ArrayList<ExpandShareItem> datas = manager.getShareItems();
                mExpandShareDatas.clear();
                if (mSendSongInfo != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        ExpandShareItem tmpItem = datas.get(i);
                        if (tmpItem.isShown()) {
                            mExpandShareDatas.add(tmpItem);
                        }
                    }
                }
                initExpandShareViews();
            }
        }
    };

    /**
     * Set as the tag of each expand header view; mItemClickListener reads item back from it when
     * the header is tapped.
     */
    class ExpandShareViewHolder {
        Object item;
        ImageView miniAlbum;
        TextView titleText;
        ImageView divider;
    }

    /**
     * Explicitly bound to the main looper. On DELAY_CLICK_EVENT it hides the waiting view,
     * restores the list and replays the parked click through mItemClickListener, dropping any
     * throwable.
     */
    private Handler mDealSongKeyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DELAY_CLICK_EVENT) {
                if (mLoadingViewForSongkey != null && mLoadingViewForSongkey.getVisibility() != View.GONE) {
                    mLoadingViewForSongkey.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                ItemClickListenerHolder listenHolder = (ItemClickListenerHolder) msg.obj;
                if (listenHolder != null) {
                    try {
                        mItemClickListener.onItemClick(listenHolder.parent, listenHolder.view, listenHolder.position, listenHolder.id);
                    } catch (Throwable e) {
                    }
                }
            }
        }
    };

    /**
     * Taps on headers give a negative index and are never parked. App types 100001 and 100002
     * force the index to the single row getData builds for them. Example with only the song-info
     * header: position 2 gives index 1, which is SHARE_WX_FRIEND and is parked while isSending is
     * set.
     */
    private AdapterView.OnItemClickListener mProxyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            synchronized (SLOCKFORSONGKEY) {
                int index = position - mListView.getHeaderViewsCount();
                switch (ShareManager.getAppType()) {
                    case 100001:
                        index = SHARE_WX_FRIEND;
                        break;
                    case 100002:
                        index = SHARE_QZONE;
                        break;
                }
                // While a song key is still pending, the click is parked and replayed later by mDealSongKeyHandler
                if (mSendSongInfo != null && ShareManager.isSending.get() && (index == SHARE_WX_FRIEND || index == SHARE_WX_TIMELINE || index == SHARE_QQ_FRIEND)) {
                    // The waiting view is inflated once on first need and reused afterwards.
                    if (mLoadingViewForSongkey == null) {
                        mLoadingViewForSongkey = ((ViewStub) findViewById(R.id.viewstub_loading_view_forwaitingsongkey)).inflate();
                    }
                    if (mLoadingViewForSongkey.getVisibility() != View.VISIBLE) {
                        mLoadingViewForSongkey.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                    ItemClickListenerHolder listenHolder = new ItemClickListenerHolder();
                    listenHolder.parent = parent;
                    listenHolder.view = view;
                    listenHolder.position = position;
                    listenHolder.id = id;
                    // The message is not sent here. Each parked click replaces the previous one,
                    // so only the latest click is kept, and sForDelay points at it.
                    mMsgForDelayClick = Message.obtain();
                    mMsgForDelayClick.what = DELAY_CLICK_EVENT;
                    mMsgForDelayClick.obj = listenHolder;
                    sForDelay = new WeakReference<Message>(mMsgForDelayClick);
                } else {
                    try {
                        mItemClickListener.onItemClick(parent, view, position, id);
                    } catch (Throwable e) {
                        MLog.e(TAG, e);
                    }
                }
            }
        }
    };

    /**
     * Handles taps on expand-item headers (position below the header count) and on the fixed
     * target rows, including clicks replayed from mDealSongKeyHandler.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < mListView.getHeaderViewsCount()) {
                ExpandShareViewHolder holder = (ExpandShareViewHolder) view.getTag();
                if (holder == null) {
                    return;
                }
                ExpandShareItem shareItem = (ExpandShareItem) holder.item;
                if (shareItem == null) {
                    return;
                }
                currentExpandShareItemModel = shareItem;

                String musicUin = UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();

                // A uin of length 1 sends the user to LoginActivity instead of opening the dialog.
                // The QZone branch below uses the same check.
                if (musicUin.length() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    gotoActivity(intent);
                } else if (NetworkUtil.isConnected()) {
                    // Expand items exist only when a song is present, so mSendSongInfo is non-null
                    // here.
                    new ExpandShareStatics(shareItem.getKeyId(), shareItem.getType(), mSendSongInfo.getId());
                    try {
                        // The dialog's OK button runs expandShareOkListener with the item stored
                        // just above. Outside touches cannot cancel it, and any exception while
                        // showing it is swallowed.
                        MessageDialog dlg = ((BaseActivity) mContext).showMessageDialog(shareItem.getSuccessTitle(), shareItem.getSuccessContent(), R.string.dialog_message_share_show, R.string.dialog_message_share_ok, expandShareOkListener, null, false);
                        if (dlg != null) {
                            dlg.setCanceledOnTouchOutside(false);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    showToast(R.drawable.toast_three_tangle_img, getResources().getString(R.string.send_song_to_hot_fail_no_net));
                }
            } else {
                // Converts to a fixed-row index with the same app-type override as the proxy, so
                // the proxy and this switch agree on the target.
                position = position - mListView.getHeaderViewsCount();

                switch (ShareManager.getAppType()) {
                    case 100001:
                        position = SHARE_WX_FRIEND;
                        break;
                    case 100002:
                        position = SHARE_QZONE;
                        break;
                }

                int StatisticType = -1;
                switch (position) {
                    case SHARE_QQ_FRIEND:
                        StatisticType = SHARE_QQ_FRIEND;
                        try {
                            sendToQQ();
                        } catch (Exception e) {
                        }
                        break;
                    case SHARE_WX_FRIEND:
                        StatisticType = SHARE_WX_FRIEND;
                        try {
                            timeLine = false;

                            // Without a cover, the loading dialog appears at once and the send is
                            // posted after 5000 milliseconds whether or not the cover arrives by
                            // then. HANDLE_LOADED_ALBUM_WX_IMG then reads timeLine to pick the
                            // target.
                            if (albumSucc) {
                                if (mShareManager.registerWeixin(true)) {
                                    sendToWxAndExit(0);
                                }
                            } else {
                                mHandler.sendEmptyMessage(HANDLE_LOADING_ALBUM_IMG);
                                mHandler.sendEmptyMessageDelayed(HANDLE_LOADED_ALBUM_WX_IMG, HANDLE_LOADING_ALBUM_TIMEOUT);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case SHARE_WX_TIMELINE:
                        StatisticType = SHARE_WX_TIMELINE;
                        try {
                            timeLine = true;
                            if (albumSucc) {
                                if (mShareManager.registerWeixin(true)) {
                                    sendToWxAndExit(1);
                                }
                            } else {
                                mHandler.sendEmptyMessage(HANDLE_LOADING_ALBUM_IMG);
                                mHandler.sendEmptyMessageDelayed(HANDLE_LOADED_ALBUM_WX_IMG, HANDLE_LOADING_ALBUM_TIMEOUT);
                            }
                            SongInfo song = mSendSongInfo;
                        } catch (Exception e) {
                        }

                        break;
                    case SHARE_QZONE:
                        StatisticType = SHARE_QZONE;
                        try {
                            // b is the same Bundle object as shareBundle, so the list type put
                            // here also changes the extras forwarded below.
                            Bundle b = shareBundle;
                            switch (shareListType) {
                                case 1:
                                    b.putInt(BroadcastActions.KEY_SHARE_LIST_TYPE, 1);
                                    new ClickStatistics(6044);
                                    break;

                                case 2:
                                    b.putInt(BroadcastActions.KEY_SHARE_LIST_TYPE, 2);
                                    new ClickStatistics(6040);
                                    break;

                                case 3:
                                    b.putInt(BroadcastActions.KEY_SHARE_LIST_TYPE, 3);
                                    new ClickStatistics(6036);
                                    break;

                                case 4:
                                    b.putInt(BroadcastActions.KEY_SHARE_LIST_TYPE, 4);
                                    break;

                                case 5:
                                    b.putInt(BroadcastActions.KEY_SHARE_LIST_TYPE, 5);
                                    new ClickStatistics(6054);
                                    break;

                                case 6:
                                    new ClickStatistics(6048);
                                    b.putInt(BroadcastActions.KEY_SHARE_LIST_TYPE, 6);
                                    break;
                                case 9:
                                    b.putInt(BroadcastActions.KEY_SHARE_LIST_TYPE, 9);
                                    break;
                                default:
                                    break;
                            }
                            // Only finishes and opens WeiboActivity when logged in by the
                            // uin-length rule; otherwise this screen stays open behind
                            // LoginActivity.
                            if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() == 1) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, LoginActivity.class);
                                gotoActivity(intent);
                            } else {
                                finish();
                                Intent intent = new Intent();
                                intent.setClass(mContext, WeiboActivity.class);
                                // Web mode forwards the whole extras bundle. Song mode adds
                                // songInfo to b, which is that same bundle.
                                if (IsShareWeb && shareBundle != null) {
                                    intent.putExtras(shareBundle);
                                }
                                else if (mSendSongInfo != null && b != null) {
                                    b.putParcelable("songInfo", mSendSongInfo);
                                    intent.putExtras(b);
                                }
                                gotoActivity(intent, 2);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                }

                // Only the four known targets report a result, with the target index as the second
                // argument. The back path reports 1 and -1 instead.
                if (StatisticType >= 0) {
                    ((JsBridgeHelper) AppContainer.getInstance(10)).onShareResult(0, StatisticType);
                }
                // For list type 6, the screen also finishes after any fixed-row tap when
                // registerWeixin(false) returns true.
                if (shareListType == 6) {
                    if (mShareManager.registerWeixin(false)) {
                        finish();
                    }
                }
            }
        }
    };

    private View.OnClickListener mBackButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backButtonPressed();
        }
    };


    /**
     * Created on the main thread, and every case runs inside a catch-all, so failures while
     * sharing are silently dropped.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                    case 1:
                        showWXDldDialog();
                        break;
                    case HANDLE_REPAINT_SENDSONGUI_TYPE:
                        // Posted by upDateAlbumImg when the loader has no drawable yet; it
                        // restarts the same loader.
                        mBitmapDrawableParam.load();
                        break;
                    case HANDLE_REPAINT_ALBUM_IMG:
                        MLog.i(TAG, "updateAlbum!!!");
                        upDateAlbumImg();
                        break;
                    case HANDLE_LOADED_ALBUM_WX_IMG:
                        MLog.i(TAG, "endTime:" + String.valueOf(System.currentTimeMillis()));
                        ((BaseActivity) mContext).closeSetLoadingDialog();
                        if (timeLine) {
                            if (mShareManager.registerWeixin(true)) {
                                sendToWxAndExit(1);
                            }

                        } else {
                            if (mShareManager.registerWeixin(true)) {
                                sendToWxAndExit(0);
                            }
                        }

                        break;
                    case HANDLE_LOADING_ALBUM_IMG:
                        MLog.i(TAG, "sartTime:" + String.valueOf(System.currentTimeMillis()));
                        ((BaseActivity) mContext).showSetLoadingDialog(mContext.getString(R.string.wx_loading_album));
                        break;
                    case HANDLE_LOADED_ALBUM_QQ_IMG:
                        sendToQQ();
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Row order must match the SHARE_ index constants. A positive app type yields a single row:
     * Weixin friend for 100001, QZone for 100002. Otherwise four rows are built, or three for list
     * type 7, which drops QZone. mDaMap is only scratch space for each row.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int mShareMode = ShareManager.getAppType();

        if (mShareMode > 0) {
            mDaMap = new HashMap<String, Object>();
            switch (mShareMode) {
                case 100001:
                    mDaMap.put("info", this.getResources().getString(R.string.send_song_to_wx_friend));
                    mDaMap.put("img", shareImg[0]);
                    break;
                case 100002:
                    mDaMap.put("info", this.getResources().getString(R.string.send_song_to_qzone_weibo));
                    mDaMap.put("img", shareImg[2]);
                    break;
            }
            list.add(mDaMap);

        } else {
            mDaMap = new HashMap<String, Object>();
            if (!IsShareWeb) {
                mDaMap.put("info", this.getResources().getString(R.string.send_song_to_qq_friend));
            } else {
                mDaMap.put("info", this.getResources().getString(R.string.context_menu_share_qq));
            }
            mDaMap.put("img", shareImg[3]);
            list.add(mDaMap);

            mDaMap = new HashMap<String, Object>();
            if (IsShareWeb) {
                mDaMap.put("info", this.getResources().getString(R.string.context_menu_share_weixin));
            } else {
                mDaMap.put("info", this.getResources().getString(R.string.send_song_to_wx_friend));
            }
            mDaMap.put("img", shareImg[0]);
            list.add(mDaMap);

            mDaMap = new HashMap<String, Object>();
            mDaMap.put("info", this.getResources().getString(R.string.send_song_to_wx_friend_group));
            mDaMap.put("img", shareImg[1]);
            list.add(mDaMap);

            if (shareListType != 7) {
                mDaMap = new HashMap<String, Object>();
                mDaMap.put("info", this.getResources().getString(R.string.send_song_to_qzone_weibo));
                mDaMap.put("img", shareImg[2]);
                list.add(mDaMap);
            }
        }

        return list;
    }

    /**
     * Picks a title and brief for the web list type from the ShareWeb_ fields and fixed text
     * literals. Type 7 goes to shareMusicToQq with the local picture, type 6 wraps the brief into
     * an MV description, and other web types go to shareLinkToQq. Song mode goes to shareSongToQq.
     */
    private void sendToQQ() {

        if (!IsShareWeb && mSendSongInfo == null) {
            MLog.e(TAG, "songInfo null!!");
            return;
        }

        String browseOrBrief = null;
        String title = null;

        switch (shareListType) {
            case 1:
                title = ShareWeb_Title;
                browseOrBrief = "QQ\u97f3\u4e50\u699c\u5355";
                new ClickStatistics(6065);
                break;
            case 2:
                title = ShareWeb_Text;
                browseOrBrief = "\u6765\u81ea" + ShareWeb_Title + "\u7684\u6b4c\u5355";
                new ClickStatistics(6064);
                break;
            case 3:
                title = ShareWeb_Title;
                browseOrBrief = "\u6765\u81ea" + ShareWeb_Text + "\u7684\u4e13\u8f91(" + ShareWeb_subTitle + ")";
                new ClickStatistics(6063);
                break;
            case 4:
                title = ShareWeb_Title;
                browseOrBrief = ShareWeb_Text;
                break;
            case 5:
                title = ShareWeb_Title;
                browseOrBrief = "\u6765\u81ea" + ShareWeb_Text + "\u7684\u6b4c\u5355";
                new ClickStatistics(6068);
                break;
            case 6:
                title = ShareWeb_Title;
                browseOrBrief = ShareWeb_Text;
                new ClickStatistics(6066);
                break;
            case 7:
                title = ShareWeb_Title;
                browseOrBrief = ShareWeb_Text;
                break;
            case 9:
                title = ShareWeb_Title;
                browseOrBrief = ShareWeb_Text;
                break;
        }
        synchronized (lock) {
            try {
                if (IsShareWeb) {
                    // Missing fields are only logged; the share call below still runs.
                    if (ShareWeb_Title == null || browseOrBrief == null || ShareWeb_Share_Url == null) {
                        MLog.e(TAG, "Share web err!!");
                    }
                    if (shareListType == 7) {
                        this.mShareManager.shareMusicToQq(title, browseOrBrief, ShareWeb_Pic, (ShareSongActivity) mContext, mTencent);
                    } else if (shareListType == 6) {
                        String descrpition = "\u6765\u81ea" + browseOrBrief + "\u7684MV";
                        this.mShareManager.shareLinkToQq(title, descrpition, ShareWeb_Pic, ShareWeb_Share_Url, (ShareSongActivity) mContext, mTencent);
                    } else {
                        // Type 8 matches no case in the switch above, so its title and picture
                        // come from the song when one is present.
                        if (shareListType == 8) {
                            if (mSendSongInfo != null) {
                                title = mSendSongInfo.getName();
                                ShareWeb_Pic = AlbumUrlConfig.getAlbumPicUrl(mSendSongInfo);
                            }
                        }
                        this.mShareManager.shareLinkToQq(title, browseOrBrief, ShareWeb_Pic, ShareWeb_Share_Url, (ShareSongActivity) mContext, mTencent);
                    }
                } else {
                    new ClickStatistics(6067).addSongId(mSendSongInfo.getId());
                    this.mShareManager.shareSongToQq(mSendSongInfo, null, (ShareSongActivity) mContext, mTencent);

                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * The type argument is 1 for the timeline target and 0 for a friend; it selects which set of
     * description, direction and mEncryType values is used. The method then builds a thumbnail,
     * calls the ShareManager method for the list type, and either broadcasts completion for a
     * third-party caller or finishes.
     */
    protected void sendToWxAndExit(int type) {
        AppRuntimeFlags.isThirdPart = false;
        ByteArrayOutputStream output = null;
        String direction = null;
        String description = null;

        // Stays 6 when no case assigns it. Example: type 0 with list type 9 and a null
        // ShareWeb_Text keeps description = ShareWeb_Title, direction null and mEncryType 6.
        int mEncryType = 6;

        if (type != 1) {
            description = ShareWeb_Title;
            switch (shareListType) {
                case 1:
                    direction = "QQ\u97f3\u4e50\u699c\u5355";
                    mEncryType = 5;
                    break;
                case 2:
                    description = ShareWeb_Text;
                    direction = "\u6765\u81ea" + ShareWeb_Title + "\u7684\u6b4c\u5355";
                    mEncryType = 3;
                    break;
                case 3:
                    direction = "\u6765\u81ea" + ShareWeb_Text + "\u7684\u4e13\u8f91(" + ShareWeb_subTitle + ")";
                    mEncryType = 2;
                    break;
                case 4:
                    if (ShareWeb_Title != null && ShareWeb_Text != null) {
                        direction = ShareWeb_Text;
                        description = ShareWeb_Title;
                    }
                    mEncryType = 6;
                    break;
                case 5:
                    description = ShareWeb_Title;
                    direction = "\u6765\u81ea" + ShareWeb_Text + "\u7684\u6b4c\u5355";
                    mEncryType = 7;
                    break;
                case 6:
                    description = ShareWeb_Title;
                    direction = "\u6765\u81ea" + ShareWeb_Text + "\u7684MV";
                    mEncryType = 4;
                    break;
                case 7:
                    description = ShareWeb_Title;
                    direction = ShareWeb_Text;
                    mEncryType = -1;
                    break;
                case 9:
                    if (ShareWeb_Title != null && ShareWeb_Text != null) {
                        direction = ShareWeb_Text;
                        description = ShareWeb_Title;
                    }
                    break;
                default:
                    mEncryType = -1;
                    break;
            }
        } else {
            switch (shareListType) {
                case 1:
                    description = ShareWeb_Title + "-\u6700\u65b0QQ\u97f3\u4e50\u699c\u5355";
                    direction = "y.qq.com";
                    mEncryType = 5;
                    break;
                case 2:
                    description = ShareWeb_Text + "-" + ShareWeb_Title + "-QQ\u97f3\u4e50\u6b4c\u5355";
                    direction = "y.qq.com";
                    mEncryType = 3;
                    break;
                case 3:
                    description = ShareWeb_Title + "-" + ShareWeb_Text + "-QQ\u97f3\u4e50\u4e13\u8f91";
                    direction = "y.qq.com";
                    mEncryType = 2;
                    break;
                case 4:
                    direction = ShareWeb_Text;
                    description = ShareWeb_Title;
                    mEncryType = 6;
                    break;
                case 5:
                    description = ShareWeb_Title + "-" + ShareWeb_Text + "-QQ\u97f3\u4e50\u6b4c\u5355";
                    direction = "y.qq.com";
                    mEncryType = 7;
                    break;
                case 6:
                    description = ShareWeb_Title + "-" + ShareWeb_Text + "-QQ\u97f3\u4e50MV";
                    direction = "\u6765\u81ea" + ShareWeb_Text + "\u7684MV";
                    mEncryType = 4;
                    break;
                case 7:
                    description = ShareWeb_Title;
                    direction = ShareWeb_Text;
                    mEncryType = -1;
                    break;
                case 9:
                    direction = ShareWeb_Text;
                    description = ShareWeb_Title;
                    mEncryType = 6;
                    break;
                default:
                    description = null;
                    direction = null;
                    mEncryType = -1;
                    break;
            }
        }

        // Checked after the texts are chosen; web mode continues without a song.
        if ((mSendSongInfo == null) && IsShareWeb == false) {
            MLog.e(TAG, "songInfo null!!");
            return;
        }

        synchronized (lock) {
            try {
                Bitmap bitmap = null;

                // Compresses the cover as JPEG at quality 100 only to measure its size. At 30000
                // bytes or more it is scaled to 120 by 120. Example: a 600 by 600 cover gets scale
                // 0.2 on both axes.
                if (mAlbumDrawable != null) {
                    Matrix matrix = new Matrix();
                    bitmap = mAlbumDrawable.getBitmap();
                    output = new ByteArrayOutputStream();

                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

                        if (output.toByteArray().length >= 30 * 1000) {
                            matrix.setScale(120.0f / bitmap.getWidth(), 120.0f / bitmap.getHeight());
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                        }
                    } else {
                        bitmap = null;
                    }
                }

                // Falls back to the bundled default album image when there is no usable cover, so
                // every share call receives a bitmap.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_album_in_send_song);
                }
                // Types 1 to 5 and 9 share a web page, 6 a video and 7 an image. Everything else,
                // including -1 in song mode, goes through shareSong.
                switch (shareListType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 9:
                        if (description == null || direction == null || ShareWeb_Share_Url == null) {
                            MLog.e(TAG, "Share web err!!");
                        }
                        this.mShareManager.shareWebpage(description, direction, type, bitmap, ShareWeb_Share_Url, mEncryType, shareBundle);
                        break;
                    case 6:
                        this.mShareManager.shareVideo(description, direction, type, bitmap, ShareWeb_Share_Url, mEncryType);
                        break;
                    case 7:
                        Bitmap imgBitmap = null;
                        // Re-decodes the local file. At 30000 bytes or more it is scaled by 0.2
                        // per side, so 1000 by 800 becomes 200 by 160. A missing or undecodable
                        // file falls back to the thumbnail built above.
                        if (!TextUtils.isEmpty(ShareWeb_Pic) && Util4File.isExists(ShareWeb_Pic)) {
                            Matrix matrix = new Matrix();
                            imgBitmap = BitmapFactory.decodeFile(ShareWeb_Pic);
                            output = new ByteArrayOutputStream();

                            if (imgBitmap != null && !imgBitmap.isRecycled()) {
                                imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

                                if (output.toByteArray().length >= 30 * 1000) {
                                    matrix.setScale(0.2f, 0.2f);
                                    imgBitmap = Bitmap.createBitmap(imgBitmap, 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight(), matrix, true);
                                }
                            } else {
                                imgBitmap = bitmap;
                            }
                        } else {
                            imgBitmap = bitmap;
                        }

                        this.mShareManager.shareImage(description, type, ShareWeb_Pic, imgBitmap, mEncryType);
                        break;
                    default:
                        this.mShareManager.shareSong(mSendSongInfo, mTransaction, bitmap, type);
                        break;
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            } catch (OutOfMemoryError e) {
                ErrorReporter.getInstance().report("ShareSongActivityBitmapOption", e);
                MLog.e(TAG, e);
            } catch (Error e) {
                MLog.e(TAG, e);
            }
        }

        // A third-party caller gets its source URL cleared and an ACTION_THIRD_PART_SHARE_DONE
        // broadcast, and this screen stays open. Otherwise the activity finishes.
        if (mIsThirdPart) {
            MLog.i(TAG, "from weixin...");
            ((ShareManager) AppContainer.getInstance(49)).setSourceUrl((String) null);
            try {
                Intent intent = new Intent(BroadcastActions.ACTION_THIRD_PART_SHARE_DONE);
                mContext.sendBroadcast(intent);
            } catch (Exception e) {
                MLog.e("", e);
            }
        } else {
            MLog.i(TAG, "from qqmusic...");
            finish();
            finishedActivity(3);
        }
    }

    /**
     * The OK button opens WXDOWNLOADLINK with ACTION_VIEW and shows a toast when no activity can
     * handle it. Cancel runs an empty listener.
     */
    public void showWXDldDialog() {
        QQMusicDialog.QQMusicDialogBuilder builder = new QQMusicDialog.QQMusicDialogBuilder(this);
        builder.setMessageRes(R.string.send_song_download_wx_tips);
        builder.setTitleResAndIcon(R.string.send_song_download_wx, R.drawable.pop_menu_title_icon);
        builder.setOkButton(R.string.dialog_button_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri mUri = Uri.parse(WXDOWNLOADLINK);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    MLog.i(TAG, "Error starting sms intent: Sorry, we couldn't find any browser app to send an html!");
                    ToastUtil.show(ShareSongActivity.this, 2, R.string.toast_for_no_browser);
                }
            }
        });
        builder.setCancelButton(R.string.dialog_button_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        QQMusicDialog dlg = builder.create();
        dlg.setCancelable(true);
        dlg.setOwnerActivity(this);
        dlg.show();

    }

    /**
     * Reports a result of 1 with target -1 to JsBridgeHelper before finishing. The top button and
     * the back key both go through here.
     */
    private void backButtonPressed() {
        ((JsBridgeHelper) AppContainer.getInstance(10)).onShareResult(1, -1);
        finish();
        finishedActivity(3);
    }

    /**
     * Landscape covers are cropped to a centred square: 800 by 600 gives x = 100 and w = h = 600.
     * Portrait and square covers keep their full size. A null drawable queues a reload and shows
     * the default cover meanwhile.
     */
    private void upDateAlbumImg() {
        if (mBitmapDrawableParam != null) {
            mAlbumDrawable = mBitmapDrawableParam.getBitmapDrawable();
            if (mAlbumDrawable == null) {
                mHandler.sendEmptyMessage(HANDLE_REPAINT_SENDSONGUI_TYPE);
            }

            if (mAlbumDrawable != null) {
                Bitmap bitmap = mAlbumDrawable.getBitmap();
                int x = 0;
                int y = 0;
                int w = 0;
                int h = 0;
                if (bitmap != null) {
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        x = (bitmap.getWidth() - bitmap.getHeight()) / 2;
                        y = 0;
                        w = bitmap.getHeight();
                        h = bitmap.getHeight();
                    } else {
                        x = 0;
                        y = 0;
                        w = bitmap.getWidth();
                        h = bitmap.getHeight();
                    }
                }

                mAlbumDrawable = new BitmapDrawable(Bitmap.createBitmap(bitmap, x, y, w, h));
                this.mAlbumPic.setImageDrawable(mAlbumDrawable);
            } else {
                this.mAlbumPic.setImageResource(R.drawable.default_mini_album);
            }
        } else {
            this.mAlbumPic.setImageResource(R.drawable.default_mini_album);
        }
    }

    /**
     * Runs as the loader callback, so it only sets albumSucc and posts to mHandler. The cover is
     * stored and shown when upDateAlbumImg runs on the main thread.
     */
    public void loadSuc(final int tag) {
        MLog.i(TAG, "load album succ!!!1");
        albumSucc = true;
        mHandler.sendEmptyMessage(HANDLE_REPAINT_ALBUM_IMG);
    }

    /**
     * Does nothing, so albumSucc stays false and Weixin shares take the 5000 millisecond wait and
     * then use the default image.
     */
    public void loadFailed(int tag) {
    }

    /**
     * Positions here count from the first row after the headers, matching the index the click
     * listeners compute. getItem returns the position itself.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mListArray != null ? mListArray.size() : 0;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder stored in the tag of a recycled view. Only the last row hides its
         * divider.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareListViewHolder holder;
            if (convertView == null) {
                holder = new ShareListViewHolder();
                convertView = mInflater.inflate(R.layout.share_list_item, null);
                holder.miniAlbum = (ImageView) convertView.findViewById(R.id.mini_album);
                holder.titleText = (TextView) convertView.findViewById(R.id.line1);
                holder.divider = (ImageView) convertView.findViewById(R.id.share_item_divider);

                convertView.setTag(holder);
            } else {
                holder = (ShareListViewHolder) convertView.getTag();
            }
            convertView.setBackgroundColor(getResources().getColor(R.color.white));
            holder.miniAlbum.setImageResource((Integer) mListArray.get(position).get("img"));
            holder.titleText.setText((String) mListArray.get(position).get("info"));
            if (position == mListArray.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    class ShareListViewHolder {
        ImageView miniAlbum;
        ImageView divider;
        TextView titleText;
    }


    /**
     * The back key goes through backButtonPressed, so a cancelled share is reported, and the event
     * is consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backButtonPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    @Override
    public void onPreThemeChanged() {

    }

    @Override
    public void onPostThemeChanged() {

    }

    @Override
    public int getSaveUIID() {
        return 24;
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {

    }
}
