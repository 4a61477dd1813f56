/*
 * Binds one music-circle feed on the detail page, with a full comment list and a row of circular
 * portraits of the users who praised it. Both init methods read the inherited feed data in
 * mDataFeedInfo. initCommentsListViewData builds an adapter whose rows show avatar, name, text,
 * time and, for the signed-in user's own comments, a delete button. initPraiseListArea fills as
 * many portraits as fit into the comment width. Taps on avatars, names and portraits go to
 * gotoUserProfile, and a tap on the praise area opens the full praise list. A delete tap stores
 * its item in mCurrentOperationCommentItem before showCommentDeleteDialog runs.
 */
package com.tencent.qqmusicpad.ui.customview.musiccircle;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.AlbumScaleCircleCircle;
import com.tencent.image.options.FaceCircle;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusiccommon.util.Base64Util;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.online.params.PraiseListParams;

import java.util.ArrayList;

/**
 * 音乐圈，详情页页面的Item
 */
public class MusicFeedDetailItem extends BaseMusicFeed {

    /**
     * 圆形头像的Option类
     */
    public FaceCircle mCircleOption = new FaceCircle();

    /**
     * 头像的高度
     */
    private static final int portraitHeight = (int)(ScreenMetrics.getDensity() * 45);
    /**
     * 头像的右边距
     */
    private final int praiseMargin = (int)(ScreenMetrics.getDensity() * 10);
    
    /**
     * 点赞头像区域能占用的最大宽度
     */
    private int maxPraisePortraitShowWidth = (int)(getCommentItemWidth() - 12f * ScreenMetrics.getDensity());
    
    /**
     * Code-only constructor; the field initializers above run after super returns, so
     * getCommentItemWidth can already read resources when maxPraisePortraitShowWidth is computed.
     */
    public MusicFeedDetailItem(Context context) {
        super(context);
    }

