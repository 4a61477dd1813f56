/*
 * Binds one feed on a personal-dynamics page, where only counts are shown: comments get no rows
 * and praise gets only a total line. The comment and praise areas are shown or hidden from the
 * totals in the inherited mDataFeedInfo. Tracking of the open operation panel uses the same shared
 * record and the same order of steps as the list item. The description is capped at 10 lines.
 */
package com.tencent.qqmusicpad.ui.customview.musiccircle;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

import java.lang.ref.WeakReference;

/**
 * 音乐圈个人动态页的Item
 */
public class MusicFeedPersonalDynamics extends BaseMusicFeed {

    
    public MusicFeedPersonalDynamics(Context context, AttributeSet attrs) {
        // XML constructor; all setup is left to BaseMusicFeed.
        super(context, attrs);
    }

    public MusicFeedPersonalDynamics(Context context) {
        // Code-only constructor; all setup is left to BaseMusicFeed.
        super(context);
    }

    @Override
    public void initCommentsListViewData(ListView listview) {
        // The given list view gets no adapter here; only the comment area's visibility is set from
        // the total.
        if(mDataFeedInfo.mCommentsInfo.mCommentsSum <= 0) {
            setCommentAreaShown(false);
        }else {
            setCommentAreaShown(true);
        }
    }


    @Override
    public void initPraiseListArea(View priaseLinearLayoutView) {
        // Only the total is written, with no names or spans, in the list layout's priaseText view.
        TextView mPriaseTextView = (TextView) priaseLinearLayoutView.findViewById(R.id.priaseText);
        if(mDataFeedInfo.mPraisesInfos.mPraisesSum <= 0) {
            setPraiseAreaShown(false);
        }else {
            setPraiseAreaShown(true);
        }
        
        mPriaseTextView.setText(mDataFeedInfo.mPraisesInfos.mPraisesSum + getResources().getString(R.string.music_circle_person) + getResources().getString(R.string.musiccircle_not_had_priased));
        mPriaseTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getPraiseListShowLayoutResourcesId() {
        // Uses the list item's praise layout, because initPraiseListArea needs its priaseText
        // view.
        return R.layout.customview_musicfeed_list_item_praiselist;
    }
    
    /**
     * 覆盖公共父类的方法，描述最多显示10行。
     */
    @Override
    protected void initDescArea() {
        // Base setup may leave mDescTextView null, so the 10-line cap is guarded.
        super.initDescArea();
        if(mDescTextView != null) {
            mDescTextView.setMaxLines(10);
        }
    }

    /**
     * 当操作菜单显示之后的回调
     */
    @Override
    public void operatePanelShown() {
        // When this panel opens, the other recorded feed is hidden first and then this feed is
        // recorded.
        super.operatePanelShown();
        if(!TextUtils.isEmpty(lastShowOperationAreaFeedID) && !lastShowOperationAreaFeedID.equals(mDataFeedInfo.mFeedID)) {
            if(lastShowOperationAreaFeed != null) {
                BaseMusicFeed old = lastShowOperationAreaFeed.get();
                if(old != null && this != old) {
                    old.operatePanelHiden();
                }
            }
        }
        lastShowOperationAreaFeedID = mDataFeedInfo.mFeedID;
        lastShowOperationAreaFeed = new WeakReference<BaseMusicFeed>(this);
    }
    
    /**
     * 当操作菜单隐藏之后的回调
     */
    @Override
    public void operatePanelHiden() {
        // The record is cleared only when it names this feed.
        super.operatePanelHiden();
        if(!TextUtils.isEmpty(lastShowOperationAreaFeedID) && lastShowOperationAreaFeedID.equals(mDataFeedInfo.mFeedID)) {
            if(lastShowOperationAreaFeed != null) {
                lastShowOperationAreaFeed = null;
            }
            lastShowOperationAreaFeedID = null;
        }
    }

    /**
     * 没有评论区域
     */
    @Override
    protected int getCommentItemWidth() {
        // No comment rows are built here, so the comment width is zero.
        return 0;
    }

}
