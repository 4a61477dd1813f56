/*
 * Flattens a list of RankGroup objects into list rows: one title row per group, then info rows
 * that each hold up to three play lists. The constructor reads the display width and sizes each
 * play-list cell as a square taking a third of the usable width. getView picks a view holder by
 * row type and reuses a recycled view only when its tag holder matches that type, then binds text,
 * listen counts, cover images and click callbacks. Clicks go to an optional listener set through
 * setOnClickRankModleListener. clear drops the rows and releases the image manager, after which
 * getCount reports zero.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusiccommon.util.CountFormatUtil;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.musichall.model.PlayListItem;
import com.tencent.qqmusicpad.business.musichall.model.RankGroup;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.common.imagenew.listview.ListViewImageManager;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter {
    private static final String TAG = "RadioListAdapter";
    /**ImageView默认的高度与宽度*/
    private int mImageWidth = 201;
    /**
     * The constructor overwrites this height, the item width and the image width with the computed
     * cell size, so these starting values only last until construction ends.
     */
    private int mImageHeight = 201;
    private int mItemWith = 201;
    /**上下文*/
    private Context mContext;
    /**点击事件*/
    IOnClickRankModleListener mClickRankModleListener;
    /**列表数据*/
    private ArrayList mRankItemModleList;
    /**
     * Required non-null by the constructor and held so clear() can empty its cache and release it;
     * the cover loads in initView go through the loader from AppContainer instead.
     */
    private ListViewImageManager mListViewImageManager;
    /**设置接口*/
    public void setOnClickRankModleListener(IOnClickRankModleListener clickRadioModleListener){
    	// May be null; each click handler checks the field when the click happens, so a listener
    	// set after rows are bound still receives clicks.
    	this.mClickRankModleListener = clickRadioModleListener;
    }
    @SuppressLint("NewApi")
    public RankListAdapter(Context context, ListViewImageManager imageManager, ArrayList rankItemModleList) {
        // Only the context and image manager are checked; a null data list is accepted and leaves
        // the adapter empty, with getCount returning 0.
        if(context == null || imageManager == null){
            throw new NullPointerException("function RankListAdapter context and listViewImageManager cann't be null!!!");
        }
        mContext = context;
        // Rows can be built before the sizes are known because the sizes are only applied later,
        // in getView.
        setDataListAndNotify(rankItemModleList);
        mListViewImageManager = imageManager;
        int displayWidth;
        // Display.getSize is not available below API 13, so older devices use getWidth; both give
        // the width in pixels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            displayWidth = SystemService.sWindowsManager.getDefaultDisplay().getWidth();
        } else {
            Point size = new Point();
            SystemService.sWindowsManager.getDefaultDisplay().getSize(size);
            displayWidth = size.x;
        }
        // The cast covers the whole float difference, then integer division by 3 truncates.
        // Example: width 1280, left padding 40 and item padding 10 give (1280 - 80 - 20) / 3 =
        // 1180 / 3 = 393.
        mImageWidth = (int) (displayWidth - context.getResources().getDimension(R.dimen.face_circle_flow_gallery_paddingleft)*2
                -context.getResources().getDimension(R.dimen.item_iamage_padding)*2)/3;
        // Height equals width, so every cover frame is square.
        mImageHeight = mImageWidth;
        mItemWith = mImageWidth ;
    }
    /**
     * Replaces the rows, then invalidates so an attached list view rebuilds. With a null list the
     * old rows stay, but the invalidate still fires.
     */
    public void setDataListAndNotify(ArrayList rankItemModleList){
    	setDataList(rankItemModleList);
    	notifyDataSetInvalidated();
    }
    /**设置数据源*/
    public void setDataList(ArrayList rankItemModleList){
    	// Null input leaves the current rows untouched. The list is created on first use, then
    	// cleared and refilled on each later call, so rows never pile up across calls.
    	if(rankItemModleList != null){
            if (mRankItemModleList == null) {
                mRankItemModleList = new ArrayList();
            }
            mRankItemModleList.clear();
	    	// Unchecked cast: every element must be a RankGroup, or the loop throws
	    	// ClassCastException.
	    	for(RankGroup rank : (ArrayList<RankGroup>) rankItemModleList){
	    			RankItemModle info = new RankItemModle();
	    			info.mType = RankItemModle.RANK_TITLE_TYPE;
	    			info.mTitle = rank.title;
	    			info.mColor = rank.color;
	    			mRankItemModleList.add(info);
	    			// each row holds up to three play lists
	    			int value = rank.playLists.size()/3;
	    			// Ceiling division. For 7 play lists, 7 / 3 = 2 with remainder 1, giving 3
	    			// rows; for 6 it gives 2. A group with no play lists yields only its title
	    			// row.
	    			if(0 < rank.playLists.size() %3){
	    				value = value + 1;
	    			}
	    			for(int i = 0; i < value; i ++){
		    			info = new RankItemModle();
		    			info.mType = RankItemModle.RANK_INFO_TYPE;
		    			// Slot k takes index i*3 + k and stops at the end of the list. With 7
		    			// items, row i = 2 puts index 6 in mPlayList1 and leaves slots 2 and 3
		    			// null, which initView shows as invisible.
		    			for(int k = 0; k < 3 && (i*3 + k) < rank.playLists.size(); k ++){
		    				if(k == 0){
		    					info.mPlayList1 = rank.playLists.get(i*3 + k);
		    				}else if(k == 1){
		    					info.mPlayList2 = rank.playLists.get(i*3 + k);
		    				}else{
		    					info.mPlayList3 = rank.playLists.get(i*3 + k);
		    				}
		    			}
		    			mRankItemModleList.add(info);
	    			}
	    	}
    	}
    }
    @Override
    public int getCount() {
        // Zero both before any list has been set and after clear().
        return mRankItemModleList == null ? 0 : mRankItemModleList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions throw IndexOutOfBoundsException from ArrayList.
        return mRankItemModleList == null ? null : mRankItemModleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not stay with a row when setDataList rebuilds the
        // list.
        return position;
    }

    /**
     * Sizes the three columns: each column gets the cell width, each frame becomes a cell-sized
     * square and each name wraps its content. Margins are adjusted relative to their current
     * values, so this must run once per new holder; getView only calls it right after creating
     * one.
     */
    private void initHodlerParams(MusicHallRankItemHolder holder) {
        ViewGroup.LayoutParams params = holder.mMusicHall1.getLayoutParams();
        params.width = mItemWith;
        holder.mMusicHall1.setLayoutParams(params);
        params = holder.mMusicHall1Frame.getLayoutParams();
        params.width = mItemWith;
        params.height = mImageHeight;
        holder.mMusicHall1Frame.setLayoutParams(params);
        params = holder.mMusicHall1Name.getLayoutParams();
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        holder.mMusicHall1Name.setLayoutParams(params);
        // The cast requires the title's parent to be a LinearLayout. The title is 4 px wider than
        // the column and its side margins shrink by 2 px each, so it reaches 2 px past each edge.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.mMusicHall1Title
                .getLayoutParams();
        param.width = mItemWith+4;
        param.setMargins(param.leftMargin-2, param.topMargin, param.rightMargin-2,
                param.bottomMargin);
        holder.mMusicHall1Title.setLayoutParams(param);
        params = holder.mMusicHall2.getLayoutParams();
        params.width = mItemWith;
        holder.mMusicHall2.setLayoutParams(params);
        params = holder.mMusicHall2Frame.getLayoutParams();
        params.width = mItemWith;
        params.height = mImageHeight;
        holder.mMusicHall2Frame.setLayoutParams(params);
        params = holder.mMusicHall2Name.getLayoutParams();
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        holder.mMusicHall2Name.setLayoutParams(params);
        param = (LinearLayout.LayoutParams) holder.mMusicHall2Title
                .getLayoutParams();
        param.width = mItemWith+4;
        param.setMargins(param.leftMargin-2, param.topMargin, param.rightMargin-2,
                param.bottomMargin);
        holder.mMusicHall2Title.setLayoutParams(param);
        params = holder.mMusicHall3.getLayoutParams();
        params.width = mItemWith;
        holder.mMusicHall3.setLayoutParams(params);
        params = holder.mMusicHall3Frame.getLayoutParams();
        params.width = mItemWith;
        params.height = mImageHeight;
        holder.mMusicHall3Frame.setLayoutParams(params);
        params = holder.mMusicHall3Name.getLayoutParams();
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        holder.mMusicHall3Name.setLayoutParams(params);
        param = (LinearLayout.LayoutParams) holder.mMusicHall3Title
                .getLayoutParams();
        param.width = mItemWith+4;
        param.setMargins(param.leftMargin-2, param.topMargin, param.rightMargin-2,
                param.bottomMargin);
        holder.mMusicHall3Title.setLayoutParams(param);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// Reads the list without a null check, so this relies on the list view only asking for
    	// positions below getCount.
    	final RankItemModle modle = (RankItemModle) mRankItemModleList.get(position);
        // isCanUse is only reached for a non-null convertView, and it rebinds the recycled view
        // itself; when it returns true the view is returned unchanged.
        if (convertView == null || !isCanUse(convertView, modle, position)) {
        	if(modle.mType == RankItemModle.RANK_TITLE_TYPE){
                // The pair's first element is the holder and its second is the inflated view. The
                // holder goes into the tag so isCanUse can later recognise the row type.
                Pair result = ViewMapUtil
                        .viewMapping(MusicHallItemTitleHolder.class);
                if (result != null) {
                	MusicHallItemTitleHolder holder = (MusicHallItemTitleHolder) result.first;
                	convertView = (View) result.second;
                    convertView.setTag(holder);
                    initView(holder, modle);
                } else {
                    convertView = null;
                }
        	}else {
                Pair result = ViewMapUtil
                        .viewMapping(MusicHallRankItemHolder.class);
                if (result != null) {
                    MusicHallRankItemHolder holder = (MusicHallRankItemHolder) result.first;
                    convertView = (View) result.second;
                    convertView.setTag(holder);
                    // Sizing runs only on freshly created holders; recycled ones keep the sizes
                    // applied when they were created.
                    initHodlerParams(holder);
                    initView(holder, modle, position);
                } else {
                    convertView = null;
                }
        	}
           	// If mapping failed, a layout is inflated by numeric resource id. That view carries no
           	// holder tag, so isCanUse rejects it on any later reuse and it gets replaced.
           	if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(2130903256, null);
           	}
        }
        return convertView;
    }

    /**
     * Returns true only when the tag's holder class matches the row type. Binding happens here as
     * a side effect, so callers must not bind again.
     */
    private boolean isCanUse(View convertView, RankItemModle modle, int position) {
        boolean isCanUse = false;
        if((convertView.getTag() instanceof MusicHallItemTitleHolder) && modle.mType == RankItemModle.RANK_TITLE_TYPE){
        	initView(((MusicHallItemTitleHolder)(convertView.getTag())),modle);
            isCanUse = true;
        }else if((convertView.getTag() instanceof MusicHallRankItemHolder) && modle.mType == RankItemModle.RANK_INFO_TYPE){
        	initView(((MusicHallRankItemHolder)(convertView.getTag())),modle, position);
            isCanUse = true;
        }

         
        return isCanUse;
    }
    
    private void initView(MusicHallItemTitleHolder holder, RankItemModle modle) {
    	// Title rows show the group's colour as a background flag next to the group title.
    	holder.mFlagView.setBackgroundColor(modle.mColor);
    	holder.mTitleText.setText(modle.mTitle);
    }
    
    private void initView(MusicHallRankItemHolder holder, RankItemModle modle, int position) {
    	// Resets the minimum lines on all three titles before binding.
    	holder.mMusicHall1Title.setMinLines(1);
        holder.mMusicHall2Title.setMinLines(1);
        holder.mMusicHall3Title.setMinLines(1);
        
    	// Each slot is handled the same way. A filled slot is made visible and gets its count,
    	// title, cover and click handler; an empty slot becomes INVISIBLE rather than GONE, so the
    	// remaining cells keep their column positions.
    	if(modle.mPlayList1 != null){
            holder.mMusicHall1.setVisibility(View.VISIBLE);
            holder.mMusicHall1Listeners.setText(CountFormatUtil.formatCount(modle.mPlayList1.listenCount, mContext));
            holder.mMusicHall1PlayIcon.setVisibility(View.VISIBLE);
            holder.mMusicHall1NullIcon.setVisibility(View.GONE);

            holder.mMusicHall1Title.setText(modle.mPlayList1.title);
            // The name, flag and DJ flag views are hidden for every filled slot, including slots
            // on recycled views.
            holder.mMusicHall1Name.setVisibility(View.GONE);
            holder.mMusicHall1Flag.setVisibility(View.GONE);
            final String faceImgUrl = modle.mPlayList1.imageUrl;
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(faceImgUrl, holder.mMusicHall1Img);
            holder.mMusicHall1DjFlag.setVisibility(View.GONE);
            // A new listener replaces the previous one on each bind and captures this row's final
            // modle, so a recycled view reports the play list it now shows.
            holder.mMusicHall1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickRankModleListener != null){
                    	mClickRankModleListener.onClickRankModle(modle.mPlayList1);
                    }
                }
            });
    	}else {
    		holder.mMusicHall1.setVisibility(View.INVISIBLE);
    	}
    	if(modle.mPlayList2 != null){
            holder.mMusicHall2.setVisibility(View.VISIBLE);
            holder.mMusicHall2Listeners.setText(CountFormatUtil.formatCount(modle.mPlayList2.listenCount, mContext));
            holder.mMusicHall2PlayIcon.setVisibility(View.VISIBLE);
            holder.mMusicHall2NullIcon.setVisibility(View.GONE);

            holder.mMusicHall2Title.setText(modle.mPlayList2.title);
            holder.mMusicHall2Name.setVisibility(View.GONE);
            holder.mMusicHall2Flag.setVisibility(View.GONE);
            // Second column; same steps as the first, using mPlayList2.
            final String faceImgUrl = modle.mPlayList2.imageUrl;
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(faceImgUrl, holder.mMusicHall2Img);
            holder.mMusicHall2DjFlag.setVisibility(View.GONE);
            holder.mMusicHall2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickRankModleListener != null){
                    	mClickRankModleListener.onClickRankModle(modle.mPlayList2);
                    }
                }
            });
    	}else {
    		holder.mMusicHall2.setVisibility(View.INVISIBLE);
    	}
    	if(modle.mPlayList3 != null){
            holder.mMusicHall3.setVisibility(View.VISIBLE);
            holder.mMusicHall3Listeners.setText(CountFormatUtil.formatCount(modle.mPlayList3.listenCount, mContext));
            holder.mMusicHall3PlayIcon.setVisibility(View.VISIBLE);
            holder.mMusicHall3NullIcon.setVisibility(View.GONE);

            holder.mMusicHall3Title.setText(modle.mPlayList3.title);
            holder.mMusicHall3Name.setVisibility(View.GONE);
            holder.mMusicHall3Flag.setVisibility(View.GONE);
            // Third column; same steps as the first, using mPlayList3.
            final String faceImgUrl = modle.mPlayList3.imageUrl;
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(faceImgUrl, holder.mMusicHall3Img);
            holder.mMusicHall3DjFlag.setVisibility(View.GONE);
            holder.mMusicHall3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickRankModleListener != null){
                    	mClickRankModleListener.onClickRankModle(modle.mPlayList3);
                    }
                }
            });
    	}else {
    		holder.mMusicHall3.setVisibility(View.INVISIBLE);
    	}
    }

    /**
     * Nulls both the rows and the image manager, so a second call does nothing. It does not notify
     * the list view; getCount simply drops to 0.
     */
    public void clear(){
        if (mRankItemModleList != null) {
            if(!mRankItemModleList.isEmpty()){
            	mRankItemModleList.clear();
            }
            mRankItemModleList = null;
        }
        if(mListViewImageManager != null){
            mListViewImageManager.clearImageCache();
            mListViewImageManager.release();
            mListViewImageManager = null;
        }
    }

    /**
     * The class annotation names the row layout, and each field's annotation names the view id it
     * is bound to. The fields form three identical groups, one per column.
     */
    @ViewMapping(R.layout.musichall_rank_layout)
    public static class MusicHallRankItemHolder {

        @ViewMapping(R.id.musichall_item1_layout)
        public LinearLayout mMusicHall1; //musichall_item1_layout
        @ViewMapping(R.id.musichall_item1_frame)
        public FrameLayout mMusicHall1Frame;  //musichall_item1_frame
        @ViewMapping(R.id.musichall_item1_img)
        public ImageView mMusicHall1Img; //musichall_item1_img
        @ViewMapping(R.id.musichall_item1_line)
        public LinearLayout mMusicHall1Line; //musichall_item1_line
        @ViewMapping(R.id.musichall_item1_playicon)
        public ImageView mMusicHall1PlayIcon; //musichall_item1_playicon
        @ViewMapping(R.id.musichall_item1_nullicon)
        public ImageView mMusicHall1NullIcon; //musichall_item1_nullicon
        @ViewMapping(R.id.musichall_item1_listeners)
        public TextView mMusicHall1Listeners; //musichall_item1_listeners
        @ViewMapping(R.id.musichall_item1_djflag)
        public ImageView mMusicHall1DjFlag; //musichall_item1_djflag
        @ViewMapping(R.id.musichall_item1_title)
        public TextView mMusicHall1Title; //musichall_item1_title
        @ViewMapping(R.id.musichall_item1_name)
        public TextView mMusicHall1Name; //musichall_item1_name
        @ViewMapping(R.id.musichall_item1_flag)
        public ImageView mMusicHall1Flag; //musichall_item1_flag

        @ViewMapping(R.id.musichall_item2_layout)
        public LinearLayout mMusicHall2; //musichall_item2_layout
         
        @ViewMapping(R.id.musichall_item2_frame)
        public FrameLayout mMusicHall2Frame; //musichall_item2_frame
        @ViewMapping(R.id.musichall_item2_img)
        public ImageView mMusicHall2Img; //musichall_item2_img
        @ViewMapping(R.id.musichall_item2_line)
        public LinearLayout mMusicHall2Line; //musichall_item2_line
        @ViewMapping(R.id.musichall_item2_playicon)
        public ImageView mMusicHall2PlayIcon; //musichall_item2_playicon
        @ViewMapping(R.id.musichall_item2_nullicon)
        public ImageView mMusicHall2NullIcon; //musichall_item2_nullicon
        @ViewMapping(R.id.musichall_item2_listeners)
        public TextView mMusicHall2Listeners; //musichall_item2_listeners
        @ViewMapping(R.id.musichall_item2_djflag)
        public ImageView mMusicHall2DjFlag; //musichall_item2_djflag
        @ViewMapping(R.id.musichall_item2_title)
        public TextView mMusicHall2Title; //musichall_item2_title
        @ViewMapping(R.id.musichall_item2_name)
        public TextView mMusicHall2Name; //musichall_item2_name
        @ViewMapping(R.id.musichall_item2_flag)
        public ImageView mMusicHall2Flag; //musichall_item2_flag

         
        @ViewMapping(R.id.musichall_item3_layout)
        public LinearLayout mMusicHall3; //musichall_item3_layout
         
        @ViewMapping(R.id.musichall_item3_frame)
        public FrameLayout mMusicHall3Frame; //musichall_item3_frame
        @ViewMapping(R.id.musichall_item3_img)
        public ImageView mMusicHall3Img; //musichall_item3_img
        @ViewMapping(R.id.musichall_item3_line)
        public LinearLayout mMusicHall3Line; //musichall_item3_line
        @ViewMapping(R.id.musichall_item3_playicon)
        public ImageView mMusicHall3PlayIcon; //musichall_item3_playicon
        @ViewMapping(R.id.musichall_item3_nullicon)
        public ImageView mMusicHall3NullIcon; //musichall_item3_nullicon
        @ViewMapping(R.id.musichall_item3_listeners)
        public TextView mMusicHall3Listeners; //musichall_item3_listeners
        @ViewMapping(R.id.musichall_item3_djflag)
        public ImageView mMusicHall3DjFlag; //musichall_item3_djflag
        @ViewMapping(R.id.musichall_item3_title)
        public TextView mMusicHall3Title; //musichall_item3_title
        @ViewMapping(R.id.musichall_item3_name)
        public TextView mMusicHall3Name; //musichall_item3_name
        @ViewMapping(R.id.musichall_item3_flag)
        public ImageView mMusicHall3Flag; //musichall_item3_flag
    }

    /**
     * One list row. Title rows use mTitle and mColor; info rows use the three play-list slots, and
     * trailing slots stay null when a group runs out of play lists.
     */
    public static class RankItemModle{
    	public static final int RANK_TITLE_TYPE = 0;
    	public static final int RANK_INFO_TYPE = 1;
    	/**
    	 * New instances default to the title type; setDataList sets the info type explicitly for
    	 * play-list rows.
    	 */
    	public int mType = RANK_TITLE_TYPE;
    	public String mTitle;
    	public int mColor = 0xff1DB85F;
    	public PlayListItem mPlayList1;
    	public PlayListItem mPlayList2;
    	public PlayListItem mPlayList3;
    }
}