    public MusicFeedDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Points mCommentsData at the feed's comment list, decides whether the comment area is
     * visible, and attaches a fresh adapter to the given list.
     */
    @Override
    public void initCommentsListViewData(ListView listview) {
        // The adapter below reads this field on every getCount and getView call, so it must be set
        // before the adapter is attached.
        mCommentsData = mDataFeedInfo.mCommentsInfo.getAllCommentsInfos();

        // Visibility follows the server total mCommentsSum, not the list size, so a feed with a
        // positive sum but an empty list shows the area with no rows.
        if(mDataFeedInfo.mCommentsInfo.mCommentsSum <= 0) {
            setCommentAreaShown(false);
        }else {
            setCommentAreaShown(true);
        }
        
        mCommentsDataAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view may come back without a tag, so the holder is rebuilt whenever
                // the tag is missing, not only for newly inflated views.
                CommentItemHolder holder = null;
                if(convertView != null) {
                    holder = (CommentItemHolder) convertView.getTag();
                }else {
                    // Inflating with the parent but attachToRoot false keeps the root's layout
                    // params from the XML without adding the view to the list twice.
                    convertView = mInflater.inflate(R.layout.customview_musicfeed_comment_detail_item, parent, false);
                }
                
                if(holder == null) {
                    holder = new CommentItemHolder();
                    holder.picImageView = (ImageView) convertView.findViewById(R.id.pic_imageview);
                    holder.mNickNameTextView = (TextView) convertView.findViewById(R.id.user_name_textview);
                    holder.mCommentTextView = (TextView) convertView.findViewById(R.id.comment_textview);
                    holder.mCreateTimeTextView = (TextView) convertView.findViewById(R.id.create_time);
                    holder.mDeleteTextView = (TextView) convertView.findViewById(R.id.deleteButton);
                    holder.mContainerView = (View)convertView.findViewById(R.id.music_circle_detail_comment_layout);
                    holder.itemDevider = (View)convertView.findViewById(R.id.music_circle_detail_line_bottom);
                    // Every row's container is forced to getCommentItemWidth pixels; new params
                    // are made only when the container has none.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.mContainerView.getLayoutParams();
                    if(params == null) {
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    params.width = getCommentItemWidth();
                    holder.mContainerView.setLayoutParams(params);
                    convertView.setTag(holder);
                }
                
                // The position comes from the adapter, so it lies in 0..getCount()-1, which is
                // mCommentsData.size()-1.
                final CommentsInfo.CommentItem commentItem = mCommentsData.get(position);
                
                // The circle border width for the avatar is the header picture height from
                // resources, not the avatar's own measured size.
                int circlerWidth = getContext().getResources().getDimensionPixelSize(R.dimen.music_circle_header_picheight);
                ((ImageLoader) AppContainer.getInstance(2)).loadImage(commentItem.mUserUrl, holder.picImageView, R.drawable.default_singer_small,
                        new AlbumScaleCircleCircle(1, 0xffcccccc, circlerWidth));
                holder.mNickNameTextView.setText(commentItem.mUserName);
                holder.mCommentTextView.setText(commentItem.mCommentString);
                // The stored time is scaled by 1000 into milliseconds, with long arithmetic,
                // before it is formatted.
                holder.mCreateTimeTextView.setText(Base64Util.formatTime(commentItem.timeMill * 1000L));
                // -1 means no usable signed-in id, and the positive-id check below then hides the
                // delete button.
                long uinUserUin = -1;
                // Only an id string longer than one character is parsed; a shorter one leaves
                // uinUserUin at -1.
                if(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1) {
                    uinUserUin = Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin());
                }
                // 只有自己的评论才会显示删除按钮。
                if(uinUserUin > 0 && uinUserUin == commentItem.mUserId) {
                    holder.mDeleteTextView.setVisibility(TextView.VISIBLE);
                    holder.mDeleteTextView.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // The item to delete is kept in shared state so that the dialog opened
                            // next knows which comment it acts on.
                            mCurrentOperationCommentItem = commentItem;
                            showCommentDeleteDialog();
                        }
                    });
                }else {
                    holder.mDeleteTextView.setVisibility(TextView.GONE);
                }
                
                // 点击头像和昵称之后，跳转到个人资料页面
                holder.picImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Items flagged to show singer info open the singer page by singer id; all
                        // others open the user page by user id.
                        if(commentItem.isClickToShowSingerInfo()) {
                            gotoUserProfile(commentItem.getSingerID(), true);
                        }else {
                            gotoUserProfile(commentItem.mUserId, false);
                        }
                    }
                });
                holder.mNickNameTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(commentItem.isClickToShowSingerInfo()) {
                            gotoUserProfile(commentItem.getSingerID(), true);
                        }else {
                            gotoUserProfile(commentItem.mUserId, false);
                        }
                    }
                });
                
                // The last row hides its own divider line, and setDivider(null) below removes the
                // list's divider, so rows are separated only by these lines.
                if(position < (getCount() - 1)) {
                    holder.itemDevider.setVisibility(View.VISIBLE);
                }else {
                    holder.itemDevider.setVisibility(View.GONE);
                }
                
                
                return convertView;
            }
            
            @Override
            public long getItemId(int position) {
                return position;
            }
            
            @Override
            public int getCount() {
                return mCommentsData.size();
            }
            
            @Override
            public Object getItem(int position) {
                return mCommentsData.get(position);
            }
        };
        
        // Each call replaces the previous adapter, so rebinding a recycled feed view shows the new
        // feed's comments.
        listview.setAdapter(mCommentsDataAdapter);
        listview.setDivider(null);
    }

    /**
     * Fills the praise area with clickable portraits and a total count, or hides it when there are
     * no praise items.
     */
    @Override
    public void initPraiseListArea(View praiseListAreaView) {
        ArrayList<PraisesInfo.PraiseItem> priaseItemList = mDataFeedInfo.mPraisesInfos.getAllPraiseInfos();
        
        LinearLayout portraitShowArea = (LinearLayout)praiseListAreaView.findViewById(R.id.praise_list_linearLayout);
        TextView numberTxt = (TextView)praiseListAreaView.findViewById(R.id.praise_num_txt);
        // Portraits from an earlier bind are removed first; without this, rebinding would append
        // more portraits to the old ones.
        portraitShowArea.removeAllViews();
        
        int priaseSum = 0;
        // This first visibility choice, based on the total, is overridden below by the actual item
        // count, so a positive total with an empty or null list ends hidden.
        if(mDataFeedInfo.mPraisesInfos.mPraisesSum <= 0) {
            setPraiseAreaShown(false);
        }else {
            setPraiseAreaShown(true);
        }
        
        if(priaseItemList == null) {
            priaseSum = 0;
        }else {
            priaseSum = priaseItemList.size();
        }
        
        // 最后添加点赞的人的头像
        if(priaseSum > 0) {
            setPraiseAreaShown(true);
            // Worked example: at density 2, a portrait is 90 px plus a 20 px margin, so each slot
            // takes 110 px. A comment width of 1000 px leaves 1000 - 24 = 976 px, and 976 / 110
            // gives 8 slots.
            int maxCount = maxPraisePortraitShowWidth / (portraitHeight + praiseMargin);
            // The slot count is capped by the items present, so 5 praisers with 8 slots give 5
            // portraits.
            maxCount = Math.min(maxCount, priaseSum);

            for(int i=0; i<maxCount;i++) {
                final PraisesInfo.PraiseItem priaseItem =  priaseItemList.get(i);
                ImageView portraitItem = new ImageView(praiseListAreaView.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(portraitHeight,portraitHeight);
                params.rightMargin = praiseMargin;
                portraitItem.setLayoutParams(params);
                portraitItem.setScaleType(ImageView.ScaleType.FIT_XY);
                // The default avatar background shows behind the image until loadImage puts in the
                // loaded or placeholder picture.
                portraitItem.setBackgroundResource(R.drawable.default_avatar);
                ((ImageLoader) AppContainer.getInstance(2)).loadImage(priaseItem.mUserPicUrl, portraitItem, R.drawable.default_singer_small,
                        new AlbumScaleCircleCircle(1, 0xffcccccc, portraitHeight));
                portraitShowArea.addView(portraitItem);
                // Each portrait gets its own listener bound to its praise item, so taps resolve to
                // the right user.
                portraitItem.setOnClickListener(new PraiseClickListener(priaseItem));
            }
            // The label shows the server total mPraisesSum, which can be larger than the number of
            // portraits drawn.
            numberTxt.setText(mDataFeedInfo.mPraisesInfos.mPraisesSum + getResources().getString(R.string.music_circle_person) + getResources().getString(R.string.musiccircle_not_had_priased));
            
            praiseListAreaView.findViewById(R.id.more_imageview).setVisibility(View.VISIBLE);
            // A tap anywhere in the area opens the full praise list; the else branch removes this
            // listener so an empty area does nothing.
            praiseListAreaView.setOnClickListener(mPraiseShowMoreOnClickListener);
           
        }else {
            setPraiseAreaShown(false);
            praiseListAreaView.findViewById(R.id.more_imageview).setVisibility(View.GONE);
            praiseListAreaView.setOnClickListener(null);
        }
    }
    
    /**
     * 查看更多按钮的Onclick
     */
    private OnClickListener mPraiseShowMoreOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view may be detached with no context, so a null context makes the tap do
            // nothing.
            Context context = getContext();
            if(context != null) {
                // The list page is set up from this feed's title, praise total, feed id, owner id
                // and owner type.
                PraiseListParams params = new PraiseListParams(context.getString(R.string.music_circle_like_list_title),
                        mDataFeedInfo.mPraisesInfos.mPraisesSum, 2,
                        mDataFeedInfo.mFeedID + "", mDataFeedInfo.mUserId,mDataFeedInfo.mOwnertype);
                Intent intent = BaseActivity.getOperationSActivity(params, context);
                // A null intent means nothing is opened; otherwise the view's context must be a
                // BaseActivity for the cast below to succeed.
                if(intent != null) {
                    ((BaseActivity)context).gotoActivity(intent);
                }
            }
        }
    };

    /**
     * 点赞头像的Onclick处理（跳转到用户详情页）
     */
    private class PraiseClickListener implements OnClickListener {

        /**
         * The praise item is fixed when the listener is made, so a tap uses the item that was
         * bound with this portrait.
         */
        private PraisesInfo.PraiseItem praiseItem;

        public PraiseClickListener(PraisesInfo.PraiseItem priaseItem) {
            praiseItem = priaseItem;
        }

        @Override
        public void onClick(View v) {
            // Same routing as comment avatars: singer-flagged items open the singer page, others
            // open the user page.
            if (praiseItem.isClickToShowSingerInfo()) {
                gotoUserProfile(praiseItem.getSingerID(), true);
            } else {
                gotoUserProfile(praiseItem.mUserId, false);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getPraiseListShowLayoutResourcesId() {
        // Detail pages use the portrait-row praise layout, which initPraiseListArea expects to
        // contain praise_list_linearLayout, praise_num_txt and more_imageview.
        return R.layout.customview_musicfeed_detail_item_praiselist;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isPriaseCommentAreaNeedMatchParent() {
        // Detail items ask for the praise and comment area to match the parent width.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected int getCommentItemWidth() {
        // Screen width minus a detail-specific extra width; both the comment row width and the
        // portrait budget come from this value.
        return ScreenMetrics.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.music_circle_detail_comment_textitem_extrawidth);
    }
    
}
