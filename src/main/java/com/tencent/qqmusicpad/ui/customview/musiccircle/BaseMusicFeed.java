package com.tencent.qqmusicpad.ui.customview.musiccircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.online.page.PageRequest;
import com.tencent.qqmusicpad.business.online.request.ProfileSceneOperation;
import com.tencent.qqmusicpad.business.online.request.SingerListRequest;
import com.tencent.qqmusicpad.ui.QQMusicDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base of the music circle's feed views (list item, detail item, personal dynamics item): a
 * vertical view of the feed's description, its praise area (the layout each kind names) and its
 * comment list. {@link #setFeedInfo(FeedInfo)} binds a feed; the kinds fill the praise and comment
 * areas. One operation panel is open at a time, recorded in lastShowOperationAreaFeed(ID).
 */
public abstract class BaseMusicFeed extends LinearLayout {

    protected static String lastShowOperationAreaFeedID;
    protected static WeakReference<BaseMusicFeed> lastShowOperationAreaFeed;

    protected FeedInfo mDataFeedInfo;
    protected ArrayList<CommentsInfo.CommentItem> mCommentsData;
    protected BaseAdapter mCommentsDataAdapter;
    protected CommentsInfo.CommentItem mCurrentOperationCommentItem;
    protected final LayoutInflater mInflater;
    protected TextView mDescTextView;

    private View mPraiseArea;
    private ListView mCommentsListView;
    private boolean mOperatePanelShown;

    public BaseMusicFeed(Context context) {
        this(context, null);
    }

    public BaseMusicFeed(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        mDescTextView = new TextView(context);
        addView(mDescTextView);
    }

    /** Fills the comment list from the feed (rows, adapter, area shown or not). */
    public abstract void initCommentsListViewData(ListView listview);

    /** Fills the praise area, inflated from {@link #getPraiseListShowLayoutResourcesId()}. */
    public abstract void initPraiseListArea(View praiseListAreaView);

    public abstract int getPraiseListShowLayoutResourcesId();

    /** Width of one comment row. */
    protected abstract int getCommentItemWidth();

    /** Whether the praise and comment areas take the whole width rather than their content's. */
    public boolean isPriaseCommentAreaNeedMatchParent() {
        return false;
    }

    /** Shows the feed: its description, praise area and comments. */
    public void setFeedInfo(FeedInfo feedInfo) {
        mDataFeedInfo = feedInfo;
        int width = isPriaseCommentAreaNeedMatchParent() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mPraiseArea == null) {
            mPraiseArea = mInflater.inflate(getPraiseListShowLayoutResourcesId(), this, false);
            addView(mPraiseArea, new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            mCommentsListView = new ListView(getContext());
            addView(mCommentsListView, new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        initDescArea();
        initPraiseListArea(mPraiseArea);
        initCommentsListViewData(mCommentsListView);
    }

    /** The feed's description, hidden when it has none. */
    protected void initDescArea() {
        if (mDescTextView == null) {
            return;
        }
        mDescTextView.setText(mDataFeedInfo.mDescString);
        mDescTextView.setVisibility(TextUtils.isEmpty(mDataFeedInfo.mDescString) ? View.GONE : View.VISIBLE);
    }

    public void setPraiseAreaShown(boolean shown) {
        if (mPraiseArea != null) {
            mPraiseArea.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    public void setCommentAreaShown(boolean shown) {
        if (mCommentsListView != null) {
            mCommentsListView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /** Called once the feed's operation panel (praise, comment) is shown. */
    public void operatePanelShown() {
        mOperatePanelShown = true;
    }

    /** Called once the feed's operation panel is hidden. */
    public void operatePanelHiden() {
        mOperatePanelShown = false;
    }

    /** Opens the profile page of a user, or a singer's page when the id is a singer's. */
    protected void gotoUserProfile(long id, boolean isSinger) {
        Context context = getContext();
        if (!(context instanceof BaseActivity)) {
            return;
        }
        PageRequest request = isSinger ? new SingerListRequest(String.valueOf(id), null) : new ProfileSceneOperation(id);
        Intent intent = BaseActivity.getOperationSActivity(request, context);
        if (intent != null) {
            ((BaseActivity) context).gotoActivity(intent);
        }
    }

    /** Asks whether to delete mCurrentOperationCommentItem; on yes it leaves the feed's comments. */
    protected void showCommentDeleteDialog() {
        if (!(getContext() instanceof Activity) || mCurrentOperationCommentItem == null) {
            return;
        }
        final CommentsInfo.CommentItem item = mCurrentOperationCommentItem;
        new QQMusicDialog.QQMusicDialogBuilder((Activity) getContext())
                .setMessageRes(R.string.delete)
                .setOkButton(R.string.delete, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDataFeedInfo.mCommentsInfo.removeCommentsItem(item);
                        mCurrentOperationCommentItem = null;
                        initCommentsListViewData(mCommentsListView);
                    }
                })
                .setCancelButton(android.R.string.cancel, null)
                .create().show();
    }

    /** A comment row's views. */
    public static class CommentItemHolder {
        public TextView mCommentTextView;
        public ImageView picImageView;
        public TextView mNickNameTextView;
        public TextView mCreateTimeTextView;
        public TextView mDeleteTextView;
        public View mContainerView;
        public View itemDevider;
    }

    /** A span that hands its taps to a click listener, drawn without underline. */
    public static class CustomClickableSpan extends ClickableSpan {

        private final OnClickListener mListener;

        public CustomClickableSpan(OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (mListener != null) {
                mListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
