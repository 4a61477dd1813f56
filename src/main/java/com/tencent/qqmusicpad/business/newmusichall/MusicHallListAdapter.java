/*
 * Turns a list of MusicHallCategory objects into ListView rows, each with a coloured category
 * header, a footer and five playlist tiles. setList flattens the categories into
 * MusicHallPlayListModle rows. getView gets a row holder from ViewMapUtil, sizes its tiles once
 * through the two initHodlerParams overloads, and then binds the data through the two initView
 * overloads. The tile width in mImageWidth, mImageHeight and mItemWith is worked out in the
 * constructor from the screen width, or else from the list's measured width when the first row
 * view is built. Tile clicks go to the registered IDateAdapterClickLintener, and header clicks
 * open an operation page in the host BaseActivity.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusiccommon.util.CountFormatUtil;
import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.musichall.protocol.MusicHallCategory;
import com.tencent.qqmusicpad.business.musichall.model.MusicHallItem;
import com.tencent.qqmusicpad.business.online.request.OperationPageParams;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.common.imagenew.listview.ListViewImageManager;
import com.tencent.qqmusicpad.ui.MusicFlagPopUpView;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint({"InflateParams"})
public class MusicHallListAdapter extends BaseAdapter {
    // Declared here but not read anywhere in this class.
    public static final int IMAGE_CACHE_MAX = 30;
    public static final int IMAGE_LOADING_MAX = 25;
    private static final String TAG = "NewMusicHallListAdapter";
    IDateAdapterClickLintener mDateAdapterClickLintener;
    private IFlagSelectedListener mFlagSelectedListener;
    private MusicFlagPopUpView mMusicFlagPopUpView;
    private ArrayList mMusicHallPlaylist = new ArrayList();
    Context mContext;
    private int mImageHeight = 0;
    private ListViewImageManager mListViewImageManager;
    private ListView mListView;
    private int mImageWidth = 0;
    private int mItemWith = 0;

    @SuppressLint({"NewApi"})
    public MusicHallListAdapter(Context context, ListViewImageManager listViewImageManager, ListView listView,
            int screenWidth) {
        // Every later step reads these three fields without a check, so a null is rejected here
        // instead.
        if (context == null || listViewImageManager == null || listView == null) {
            throw new NullPointerException(
                    "function MusicHallListAdapter context and listViewImageManager and listView cann't be null!!!");
        }
        this.mListView = listView;
        this.mContext = context;
        this.mListViewImageManager = listViewImageManager;
        // A zero width leaves the size at zero, and initHodlerParams(MusicHallItemHolder) then
        // works it out from the ListView's measured width. The cast wraps the float difference,
        // and the division by 5 is integer division. For example, a width of 1280 with 20 per side
        // and 10 per gap gives (1280 - 40 - 40) / 5 = 240.
        if (screenWidth != 0 ) {
            // five items per row: width minus both side margins and the four gaps between items
            this.mImageWidth = (int) (screenWidth - (this.mContext.getResources().getDimension(2131427342) * 2.0f) -
                    (this.mContext.getResources().getDimension(2131427465) * 4.0f)) / 5;
            // Tiles are square, and a tile's width equals its image width.
            this.mImageHeight = this.mImageWidth;
            this.mItemWith = this.mImageWidth;
        }
    }

    // setList does not notify observers, so callers that use setList directly must notify the list
    // themselves.
    public void setListAndNotify(ArrayList musicHallPlayList) {
        setList(musicHallPlayList);
        notifyDataSetInvalidated();
    }

    // A null list keeps the current rows. Otherwise rows are rebuilt from each category that has
    // playlists, keeping at most the first five playlists, since a row has exactly five tile slots.
    public void setList(ArrayList list) {
        if (list != null) {
            // clear() sets the list to null, so it is rebuilt here before it is refilled.
            if (this.mMusicHallPlaylist == null) {
                this.mMusicHallPlaylist = new ArrayList();
            }
            this.mMusicHallPlaylist.clear();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                MusicHallCategory musicHallCategory = (MusicHallCategory) it.next();
                // Skipping empty categories guarantees every row has at least one playlist, which
                // initView relies on when it reads index 0 without a check.
                if (musicHallCategory.playLists.isEmpty()) {
                    continue;
                }
                MusicHallPlayListModle itemData = new MusicHallPlayListModle();
                itemData.mTitle = musicHallCategory.title;
                itemData.mSortId = musicHallCategory.sortId;
                itemData.mCategoryId = musicHallCategory.categoryId;
                itemData.mCategoryName = musicHallCategory.categoryName;
                itemData.mColor = musicHallCategory.color;
                int size = musicHallCategory.playLists.size();
                // For example, a category with 8 playlists keeps indexes 0 to 4, and one with 3
                // keeps all three.
                if (size > 5) {
                    size = 5;
                }
                for (int i = 0; i < size; i++) {
                    itemData.mPlayLists.add(musicHallCategory.playLists.get(i));
                }
                this.mMusicHallPlaylist.add(itemData);
            }
        }
    }

    public void setDateAdapterClickLintener(IDateAdapterClickLintener dateAdapterClickLintener) {
        this.mDateAdapterClickLintener = dateAdapterClickLintener;
    }

    public void setFlagSelectedListener(IFlagSelectedListener flagSelectedListener) {
        this.mFlagSelectedListener = flagSelectedListener;
    }

    @Override
    public int getCount() {
        // One row per non-empty category kept by the last setList call.
        return this.mMusicHallPlaylist.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mMusicHallPlaylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes whenever setList rebuilds the list.
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MusicHallItemHolder holder = null;
        final MusicHallPlayListModle itemData = (MusicHallPlayListModle) this.mMusicHallPlaylist.get(position);
        if (null == convertView) {
            // For a new row, ViewMapUtil returns the holder and its view as a pair. The tiles are
            // sized once and the holder is stored as the tag, so recycled views skip this step.
            Pair<MusicHallItemHolder, View> holderContextPair = ViewMapUtil.viewMapping(MusicHallItemHolder.class);
            if (holderContextPair != null) {
                holder = holderContextPair.first;
                convertView = holderContextPair.second;
                initHodlerParams(holder);
                convertView.setTag(holder);
            }
        } else {
            Object holderObject = convertView.getTag();
            // A recycled view is only reused if its tag is a MusicHallItemHolder. Otherwise holder
            // stays null and the fallback below applies.
            if (holderObject != null && (holderObject instanceof MusicHallItemHolder)) {
                holder = (MusicHallItemHolder) holderObject;
            }
        }
        if (null == holder) {
            // With no holder, a separate layout is inflated and returned without any data bound to
            // it.
            convertView = LayoutInflater.from(this.mContext).inflate(2130903256, null);
        } else {
            initView(holder, itemData, position);
        }
        return convertView;
    }

    // Binds one row. Every visibility is set both ways because row views are recycled and would
    // otherwise keep the state of the category shown before.
    private void initView(MusicHallItemHolder holder, final MusicHallPlayListModle itemData, int position) {
        holder.mMusicHallTitleFlag.setBackgroundColor(itemData.mColor);
        // The header text is the category name and title joined by "·", and the same string is
        // passed as the title of the page opened from the "more" view.
        holder.mMusicHallTitleText.setText(itemData.mCategoryName + "·" + itemData.mTitle);
        holder.mMusicHallTitleMore.setVisibility(View.VISIBLE);
        holder.mMusicHallTitleMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!MusicHallPrefs.getInstance().isNetworkConfirmed()) {
                    // ask about the mobile network first; confirming repeats the click
                    Check2GCallback callback = new Check2GCallback() {
                        @Override
                        public void onOkClick() {
                            v.performClick();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    };
                    // The boolean result is not used here; the user's choice comes back through
                    // the callback.
                    check2GState(callback);
                } else {
                    // The page parameters are built from the header text, the row's sort id and
                    // its category id.
                    Intent operationSActivity = BaseActivity.getOperationSActivity(
                            new OperationPageParams(
                                    itemData.mCategoryName + "·" + itemData.mTitle, itemData.mSortId,
                                    itemData.mCategoryId, 21), MusicHallListAdapter.this.mContext);
                    // A null intent opens nothing. The context is cast to BaseActivity, so the
                    // adapter must be created with a BaseActivity context.
                    if (operationSActivity != null) {
                        ((BaseActivity) MusicHallListAdapter.this.mContext).gotoActivity(operationSActivity);
                    }
                }
            }
        });
        // Slot 1 is always filled because setList drops empty categories. The row's sort id, not
        // the row position, goes into the tile binder's third parameter.
        final MusicHallItem itemData1 = (MusicHallItem) itemData.mPlayLists.get(0);
        initView(holder.mMusicHallHolder1, itemData1, itemData.mSortId);
        holder.mMusicHall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicHallListAdapter.this.mDateAdapterClickLintener != null) {
                    MusicHallListAdapter.this.mDateAdapterClickLintener.onClickMusicHall(itemData1);
                }
            }
        });
        // Missing slots become INVISIBLE rather than GONE, so they keep their width and the tiles
        // that are shown stay in their columns. For example, a category with 3 playlists shows
        // slots 1 to 3 and leaves two blank spaces.
        if (itemData.mPlayLists.size() <= 1 || itemData.mPlayLists.get(1) == null) {
            holder.mMusicHall2.setVisibility(View.INVISIBLE);
        } else {
            holder.mMusicHall2.setVisibility(View.VISIBLE);
            final MusicHallItem itemData2 = (MusicHallItem) itemData.mPlayLists.get(1);
            initView(holder.mMusicHallHolder2, itemData2, itemData.mSortId);
            holder.mMusicHall2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MusicHallListAdapter.this.mDateAdapterClickLintener != null) {
                        MusicHallListAdapter.this.mDateAdapterClickLintener.onClickMusicHall(itemData2);
                    }
                }
            });
        }
        if (itemData.mPlayLists.size() <= 2 || itemData.mPlayLists.get(2) == null) {
            holder.mMusicHall3.setVisibility(View.INVISIBLE);
        } else {
            holder.mMusicHall3.setVisibility(View.VISIBLE);
            final MusicHallItem itemData3 = (MusicHallItem) itemData.mPlayLists.get(2);
            initView(holder.mMusicHallHolder3, itemData3, itemData.mSortId);
            holder.mMusicHall3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MusicHallListAdapter.this.mDateAdapterClickLintener != null) {
                        MusicHallListAdapter.this.mDateAdapterClickLintener.onClickMusicHall(itemData3);
                    }
                }
            });
        }
        if (itemData.mPlayLists.size() <= 3 || itemData.mPlayLists.get(3) == null) {
            holder.mMusicHall4.setVisibility(View.INVISIBLE);
        } else {
            holder.mMusicHall4.setVisibility(View.VISIBLE);
            final MusicHallItem itemData4 = (MusicHallItem) itemData.mPlayLists.get(3);
            initView(holder.mMusicHallHolder4, itemData4, itemData.mSortId);
            holder.mMusicHall4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MusicHallListAdapter.this.mDateAdapterClickLintener != null) {
                        MusicHallListAdapter.this.mDateAdapterClickLintener.onClickMusicHall(itemData4);
                    }
                }
            });
        }
        if (itemData.mPlayLists.size() <= 4 || itemData.mPlayLists.get(4) == null) {
            holder.mMusicHall5.setVisibility(View.INVISIBLE);
        } else {
            holder.mMusicHall5.setVisibility(View.VISIBLE);
            final MusicHallItem itemData5 = (MusicHallItem) itemData.mPlayLists.get(4);
            initView(holder.mMusicHallHolder5, itemData5, itemData.mSortId);
            holder.mMusicHall5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MusicHallListAdapter.this.mDateAdapterClickLintener != null) {
                        MusicHallListAdapter.this.mDateAdapterClickLintener.onClickMusicHall(itemData5);
                    }
                }
            });
        }
        // Only the last row shows the bottom layout. Every other row hides it with GONE, so it
        // takes no space there.
        if (position == this.mMusicHallPlaylist.size() - 1) {
            holder.mMusicHallBottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mMusicHallBottomLayout.setVisibility(View.GONE);
        }
    }

    // The third parameter receives the row's sort id. When it equals 2, the item's listenDesc text
    // is shown as given. Otherwise listenCount is formatted by CountFormatUtil and followed by a
    // string resource.
    private void initView(MusicHallOneItemHolder holder, MusicHallItem itemData1, int position) {
        int hallListener = itemData1.listenCount;
        if (position == 2) {
            holder.mMusicHallListeners.setText(itemData1.listenDesc);
        } else {
            holder.mMusicHallListeners.setText(CountFormatUtil.formatCount(hallListener, this.mContext) + this.mContext
                    .getString(2131494123));
        }
        holder.mMusicHallTitle.setText(itemData1.title);
        // creator is read without a null check, so every MusicHallItem bound here must have one.
        holder.mMusicHallName.setText(itemData1.creator.name);
        // The flag frame is shown only when creator.flag is exactly 1.
        if (itemData1.creator.flag == 1) {
            holder.mMusicHallFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mMusicHallFlag.setVisibility(View.GONE);
        }
        String url = itemData1.imageUrl;
        ((ImageLoader) AppContainer.getInstance(2)).loadImage(url, holder.mMusicHallImg);
        // The second badge is shown only for creator.userType 6.
        if (itemData1.creator.userType == 6) {
            holder.mMusicHallDjFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mMusicHallDjFlag.setVisibility(View.GONE);
        }
    }

    // Delegates to the host activity, so the context must be a BaseActivity.
    final boolean check2GState(final Check2GCallback callback) {
        return ((BaseActivity) this.mContext).check2GState(callback);
    }

    // Runs once per newly built row view. If the constructor got a zero width, the size is worked
    // out here from the list's measured width, so it depends on the ListView having been measured.
    // The result is stored and shared by all later rows.
    private void initHodlerParams(MusicHallItemHolder holder) {
        if (this.mImageWidth == 0) {
            this.mImageWidth = (int) (this.mListView.getMeasuredWidth() - (this.mContext.getResources().getDimension
                    (2131427342) *
                    2.0f) - (this.mContext.getResources().getDimension(2131427465) * 4.0f)) / 5;
            this.mImageHeight = this.mImageWidth;
            this.mItemWith = this.mImageWidth;
        }
        // Each slot gets its own sub-holder, mapped against that slot's LinearLayout, and is then
        // sized from the shared width.
        holder.mMusicHallHolder1 = new MusicHallOneItemHolder();
        ViewMapUtil.viewMapping(holder.mMusicHallHolder1, holder.mMusicHall1);
        initHodlerParams(holder.mMusicHallHolder1, holder.mMusicHall1);
        holder.mMusicHallHolder2 = new MusicHallOneItemHolder();
        ViewMapUtil.viewMapping(holder.mMusicHallHolder2, holder.mMusicHall2);
        initHodlerParams(holder.mMusicHallHolder2, holder.mMusicHall2);
        holder.mMusicHallHolder3 = new MusicHallOneItemHolder();
        ViewMapUtil.viewMapping(holder.mMusicHallHolder3, holder.mMusicHall3);
        initHodlerParams(holder.mMusicHallHolder3, holder.mMusicHall3);
        holder.mMusicHallHolder4 = new MusicHallOneItemHolder();
        ViewMapUtil.viewMapping(holder.mMusicHallHolder4, holder.mMusicHall4);
        initHodlerParams(holder.mMusicHallHolder4, holder.mMusicHall4);
        holder.mMusicHallHolder5 = new MusicHallOneItemHolder();
        ViewMapUtil.viewMapping(holder.mMusicHallHolder5, holder.mMusicHall5);
        initHodlerParams(holder.mMusicHallHolder5, holder.mMusicHall5);
    }

    // Fixes the slot width and makes the image frame a square of the shared size. The name is set
    // to -2, which is ViewGroup.LayoutParams.WRAP_CONTENT.
    private void initHodlerParams(MusicHallOneItemHolder holder, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = this.mItemWith;
        view.setLayoutParams(params);
        params = holder.mMusicHallFrame.getLayoutParams();
        params.width = this.mItemWith;
        params.height = this.mImageHeight;
        holder.mMusicHallFrame.setLayoutParams(params);
        params = holder.mMusicHallName.getLayoutParams();
        params.width = -2;
        holder.mMusicHallName.setLayoutParams(params);
    }

    // Drops the rows and sets the list to null; it stays null until setList creates it again. The
    // image manager is stopped, released and set to null, so a second call skips that step.
    public void clear() {
        if (this.mMusicHallPlaylist != null) {
            if (!this.mMusicHallPlaylist.isEmpty()) {
                this.mMusicHallPlaylist.clear();
            }
            this.mMusicHallPlaylist = null;
        }
        if (this.mListViewImageManager != null) {
            this.mListViewImageManager.stop();
            this.mListViewImageManager.release();
            this.mListViewImageManager = null;
        }
    }

    // Row holder whose layout comes from the class-level ViewMapping. ViewMapUtil fills the
    // annotated fields, while the five unannotated sub-holders are filled by initHodlerParams.
    @ViewMapping(2130903211)
    public static class MusicHallItemHolder {
        @ViewMapping(2131231582)
        public LinearLayout mMusicHall1;
        @ViewMapping(2131231595)
        public LinearLayout mMusicHall2;
        @ViewMapping(2131231608)
        public LinearLayout mMusicHall3;
        @ViewMapping(2131231627)
        public LinearLayout mMusicHall4;
        @ViewMapping(2131231628)
        public LinearLayout mMusicHall5;
        @ViewMapping(2131231629)
        public View mMusicHallBottomLayout;
        public MusicHallOneItemHolder mMusicHallHolder1;
        public MusicHallOneItemHolder mMusicHallHolder2;
        public MusicHallOneItemHolder mMusicHallHolder3;
        public MusicHallOneItemHolder mMusicHallHolder4;
        public MusicHallOneItemHolder mMusicHallHolder5;
        @ViewMapping(2131231622)
        public View mMusicHallTitleFlag;
        @ViewMapping(2131231624)
        public LinearLayout mMusicHallTitleMore;
        @ViewMapping(2131231623)
        public TextView mMusicHallTitleText;
    }

    // Holds the three views of the layout named in its class-level ViewMapping, which ViewMapUtil
    // fills the same way as the row holder.
    @ViewMapping(2130903214)
    public static class MusicHallMoreItemHolder {
        @ViewMapping(2131231640)
        public View mMoreDvider;
        @ViewMapping(2131231639)
        public TextView mMoreText;
        @ViewMapping(2131231638)
        public LinearLayout mMoreView;
    }

    // Has no class-level ViewMapping, so it is never inflated on its own; ViewMapUtil fills it by
    // looking up its ids inside an existing slot view.
    public static class MusicHallOneItemHolder {
        @ViewMapping(2131231632)
        public ImageView mMusicHallDjFlag;
        @ViewMapping(2131231636)
        public FrameLayout mMusicHallFlag;
        @ViewMapping(2131231630)
        public FrameLayout mMusicHallFrame;
        @ViewMapping(2131231631)
        public ImageView mMusicHallImg;
        @ViewMapping(2131231637)
        public TextView mMusicHallListeners;
        @ViewMapping(2131231635)
        public TextView mMusicHallName;
        @ViewMapping(2131231634)
        public LinearLayout mMusicHallSubTitle;
        @ViewMapping(2131231633)
        public TextView mMusicHallTitle;
    }

    // One row of the adapter: the category's header fields plus up to five MusicHallItem entries
    // in mPlayLists, copied in the order setList received them.
    public static class MusicHallPlayListModle {
        public static final int PLAYLIST_INFO_TYPE = 1;
        public int mCategoryId;
        public String mCategoryName;
        public int mColor;
        public ArrayList mPlayLists = new ArrayList(5);
        public int mSortId;
        public String mTitle;
    }
}
