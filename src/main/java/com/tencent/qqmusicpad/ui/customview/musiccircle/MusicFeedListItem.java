/*
 * Binds one music-circle feed in the feed list, where comments and praisers appear as styled text
 * instead of full rows. initCommentsListViewData gives each comment one line, "name: text". The
 * name is a green span that opens the profile, and the text is a span that clicks the whole feed
 * item. initPraiseListArea joins praiser names into one line followed by the praise total, with
 * each name linking to its profile. operatePanelShown and operatePanelHiden use the inherited
 * lastShowOperationAreaFeedID and lastShowOperationAreaFeed to track the feed whose operation
 * panel is open, closing the previous one when another opens.
 */
package com.tencent.qqmusicpad.ui.customview.musiccircle;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusicpad.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 音乐圈列表页的Item
 */
public class MusicFeedListItem extends BaseMusicFeed {

    /****************************************************************
     * 初始化函数
     ****************************************************************/

    public MusicFeedListItem(Context context, AttributeSet attrs) {
        // XML constructor; all setup is left to BaseMusicFeed.
        super(context, attrs);
    }

    public MusicFeedListItem(Context context) {
        // Code-only constructor; all setup is left to BaseMusicFeed.
        super(context);
    }

    /**
     * 初始化评论点赞区域的评论区的数据
     */
    @Override
    public void initCommentsListViewData(ListView listview) {
        // 从bean类中取出评论Item
        mCommentsData = mDataFeedInfo.mCommentsInfo.getAllCommentsInfos();

        // As on the detail page, the total mCommentsSum decides visibility, not how many comment
        // items are present.
        if(mDataFeedInfo.mCommentsInfo.mCommentsSum <= 0) {
            setCommentAreaShown(false);
        }else {
            setCommentAreaShown(true);
        }
        
        mCommentsDataAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view without a tag gets a new holder, so the holder is made in both
                // the fresh and recycled cases.
                CommentItemHolder holder = null;
                if(convertView != null) {
                    holder = (CommentItemHolder)convertView.getTag();
                }else {
                    // Inflated with no parent, so the text view's params may be missing and are
                    // created below when null.
                    convertView = mInflater.inflate(R.layout.customview_musicfeed_comment_item, null);
                }
                if(holder == null) {
                    holder = new CommentItemHolder();
                    holder.mCommentTextView = (TextView)convertView.findViewById(R.id.commentItem);
                    convertView.setTag(holder);
                    // Only the comment text view is looked up; the other holder fields stay unset
                    // in list rows.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.mCommentTextView.getLayoutParams();
                    if(params == null) {
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    params.width = getCommentItemWidth();
                    holder.mCommentTextView.setLayoutParams(params);
                }
                // The whole row is rebuilt as spannable text on every bind, so recycled rows never
                // keep old spans.
                CommentsInfo.CommentItem commentItem = mCommentsData.get(position);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // The user id stands in for an empty user name, and ": " is appended so the span
                // below can stop just before it.
                stringBuilder.append((TextUtils.isEmpty(commentItem.mUserName) ? commentItem.mUserId : commentItem.mUserName) + ": ");
                
                // Worked example: for "Tom: " the builder has length 5, so the name span covers
                // 0..3, the text "Tom", and leaves ": " plain.
                CustomCommentClickableSpan spansNick = new CustomCommentClickableSpan(commentItem);
                // 昵称部分（不含": "）可点击
                stringBuilder.setSpan(spansNick, 0, stringBuilder.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                // The comment body goes after the separator; its span is computed from the end of
                // the builder, so it must be set after this append.
                stringBuilder.append(commentItem.mCommentString);
                // The body span forwards to performClick on the whole feed item, so tapping
                // comment text acts like tapping the feed.
                CustomClickableSpan mClickableSpan = new CustomClickableSpan(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        MusicFeedListItem.this.performClick();
                    }
                });
                // Worked example: "Tom: hi" has length 7 and the comment length is 2, so the body
                // span covers 5..7.
                stringBuilder.setSpan(mClickableSpan, stringBuilder.length() - commentItem.mCommentString.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                // LinkMovementMethod is required for ClickableSpans in a TextView to receive taps.
                holder.mCommentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.mCommentTextView.setText(stringBuilder);
                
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
        
        // The list's divider is removed, so comment lines are stacked with no separators.
        listview.setAdapter(mCommentsDataAdapter);
        listview.setDivider(null);
    }

    /**
     * 初始化点赞区域的数据
     */
    @Override
    public void initPraiseListArea(View priaseLinearLayoutView) {
        // Builds one text line of linked praiser names followed by the total count.
        TextView mPriaseTextView = (TextView) priaseLinearLayoutView.findViewById(R.id.priaseText);
        ArrayList<PraisesInfo.PraiseItem> mPriaseArrayList = mDataFeedInfo.mPraisesInfos.getAllPraiseInfos();
        
        // Visibility follows mPraisesSum; the text below is still built when the total is zero.
        if(mDataFeedInfo.mPraisesInfos.mPraisesSum <= 0) {
            setPraiseAreaShown(false);
        }else {
            setPraiseAreaShown(true);
        }
        
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // A null list counts as zero names, so only the total label is shown.
        int priseNum = mPriaseArrayList == null ? 0 : mPriaseArrayList.size();
        if (mPriaseArrayList != null && priseNum > 0) {
            for (int i = 0; i < (priseNum); i++) {
                PraisesInfo.PraiseItem item = mPriaseArrayList.get(i);
                // The user id stands in for an empty user name.
                String nickName = TextUtils.isEmpty(item.mUserName) ? ("" + item.mUserId) : item.mUserName;
                // A name that comes out empty adds no text and no span.
                if(!TextUtils.isEmpty(nickName)) {
                    int start = stringBuilder.length();
                    // Worked example: for names "A" and "Bob" the builder gets "A, Bob ", with
                    // spans 0..1 and 3..6 that leave the separators unlinked.
                    if (i == priseNum - 1) {
                        stringBuilder.append(nickName + " ");
                    } else {
                        stringBuilder.append(nickName + ", ");
                    }
                    CustomPraiseClickableSpan spansNick = new CustomPraiseClickableSpan(item);
                    stringBuilder.setSpan(spansNick, start, start + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // The total label always goes after the names, so with no names it is the whole text.
        stringBuilder.append(mDataFeedInfo.mPraisesInfos.mPraisesSum + getResources().getString(R.string.music_circle_person) + getResources().getString(R.string.musiccircle_not_had_priased));
        // Grey is the base color; name spans draw themselves green in updateDrawState.
        mPriaseTextView.setTextColor(getResources().getColor(R.color.music_circle_common_text_grey));
        mPriaseTextView.setText(stringBuilder);
        // Without LinkMovementMethod the name spans would not react to taps.
        mPriaseTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** {@inheritDoc} */
    @Override
    public int getPraiseListShowLayoutResourcesId() {
        // List and personal-dynamics items share this layout, which must contain the priaseText
        // view.
        return R.layout.customview_musicfeed_list_item_praiselist;
    }
    
    /**
     * 评论Item的ClicableSpan实现
     */
    public class CustomCommentClickableSpan extends ClickableSpan {

        /**
         * The comment whose author this span links to.
         */
        CommentsInfo.CommentItem mCommentItem;

        public CustomCommentClickableSpan(CommentsInfo.CommentItem commentItem) {
            super();
            mCommentItem = commentItem;
        }

        @Override
        public void onClick(View widget) {
            // Singer-flagged comments open the singer page by singer id, others the user page by
            // user id.
            if (mCommentItem.isClickToShowSingerInfo()) {
                gotoUserProfile(mCommentItem.getSingerID(), true);
            } else {
                gotoUserProfile(mCommentItem.mUserId, false);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the name green with no underline instead of the default link style.
            ds.setColor(getResources().getColor(R.color.music_circle_common_text_green));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 点赞Item的ClicableSpan实现
     */
    public class CustomPraiseClickableSpan extends ClickableSpan {
        
        /**
         * The praise item whose user this span links to.
         */
        PraisesInfo.PraiseItem mPriaItem;

        public CustomPraiseClickableSpan(PraisesInfo.PraiseItem priaItem) {
            super();
            mPriaItem = priaItem;
        }

        @Override
        public void onClick(View widget) {
            // Same routing as comment names, singer page or user page.
            if(mPriaItem.isClickToShowSingerInfo()) {
                gotoUserProfile(mPriaItem.getSingerID(), true);
            }else {
                gotoUserProfile(mPriaItem.mUserId,false);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Gives praiser names the same green, underline-free style as comment names.
            ds.setColor(getResources().getColor(R.color.music_circle_common_text_green));
            ds.setUnderlineText(false);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected int getCommentItemWidth() {
        // Screen width minus a list-specific extra width; every comment text view in this list is
        // forced to this width.
        return ScreenMetrics.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.music_circle_list_comment_textitem_extrawidth);
    }

    /**
     * 覆盖公共父类的方法，描述最多显示10行。
     */
    @Override
    protected void initDescArea() {
        // The base setup runs first and may leave mDescTextView null, so the line cap is applied
        // only when it exists.
        super.initDescArea();
        if(mDescTextView != null) {
            // Caps the description at 10 lines in the list view.
            mDescTextView.setMaxLines(10);
        }
    }
    
    /**
     * 当操作菜单显示之后的回调
     */
    @Override
    public void operatePanelShown() {
        // Base handling runs first; then any other feed still recorded as open is told to hide its
        // panel.
        super.operatePanelShown();
        // A recorded id equal to this feed's id means this feed is already recorded, so nothing is
        // hidden.
        if(!TextUtils.isEmpty(lastShowOperationAreaFeedID) && !lastShowOperationAreaFeedID.equals(mDataFeedInfo.mFeedID)) {
            if(lastShowOperationAreaFeed != null) {
                BaseMusicFeed old = lastShowOperationAreaFeed.get();
                // The weak reference may be cleared, or may point back to this view after
                // recycling, and neither case is hidden.
                if(old != null && this != old) {
                    old.operatePanelHiden();
                }
            }
        }
        // Trace: when old.operatePanelHiden runs above, the record still holds the old id, so old
        // clears it; this feed is then recorded here.
        lastShowOperationAreaFeedID = mDataFeedInfo.mFeedID;
        // A weak reference lets the recorded view be garbage collected while the record remains.
        lastShowOperationAreaFeed = new WeakReference<BaseMusicFeed>(this);
    }

    /**
     * 当操作菜单隐藏之后的回调
     */
    @Override
    public void operatePanelHiden() {
        // Clears the record only when it names this feed, so hiding a stale feed does not wipe the
        // record of the feed now open.
        super.operatePanelHiden();
        if(!TextUtils.isEmpty(lastShowOperationAreaFeedID) && lastShowOperationAreaFeedID.equals(mDataFeedInfo.mFeedID)) {
            if(lastShowOperationAreaFeed != null) {
                // Dropping the reference together with the id keeps the two fields consistent.
                lastShowOperationAreaFeed = null;
            }
            lastShowOperationAreaFeedID = null;
        }
    }

}
