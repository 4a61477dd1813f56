/*
 * ListView that loads the next page when the user scrolls to the end, showing a footer with a
 * load-more row. It listens to its own scrolling. Reaching the last item with more than one item
 * in total switches mRefreshState to refreshing, fills the footer and calls the OnRefreshListener.
 * The caller must then call setRefreshEnd so the next reach of the end loads again, or set
 * hadLoadedAll, after which scrolling never loads and setAdapter shows an empty footer.
 * resetFooterView hides the footer and clears both flags for a new list.
 */
package com.tencent.qqmusicpad.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.stats.ScrollStateReporter;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final String TAG = "PullToRefreshListView";
    // do not refresh
    private static final int NO_REFRESH = 1;

    private static final int ENTER_TAB_TRIGER_REFRESH = 2;

    private static final int LOADMORE_TRIGER_REFRESH = 3;

    private static final int END_TO_REFRESH = 4;

    private static final int REFRESHING_TO_REFRESH = 5;

    public int mState = NO_REFRESH;

    /**
     * Set by the caller when no pages remain; within this class only resetFooterView clears it.
     */
    public boolean hadLoadedAll = false;

    public FrameLayout mFooterViewContainer;

    private View mLoadMoreView;

    private Button mRefreshViewText;

    private ProgressBar mRefreshViewProgress;

    private OnRefreshListener mOnRefreshListener;

    View foot;

    private LayoutInflater mInflater;

    /**
     * Only REFRESHING_TO_REFRESH blocks a new load in onScroll; the other values all allow one.
     */
    private int mRefreshState;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        foot = mInflater.inflate(R.layout.searchresultview_online_next_page_item, this, false);

        mFooterViewContainer = (FrameLayout) foot.findViewById(R.id.footViewContainer);

        mLoadMoreView = mInflater.inflate(R.layout.searchresultview_loadmore, null);
        mRefreshViewText = (Button) mLoadMoreView.findViewById(R.id.left_text);
        mRefreshViewProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.nextPageloading);

        // The list is its own scroll listener, so setting another listener on it would replace
        // this one and stop loading more.
        setOnScrollListener(this);
        mRefreshState = ENTER_TAB_TRIGER_REFRESH;

        setHeaderDividersEnabled(true);
        setFooterDividersEnabled(false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // While everything is loaded, each scroll event just marks the end state and never loads.
        if (hadLoadedAll) {
            mRefreshState = END_TO_REFRESH;
            return;
        }

        // With first visible 5, 6 visible and 11 total, 5 + 6 ≥ 11, so a load starts. Totals of 0
        // or 1 never load.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 1) {
            // onScroll fires many times at the bottom; this state makes it load only once until
            // setRefreshEnd.
            if (mRefreshState != REFRESHING_TO_REFRESH) {
                mRefreshState = REFRESHING_TO_REFRESH;
                prepareForRefresh();
                onRefresh();
            }
        }
    }

    public void setRefreshEnd() {
        mRefreshState = END_TO_REFRESH;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        // The footer content is set before the adapter: the loading row, or empty once all is
        // loaded.
        if (hadLoadedAll) {
            hadReshedAll();
        } else {
            prepareForRefresh();
        }
        // The footer is added only while no adapter is set, so later setAdapter calls don't add it
        // twice.
        if (getAdapter() == null) {
            addFooterView(mFooterViewContainer);
        }
        super.setAdapter(adapter);
    }

    public void resetFooterView() {
        if (mFooterViewContainer == null) {
            return;
        }

        // A footer that is already GONE leaves the state and hadLoadedAll untouched.
        if (mFooterViewContainer.getVisibility() != GONE) {
            mFooterViewContainer.setVisibility(View.GONE);
            mRefreshState = ENTER_TAB_TRIGER_REFRESH;
            hadLoadedAll = false;
        }
    }

    public void prepareForRefresh() {
        if (mFooterViewContainer != null && mFooterViewContainer.getVisibility() != View.VISIBLE) {
            mFooterViewContainer.setVisibility(View.VISIBLE);
        }
        if (mFooterViewContainer != null) {
            // The load-more view is put back each time because hadReshedAll empties the container.
            mFooterViewContainer.removeAllViews();
            mFooterViewContainer.addView(mLoadMoreView);
            mFooterViewContainer.setVisibility(View.VISIBLE);
            mRefreshViewProgress.setVisibility(View.VISIBLE);
            mRefreshViewText.setText(getContext().getResources().getString(R.string.online_button_message_load_more));
        }
    }

    public void hadReshedAll() {
        if (mFooterViewContainer != null && mFooterViewContainer.getVisibility() != View.VISIBLE) {
            mFooterViewContainer.setVisibility(View.VISIBLE);
        }
        if (mFooterViewContainer != null) {
            // The footer stays visible but has no content.
            mFooterViewContainer.removeAllViews();
            mFooterViewContainer.invalidate();
        }
    }

    public void onRefresh() {

        // Without a listener, a load trigger only shows the loading footer.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    public static interface OnRefreshListener {
         void onRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every scroll state change is passed on to ScrollStateReporter.
        ScrollStateReporter.reportScrollState(scrollState);
    }
}
