/*
 * Turns a list of recommendation blocks into flat rows and renders them in a ListView. setDataList
 * expands each block of type 0 into a title row, one row per non-playlist content item, and
 * playlist rows that hold up to three items each. getView then picks a holder class from the row's
 * mType, inflates it through ViewMapUtil and binds it with the matching initView overload, while
 * isCanUse rebinds recycled views. Tile sizes come from one square width, computed from the list
 * width either in the constructor or on the first playlist bind. Taps are forwarded to two
 * listener fields that may be set at any time and are null-checked on each click.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.image.ImageLoadCallback;
import com.tencent.image.ImageLoadRequest;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.CountFormatUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.newmusichall.MusicHallListAdapter.MusicHallItemHolder;
import com.tencent.qqmusicpad.business.newmusichall.MusicHallListAdapter.MusicHallOneItemHolder;
import com.tencent.qqmusicpad.business.musichall.model.RecommendBlock;
import com.tencent.qqmusicpad.business.musichall.model.RecommendContentItem;
import com.tencent.qqmusicpad.business.musichall.model.RecommendMoreInfo;
import com.tencent.qqmusicpad.common.imagenew.listview.ListViewImageManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter whose rows are rebuilt from recommendation blocks and whose six view types map
 * one-to-one onto RecommendItemModle.mType values.
 */
@SuppressLint("NewApi")
public class RecommendListAdapter extends BaseAdapter {
    private static final String TAG = "RecommendListAdapter";
    private Context mContext;
    /**
     * Flattened rows, each a RecommendItemModle. It is null until setDataList gets a non-null list
     * and null again after clear(); getCount reports 0 in both cases.
     */
    private ArrayList mRecommendItemModleList;
    /**
     * Paused, released and set to null by clear().
     */
    private ListViewImageManager mListViewImageManager;
    /**
     * Read for its measured width when the constructor received a width of 0.
     */
    private ListView mListView;
    /**
     * Square tile edge in pixels. A value of 0 means not yet computed, and initHodlerParams checks
     * for it to compute the size late.
     */
    private int mImageWidth = 0;
    private int mImageHeight = 0;
    /**
     * Tile width, always assigned together with mImageWidth and equal to it.
     */
    private int mItemWith = 0;
    /**
     * Receives the content item of a tapped song, rank, ad or playlist tile; while null, those
     * taps do nothing.
     */
    IOnClickRecommendModleListener mClickRecommendModleListener;
    /**
     * Receives the title row's more-info object when its more button is tapped.
     */
    IOnClickRecommendMoreListener mClickRecommendMoreListener;

    public void setOnClickRecommendModleListener(IOnClickRecommendModleListener listener) {
        this.mClickRecommendModleListener = listener;
    }

    public void setOnClickRecommendMoreListener(IOnClickRecommendMoreListener listener) {
        this.mClickRecommendMoreListener = listener;
    }

    /**
     * Throws at once on a null context, image manager or list view. A non-zero width fixes the
     * tile size now: two left margins and four gaps between items are subtracted and the rest is
     * split five ways. For example, width 1200 with margin 20 and gap 10 gives (1200 - 40 - 40) /
     * 5 = 224. A width of 0 defers this to the first playlist bind.
     */
    public RecommendListAdapter(Context context, ListViewImageManager listViewImageManager,
            ArrayList arrayList, ListView lv, int width) {
        if (context == null || listViewImageManager == null || lv == null) {
            throw new NullPointerException(
                    "function RecommendListAdapter context,listView and listViewImageManager cann't be null!!!");
        }
        this.mContext = context;
        // Runs before the image manager and list view fields are assigned; building the rows reads
        // only the incoming list.
        setDataListAndNotify(arrayList);
        this.mListViewImageManager = listViewImageManager;
        this.mListView = lv;
        if (width != 0) {
            this.mImageWidth = (int) (width - (context.getResources().getDimension(
                    R.dimen.music_hall_list_item_margin_left) * 2) - (context.getResources()
                    .getDimension(R.dimen.music_hall_list_item_item_margin) * 4)) / 5;
            // Tiles are square, and the tile width is the same as the image width.
            this.mImageHeight = this.mImageWidth;
            this.mItemWith = this.mImageWidth;
        }
        MLog.d(TAG, "mImageWidth : " + this.mImageWidth + " || mImageHeight :" + this.mImageHeight);
    }

    /**
     * Rebuilds the rows, then calls notifyDataSetInvalidated so the ListView drops its current
     * state and queries the adapter again.
     */
    public void setDataListAndNotify(ArrayList arrayList) {
        setDataList(arrayList);
        super.notifyDataSetInvalidated();
    }

    /**
     * A null argument leaves the current rows unchanged. Otherwise the rows are cleared and
     * rebuilt in input order, and blocks whose type is not 0 add nothing. Within a block the title
     * row comes first, then each non-playlist item in its own row, and then all playlist items
     * (content type 3), packed into shared rows after the others.
     */
    public void setDataList(ArrayList arrayList) {
        if (arrayList != null) {
            if (this.mRecommendItemModleList == null) {
                this.mRecommendItemModleList = new ArrayList();
            }
            // Reuses the same list instance, so the new rows replace the old ones instead of being
            // appended to them.
            this.mRecommendItemModleList.clear();
            Iterator it = arrayList.iterator();
            while (true) {
                int i;
                if (!it.hasNext()) {
                    break;
                }
                RecommendBlock recommendBlock = (RecommendBlock) it.next();
                // Only blocks of type 0 are expanded; every other block is skipped entirely.
                if (recommendBlock.type == 0) {
                    RecommendItemModle recommendItemModle = new RecommendItemModle();
                    recommendItemModle.mType = 0;
                    recommendItemModle.mTitle = recommendBlock.title;
                    recommendItemModle.mColor = recommendBlock.color;
                    recommendItemModle.mSubtitle = recommendBlock.subtitle;
                    this.mRecommendItemModleList.add(recommendItemModle);
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it3 = recommendBlock.contents.iterator();
                    while (true) {
                        Iterator it4 = it3;
                        if (!it4.hasNext()) {
                            break;
                        }
                        RecommendContentItem recommendContentItem = (RecommendContentItem) it4
                                .next();
                        RecommendItemModle recommendItemModle2;
                        // Playlist items are held back so they can be packed three to a row once
                        // the block's other items are placed.
                        if (recommendContentItem.type == 3) {
                            arrayList2.add(recommendContentItem);
                        } else {
                            recommendItemModle2 = new RecommendItemModle();
                            // The row type is copied from the content item, so getView picks the
                            // layout from the item's own type.
                            recommendItemModle2.mType = recommendContentItem.type;
                            recommendItemModle2.mRecommandSubContent1 = recommendContentItem;
                            // Rank rows (type 2) also write the block title and subtitle into the
                            // content item itself, and that same object is later passed to the
                            // click listener.
                            if (recommendItemModle2.mType == 2) {
                                recommendItemModle2.mTitle = recommendBlock.title;
                                recommendItemModle2.mRecommandSubContent1.blockTitle = recommendBlock.title;
                                recommendItemModle2.mRecommandSubContent1.blockSubtitle = recommendBlock.subtitle;
                            }
                            this.mRecommendItemModleList.add(recommendItemModle2);
                        }
                        it3 = it4;
                    }
                    // playlist items are grouped three to a row
                    i = arrayList2.size() / 3;
                    // Rounds the row count up. For 7 playlist items, 7 / 3 = 2, and the remainder
                    // of 1 adds a row, giving 3 rows.
                    if (arrayList2.size() % 3 > 0) {
                        i++;
                    }
                    // Each row takes the next three items in order. For 7 items the rows hold
                    // indexes 0-2, 3-5 and 6, so only the last row can be short.
                    for (int i2 = 0; i2 < i; i2++) {
                        recommendItemModle = new RecommendItemModle();
                        recommendItemModle.mType = 3;
                        // The index bound stops early on a short final row, which leaves the
                        // unused numbered sub-content fields null.
                        for (int i3 = 0; i3 < 3 && (i2 * 3) + i3 < arrayList2.size(); i3++) {
                            if (i3 == 0) {
                                recommendItemModle.mRecommandSubContent1 = (RecommendContentItem) arrayList2
                                        .get((i2 * 3) + i3);
                            } else if (i3 == 1) {
                                recommendItemModle.mRecommandSubContent2 = (RecommendContentItem) arrayList2
                                        .get((i2 * 3) + i3);
                            } else {
                                recommendItemModle.mRecommandSubContent3 = (RecommendContentItem) arrayList2
                                        .get((i2 * 3) + i3);
                            }
                            // The playlist binding reads this list; the three numbered fields hold
                            // the same items, set alongside it.
                            recommendItemModle.mRecommandSubContents.add(arrayList2.get((i2 * 3) + i3));
                        }
                        this.mRecommendItemModleList.add(recommendItemModle);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 before any non-null data has been set and after clear().
     */
    public int getCount() {
        return this.mRecommendItemModleList == null ? 0 : this.mRecommendItemModleList.size();
    }

    public Object getItem(int position) {
        return this.mRecommendItemModleList == null ? null : this.mRecommendItemModleList
                .get(position);
    }

    /**
     * The row position serves as the id, so ids shift whenever the rows are rebuilt.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * A recycled view is returned as it is only when isCanUse finds that its holder matches the
     * row type, and by then isCanUse has already rebound it. Otherwise a new view is built for the
     * row's type, its holder is stored as the view tag for later reuse, and the view is bound.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendItemModle recommendItemModle = (RecommendItemModle) this.mRecommendItemModleList
                .get(position);
        // isCanUse is called partly for its side effect: when the holder matches, it rebinds
        // convertView to this row.
        if (convertView == null || !isCanUse(convertView, recommendItemModle, position)) {
            View rootView = null;
            Pair map;
            switch (recommendItemModle.mType) {
                case 0:
                    // viewMapping yields the holder as first and its inflated root view as second.
                    // A null result leaves rootView null and falls through to the fallback after
                    // the switch.
                    map = ViewMapUtil.viewMapping(MusicHallItemTitleHolder.class);
                    if (map != null) {
                        MusicHallItemTitleHolder holder = (MusicHallItemTitleHolder) map.first;
                        rootView = (View) map.second;
                        rootView.setTag(holder);
                        initView(holder, recommendItemModle);
                        break;
                    }
                    break;
                case 1:
                    map = ViewMapUtil.viewMapping(RecommendNewSongHolder.class);
                    if (map != null) {
                        RecommendNewSongHolder holder2 = (RecommendNewSongHolder) map.first;
                        rootView = (View) map.second;
                        rootView.setTag(holder2);
                        initView(holder2, recommendItemModle, position);
                        break;
                    }
                    break;
                case 2:
                    map = ViewMapUtil.viewMapping(RecommendRankHolder.class);
                    if (map != null) {
                        RecommendRankHolder holder5 = (RecommendRankHolder) map.first;
                        rootView = (View) map.second;
                        rootView.setTag(holder5);
                        initView(holder5, recommendItemModle, position);
                        break;
                    }
                    break;
                case 3:
                    map = ViewMapUtil.viewMapping(MusicHallItemHolder.class);
                    if (map != null) {
                        MusicHallItemHolder holder3 = (MusicHallItemHolder) map.first;
                        rootView = (View) map.second;
                        rootView.setTag(holder3);
                        initView(holder3, recommendItemModle, position);
                        // Assigns the tile sizes and five sub-holders. isCanUse repeats this on
                        // every reuse of a playlist row.
                        initHodlerParams(holder3);
                        break;
                    }
                    break;
                case 4:
                    map = ViewMapUtil.viewMapping(RecommendBigAdHolder.class);
                    if (map != null) {
                        RecommendBigAdHolder holder4 = (RecommendBigAdHolder) map.first;
                        rootView = (View) map.second;
                        rootView.setTag(holder4);
                        initView(holder4, recommendItemModle, position);
                        break;
                    }
                    break;
                case 5:
                    // The null-title row has no data to bind, so only its holder tag is set.
                    map = ViewMapUtil.viewMapping(RecommendNullTitleHolder.class);
                    if (map != null) {
                        RecommendNullTitleHolder holder6 = (RecommendNullTitleHolder) map.first;
                        rootView = (View) map.second;
                        rootView.setTag(holder6);
                        break;
                    }
                    break;
                default:
                    // Row types outside 0 to 5 get the plain null-title layout with no holder tag,
                    // so isCanUse never matches it and the view is rebuilt on each call.
                    rootView = LayoutInflater.from(this.mContext).inflate(
                            R.layout.music_hall_list_item_recommend_null_title, null);
                    break;
            }
            // Reached when viewMapping returned null for one of the typed cases.
            if (rootView == null) {
                return LayoutInflater.from(this.mContext).inflate(
                        R.layout.music_hall_list_item_recommend_null_title, null);
            }
            return rootView;
        }
        return convertView;
    }

    /**
     * Compares the recycled view's tag holder with the row type and, on a match, rebinds that
     * holder to the row before returning true. Type 5 needs no binding. Any mismatch, including a
     * view with no tag, returns false and leaves the view untouched.
     */
    private boolean isCanUse(View convertView, RecommendItemModle recommendItemModle, int position) {
        if (convertView.getTag() instanceof MusicHallItemTitleHolder
                && recommendItemModle.mType == 0) {
            initView((MusicHallItemTitleHolder) convertView.getTag(), recommendItemModle);
            return true;
        } else if (convertView.getTag() instanceof RecommendNewSongHolder
                && recommendItemModle.mType == 1) {
            initView((RecommendNewSongHolder) convertView.getTag(), recommendItemModle, position);
            return true;
        } else if (convertView.getTag() instanceof RecommendRankHolder
                && recommendItemModle.mType == 2) {
            initView((RecommendRankHolder) convertView.getTag(), recommendItemModle, position);
            return true;
        } else if (convertView.getTag() instanceof RecommendBigAdHolder
                && recommendItemModle.mType == 4) {
            initView((RecommendBigAdHolder) convertView.getTag(), recommendItemModle, position);
            return true;
        } else if (convertView.getTag() instanceof MusicHallItemHolder
                && recommendItemModle.mType == 3) {
            initView((MusicHallItemHolder) convertView.getTag(), recommendItemModle, position);
            // Playlist rows also get fresh tile sizes and sub-holders on every reuse, the same as
            // on creation.
            initHodlerParams((MusicHallItemHolder) convertView.getTag());
            return true;
        } else if ((convertView.getTag() instanceof RecommendNullTitleHolder)
                && recommendItemModle.mType == 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * If the tile size is still 0, derives it with the constructor's formula but from the
     * ListView's measured width, so the result depends on the list having been laid out. It then
     * builds a fresh sub-holder for each of the five tile views and sizes each tile.
     */
    private void initHodlerParams(MusicHallItemHolder holder) {
        if (this.mImageWidth == 0) {
            this.mImageWidth = (int) (this.mListView.getMeasuredWidth() - (this.mContext
                    .getResources().getDimension(R.dimen.music_hall_list_item_margin_left) * 2) - (this.mContext
                    .getResources().getDimension(R.dimen.music_hall_list_item_item_margin) * 4)) / 5;
            this.mImageHeight = this.mImageWidth;
            this.mItemWith = this.mImageWidth;
        }
        holder.mMusicHallHolder1 = new MusicHallOneItemHolder();
        // Maps the tile's child views into the new sub-holder before it is sized.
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

    /**
     * Sets the tile and its image frame to the square tile size and lets the name text size itself
     * to its content (-2 is ViewGroup.LayoutParams.WRAP_CONTENT). Each params object is set back
     * on its view so the change takes effect.
     */
    private void initHodlerParams(MusicHallOneItemHolder holder, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = this.mItemWith;
        view.setLayoutParams(lp);
        lp = holder.mMusicHallFrame.getLayoutParams();
        lp.width = this.mItemWith;
        lp.height = this.mImageHeight;
        holder.mMusicHallFrame.setLayoutParams(lp);
        lp = holder.mMusicHallName.getLayoutParams();
        lp.width = -2;
        holder.mMusicHallName.setLayoutParams(lp);
    }

    /**
     * Fills the colour flag, title and subtitle. An empty or null subtitle is shown as an empty
     * string, so a recycled view does not keep old text. The more button is hidden when there is
     * no more-info object or when its id and type are both 0; otherwise it is shown, and a new
     * click listener replaces any earlier one.
     */
    private void initView(final MusicHallItemTitleHolder holder,
            final RecommendItemModle recommendItemModle) {
        holder.mFlagView.setBackgroundColor(recommendItemModle.mColor);
        holder.mTitleText.setText(recommendItemModle.mTitle);
        if (!TextUtils.isEmpty(recommendItemModle.mSubtitle)) {
            holder.mTitleInfoText.setText(recommendItemModle.mSubtitle);
        } else {
            holder.mTitleInfoText.setText("");
        }
        if (recommendItemModle.mRecommandMore == null
                || (recommendItemModle.mRecommandMore.id == 0 && recommendItemModle.mRecommandMore.type == 0)) {
            holder.mMoreBtn.setVisibility(View.GONE);
            return;
        }
        holder.mMoreBtn.setVisibility(View.VISIBLE);
        holder.mMoreBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (RecommendListAdapter.this.mClickRecommendMoreListener != null) {
                    RecommendListAdapter.this.mClickRecommendMoreListener
                            .onClickRecommendMore(recommendItemModle.mRecommandMore);
                }
            }
        });
    }

    /**
     * Shows the title and subtitle, plus the singer joined to a non-empty second singer with a
     * hyphen; for example, singers A and B give A-B. The cover image loads through the shared
     * ImageLoader.
     */
    private void initView(final RecommendNewSongHolder holder,
            final RecommendItemModle recommendItemModle, int position) {
        holder.mSongTitle.setText(recommendItemModle.mRecommandSubContent1.title);
        holder.mSongSubTitle.setText(recommendItemModle.mRecommandSubContent1.subtitle);
        String songInfo = recommendItemModle.mRecommandSubContent1.singer;
        if (!TextUtils.isEmpty(recommendItemModle.mRecommandSubContent1.secondSinger)) {
            songInfo = songInfo + "-" + recommendItemModle.mRecommandSubContent1.secondSinger;
        }
        holder.mSongInfo.setText(songInfo);
        ((ImageLoader) AppContainer.getInstance(2)).loadImage(
                recommendItemModle.mRecommandSubContent1.imageUrl, holder.mSongImage);
        // The tag image URL is stored as the view's tag so that the async callback can check
        // whether the view still belongs to this row when the image arrives.
        String singleTagUrl = recommendItemModle.mRecommandSubContent1.tagImageUrl;
        if (singleTagUrl != null) {
            holder.mSongSingleTag.setVisibility(View.VISIBLE);
            holder.mSongSingleTag.setTag(singleTagUrl);
            ImageLoadCallback callback = new ImageLoadCallback() {
                public void onImageLoadResult(String url, int nReqSize, int nRetSize,
                        BitmapDrawable bitmapDrawable) {
                    // A recycled view may have been rebound to a different URL in the meantime, so
                    // the result is dropped unless the URL still equals the tag.
                    if (url != null && url.equals((String) holder.mSongSingleTag.getTag())
                            && bitmapDrawable != null) {
                        Bitmap bm = bitmapDrawable.getBitmap();
                        int bmpW = bm.getWidth();
                        int bmpH = bm.getHeight();
                        ViewGroup.LayoutParams lp = holder.mSongSingleTag.getLayoutParams();
                        int newW = lp.width;
                        // Keeps the current width and scales the height by the bitmap's aspect
                        // ratio. For example, width 60 with a 120x40 bitmap gives height 60 / 120
                        // * 40 = 20.
                        lp.height = (int) ((((float) lp.width) / ((float) bmpW)) * ((float) bmpH));
                        lp.width = newW;
                        holder.mSongSingleTag.setLayoutParams(lp);
                        holder.mSongSingleTag.setImageBitmap(bm);
                    }
                }
            };
            ImageLoadRequest request = new ImageLoadRequest(singleTagUrl, holder.mSongSingleTag);
            request.setCallback(callback);
            ((ImageLoader) AppContainer.getInstance(2)).load(request);
        } else {
            // INVISIBLE keeps the tag's space in the layout so the row does not shift.
            holder.mSongSingleTag.setVisibility(View.INVISIBLE);
        }
        // The listener is reattached on every bind so a tap reports the item this view currently
        // shows.
        holder.mRecommendSong.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (RecommendListAdapter.this.mClickRecommendModleListener != null) {
                    RecommendListAdapter.this.mClickRecommendModleListener
                            .onClickRecommendModle(recommendItemModle.mRecommandSubContent1);
                }
            }
        });
    }

    /**
     * All three ranked lines come from the row's single content item: title and singer on the
     * first line, subtitle and secondSinger on the second, and thirdTitle and thirdSinger on the
     * third. Each name is followed by a dash before its singer.
     */
    private void initView(final RecommendRankHolder holder,
            final RecommendItemModle recommendItemModle, int position) {
        ((ImageLoader) AppContainer.getInstance(2)).loadImage(
                recommendItemModle.mRecommandSubContent1.imageUrl, holder.mRankImage);
        holder.mRankSong1Rank.setText("1 ");
        holder.mRankSong1Name.setText(recommendItemModle.mRecommandSubContent1.title + " - ");
        holder.mRankSong1Singer.setText(recommendItemModle.mRecommandSubContent1.singer);
        holder.mRankSong2Rank.setText("2 ");
        holder.mRankSong2Name.setText(recommendItemModle.mRecommandSubContent1.subtitle + " - ");
        holder.mRankSong2Singer.setText(recommendItemModle.mRecommandSubContent1.secondSinger);
        holder.mRankSong3Rank.setText("3 ");
        holder.mRankSong3Name.setText(recommendItemModle.mRecommandSubContent1.thirdTitle + " - ");
        holder.mRankSong3Singer.setText(recommendItemModle.mRecommandSubContent1.thirdSinger);
        holder.mRecommendRank.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (RecommendListAdapter.this.mClickRecommendModleListener != null) {
                    RecommendListAdapter.this.mClickRecommendModleListener
                            .onClickRecommendModle(recommendItemModle.mRecommandSubContent1);
                }
            }
        });
    }

    /**
     * Loads the ad image and forwards taps together with the row's content item.
     */
    private void initView(final RecommendBigAdHolder holder,
            final RecommendItemModle recommendItemModle, int position) {
        ((ImageLoader) AppContainer.getInstance(2)).loadImage(
                recommendItemModle.mRecommandSubContent1.imageUrl, holder.mBigAdImage);
        holder.mBigAd.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (RecommendListAdapter.this.mClickRecommendModleListener != null) {
                    RecommendListAdapter.this.mClickRecommendModleListener
                            .onClickRecommendModle(recommendItemModle.mRecommandSubContent1);
                }
            }
        });
    }

    /**
     * Binds one playlist tile: the listen count formatted by CountFormatUtil followed by the
     * listened string, then the title, name and image. The hall and DJ badges appear only when
     * their flag equals 1 and are hidden otherwise, so a recycled tile loses any stale badge.
     */
    private void initView(final MusicHallOneItemHolder holder, final RecommendContentItem item) {
        holder.mMusicHallListeners.setText(CountFormatUtil.format(item.listenCount, this.mContext)
                + this.mContext.getString(R.string.listened));
        holder.mMusicHallTitle.setText(item.title);
        holder.mMusicHallName.setText(item.name);
        if (item.hallFlag == 1) {
            holder.mMusicHallFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mMusicHallFlag.setVisibility(View.GONE);
        }
        ((ImageLoader) AppContainer.getInstance(2)).loadImage(item.imageUrl, holder.mMusicHallImg);
        if (item.djFlag == 1) {
            holder.mMusicHallDjFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mMusicHallDjFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a playlist row. The header strip gets the row colour and title, with its more view
     * hidden, and up to five tiles are filled from mRecommandSubContents in order. Tile 1 is
     * always filled, which works because setDataList puts at least one item in every playlist row.
     * Each later tile is shown only when the list has a non-null entry at its index; otherwise it
     * is made INVISIBLE, so the tiles around it keep their positions.
     */
    private void initView(MusicHallItemHolder holder, final RecommendItemModle recommendItemModle,
            int position) {
        holder.mMusicHallTitleFlag.setBackgroundColor(recommendItemModle.mColor);
        holder.mMusicHallTitleText.setText(recommendItemModle.mTitle);
        holder.mMusicHallTitleMore.setVisibility(View.GONE);
        final RecommendContentItem item1 = (RecommendContentItem) recommendItemModle.mRecommandSubContents
                .get(0);
        initView(holder.mMusicHallHolder1, item1);
        holder.mMusicHall1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (RecommendListAdapter.this.mClickRecommendModleListener != null) {
                    RecommendListAdapter.this.mClickRecommendModleListener
                            .onClickRecommendModle(item1);
                }
            }
        });
        if (recommendItemModle.mRecommandSubContents.size() > 1
                && recommendItemModle.mRecommandSubContents.get(1) != null) {
            // Restores visibility in case a recycled row had hidden this tile.
            holder.mMusicHall2.setVisibility(View.VISIBLE);
            final RecommendContentItem item2 = (RecommendContentItem) recommendItemModle.mRecommandSubContents
                    .get(1);
            initView(holder.mMusicHallHolder2, item2);
            holder.mMusicHall2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (RecommendListAdapter.this.mClickRecommendModleListener != null) {
                        RecommendListAdapter.this.mClickRecommendModleListener
                                .onClickRecommendModle(item2);
                    }
                }
            });
        } else {
            holder.mMusicHall2.setVisibility(View.INVISIBLE);
        }
        if (recommendItemModle.mRecommandSubContents.size() > 2
                && recommendItemModle.mRecommandSubContents.get(2) != null) {
            holder.mMusicHall3.setVisibility(View.VISIBLE);
            final RecommendContentItem item3 = (RecommendContentItem) recommendItemModle.mRecommandSubContents
                    .get(2);
            initView(holder.mMusicHallHolder3, item3);
            holder.mMusicHall3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (RecommendListAdapter.this.mClickRecommendModleListener != null) {
                        RecommendListAdapter.this.mClickRecommendModleListener
                                .onClickRecommendModle(item3);
                    }
                }
            });
        } else {
            holder.mMusicHall3.setVisibility(View.INVISIBLE);
        }
        if (recommendItemModle.mRecommandSubContents.size() > 3
                && recommendItemModle.mRecommandSubContents.get(3) != null) {
            holder.mMusicHall4.setVisibility(View.VISIBLE);
            final RecommendContentItem item4 = (RecommendContentItem) recommendItemModle.mRecommandSubContents
                    .get(3);
            initView(holder.mMusicHallHolder4, item4);
            holder.mMusicHall4.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (RecommendListAdapter.this.mClickRecommendModleListener != null) {
                        RecommendListAdapter.this.mClickRecommendModleListener
                                .onClickRecommendModle(item4);
                    }
                }
            });
        } else {
            holder.mMusicHall4.setVisibility(View.INVISIBLE);
        }
        if (recommendItemModle.mRecommandSubContents.size() > 4
                && recommendItemModle.mRecommandSubContents.get(4) != null) {
            holder.mMusicHall5.setVisibility(View.VISIBLE);
            final RecommendContentItem item5 = (RecommendContentItem) recommendItemModle.mRecommandSubContents
                    .get(4);
            initView(holder.mMusicHallHolder5, item5);
            holder.mMusicHall5.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (RecommendListAdapter.this.mClickRecommendModleListener != null) {
                        RecommendListAdapter.this.mClickRecommendModleListener
                                .onClickRecommendModle(item5);
                    }
                }
            });
        } else {
            holder.mMusicHall5.setVisibility(View.INVISIBLE);
        }
        // The bottom layout appears only under the last row of the whole list; every other row
        // hides it.
        if (position == this.mRecommendItemModleList.size() - 1) {
            holder.mMusicHallBottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mMusicHallBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removes all rows and sets the list to null, so getCount returns 0. It then pauses, releases
     * and nulls the image manager, so a second call leaves the manager alone.
     */
    public void clear() {
        if (this.mRecommendItemModleList != null) {
            if (!this.mRecommendItemModleList.isEmpty()) {
                this.mRecommendItemModleList.clear();
            }
            this.mRecommendItemModleList = null;
        }
        if (this.mListViewImageManager != null) {
            this.mListViewImageManager.pause();
            this.mListViewImageManager.release();
            this.mListViewImageManager = null;
        }
    }

    /**
     * Six view types, one for each row type from 0 to 5, the same values getItemViewType returns
     * from mType.
     */
    public int getViewTypeCount() {
        return RecommendItemModle.RECOMMEND_NULL_TITLE_TYPE + 1;
    }

    /**
     * Returns 2 when the list is missing or the position is out of range, and the row's mType
     * otherwise.
     */
    public int getItemViewType(int position) {
        if (this.mRecommendItemModleList == null || position < 0
                || position >= this.mRecommendItemModleList.size()) {
            return 2;
        }
        return ((RecommendItemModle) this.mRecommendItemModleList.get(position)).mType;
    }

    /**
     * One flattened row. mType selects the layout used by getView: 0 title, 1 small image (song
     * holder), 2 big image (rank holder), 3 playlist, 4 ad and 5 null title.
     */
    public static class RecommendItemModle {
        public static final int RECOMMEND_AD_TYPE = 4;
        public static final int RECOMMEND_BIG_IMG_TYPE = 2;
        public static final int RECOMMEND_NULL_TITLE_TYPE = 5;
        public static final int RECOMMEND_PLAYLIST_TYPE = 3;
        public static final int RECOMMEND_SMALL_IMG_TYPE = 1;
        public static final int RECOMMEND_TITLE_TYPE = 0;
        /**
         * Read only by the title binding, to decide whether the more button is shown.
         */
        public RecommendMoreInfo mRecommandMore;
        /**
         * Content item for single-item rows, and the first item of a playlist row.
         */
        public RecommendContentItem mRecommandSubContent1;
        public RecommendContentItem mRecommandSubContent2;
        public RecommendContentItem mRecommandSubContent3;
        public String mSubtitle;
        public String mTitle;
        public int mType = 0;
        /**
         * Default header colour; setDataList overwrites it from the block only for title rows.
         */
        public int mColor = -14829473;
        /**
         * Playlist contents in display order. setDataList adds at most three, while the binding
         * reads up to five.
         */
        public ArrayList mRecommandSubContents = new ArrayList(5);
    }

    /**
     * Holder for ad rows. The ViewMapping annotations tie the class to a layout and each field to
     * a view inside it, and ViewMapUtil.viewMapping resolves them.
     */
    @ViewMapping(2130903323)
    public static class RecommendBigAdHolder {
        @ViewMapping(2131232125)
        public FrameLayout mBigAd;
        @ViewMapping(2131232126)
        public ImageView mBigAdImage;
    }

    /**
     * Holder for song rows, bound by the RecommendNewSongHolder overload of initView.
     */
    @ViewMapping(2130903324)
    public static class RecommendNewSongHolder {
        @ViewMapping(2131232127)
        public LinearLayout mRecommendSong;
        @ViewMapping(2131232128)
        public ImageView mSongImage;
        @ViewMapping(2131232132)
        public TextView mSongInfo;
        /**
         * While its image loads, this view's tag holds the tag image URL for the callback's
         * staleness check.
         */
        @ViewMapping(2131232129)
        public ImageView mSongSingleTag;
        @ViewMapping(2131232131)
        public TextView mSongSubTitle;
        @ViewMapping(2131232130)
        public TextView mSongTitle;
    }

    /**
     * Has no fields because the null-title row gets no per-row data.
     */
    @ViewMapping(2130903212)
    public static class RecommendNullTitleHolder {
    }

    /**
     * Holder for rank rows, with a rank-number view, name view and singer view for each of the
     * three lines.
     */
    @ViewMapping(2130903325)
    public static class RecommendRankHolder {
        @ViewMapping(2131232058)
        public ImageView mRankImage;
        @ViewMapping(2131232061)
        public TextView mRankSong1Name;
        @ViewMapping(2131232060)
        public TextView mRankSong1Rank;
        @ViewMapping(2131232062)
        public TextView mRankSong1Singer;
        @ViewMapping(2131232064)
        public TextView mRankSong2Name;
        @ViewMapping(2131232063)
        public TextView mRankSong2Rank;
        @ViewMapping(2131232065)
        public TextView mRankSong2Singer;
        @ViewMapping(2131232067)
        public TextView mRankSong3Name;
        @ViewMapping(2131232066)
        public TextView mRankSong3Rank;
        @ViewMapping(2131232068)
        public TextView mRankSong3Singer;
        /**
         * Click target for the whole rank row.
         */
        @ViewMapping(2131232133)
        public LinearLayout mRecommendRank;
    }
}
