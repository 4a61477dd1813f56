/*
 * Shows a full-screen popup over a host activity that lists music flags grouped by category. The
 * popup body switches between a loading view, the flag list, and three views inflated on first
 * use: empty, IP-forbidden and force-upgrade. bindFlagList flattens categories into row models, a
 * title row then rows of up to four flags, and collects the selected flags according to viewMode.
 * The internal handler takes results: message 0 with a MusicFlagList binds it, and message 1
 * checks the session state again. popupWindow exists only after show(), so dismiss() and the
 * left-area click need show() to have run first.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import toast.ToastUtil;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.musichall.flag.MusicFlagList;
import com.tencent.qqmusicpad.business.newmusichall.SystemService;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.business.upgrade.UpdateConfig;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.servicenew.ServiceFactory;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.session.SessionManager;

import java.util.ArrayList;

/**
 * The constructor relies on ViewMapUtil.viewMapping to fill the annotated fields below from this
 * layout before it uses any of them.
 */
@ViewMapping(R.layout.popup_window_view)
public class MusicFlagPopUpView {

    private final String tag = "MusicFlagPopUpView";

    @ViewMapping(R.id.leftControlLayout)
    public RelativeLayout leftControlLayout;

    @ViewMapping(R.id.topButton)
    public Button topButton;

    @ViewMapping(R.id.titleTextView)
    public TextView titleTextView;

    @ViewMapping(R.id.controlButton)
    public Button controlButton;

    @ViewMapping(R.id.flag_listview)
    public ListView flagListView;

    @ViewMapping(R.id.empty_loading_view)
    public LinearLayout emptyLoadingView;

    @ViewMapping(R.id.viewstub_empty_view)
    public ViewStub emptyViewStub;

    @ViewMapping(R.id.viewstub_ip_forbidden_view)
    public ViewStub ipForbiddenViewStub;

    @ViewMapping(R.id.viewstub_force_upgrade_view)
    public ViewStub forceUpgradeViewStub;

    private LinearLayout forceUpgradeView;
    private View emptyView;
    private View ipForbiddenView;

    private PopupWindow popupWindow;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private View anchorView;
    private Activity activity;
    private ArrayList<MusicFlagModle> flagModels;
    // 1 -- 选择一个标签， 2 -- 选择多个标签
    private int viewMode = 1;
    private IOnClickFlagListener flagListener;
    private ArrayList<MusicFlagList.Flag> selectedFlags;
    /**
     * In mode 1 a flag with this id is always marked selected when bound. In mode 2 it is removed
     * from type-6 categories that hold more than one flag.
     */
    private int defaultFlagId = 10000000;
    /**
     * setSelectedIds caps this at five ids, and only mode 2 reads it, during bindFlagList.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    private View popupContentView;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the popup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first leaves only the list visible, and the switch below may then
            // replace it with a state view.
            setLoadingVisible(false);
            // what 0: 携带标签数据；what 1: 重新检查状态
            switch (msg.what) {
                case 0:
                    // A null obj fails instanceof, so null, a foreign object and a list with no
                    // categories all end in the empty view.
                    if (msg.obj != null && msg.obj instanceof MusicFlagList
                            && ((MusicFlagList) msg.obj).categories.size() > 0) {
                        bindFlagList(((MusicFlagList) msg.obj).categories);
                        adapter.notifyDataSetInvalidated();
                        return;
                    }
                    showEmptyView();
                    break;
                case 1:
                    // A force-upgrade or IP-forbidden state wins. Otherwise a lost connection
                    // shows the no-network view, and anything else shows the retry view.
                    if (!tryShowStateView()) {
                        if (!NetworkUtil.isConnected()) {
                            showNoNetworkView();
                            return;
                        }
                        showRetryView();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public MusicFlagPopUpView(Activity activity, View anchorView, int viewMode) {
        if(activity == null || anchorView == null)
            throw new NullPointerException("activity and view cannot be null!");
        this.activity = activity;
        this.anchorView = anchorView;
        this.viewMode = viewMode;

        popupContentView = ViewMapUtil.viewMapping(this);
        // Inflating now makes emptyView non-null from the start.
        ensureEmptyViewInflated();

        flagListView.setSelector(R.drawable.transparent);
        flagListView.setScrollingCacheEnabled(false);
        flagListView.setDivider(null);
        flagListView.setDrawingCacheEnabled(false);
        flagListView.setFadingEdgeLength(0);
        flagListView.setAlwaysDrawnWithCacheEnabled(false);
        flagListView.setWillNotCacheDrawing(true);
        flagListView.setVerticalFadingEdgeEnabled(false);

        View view = SystemService.sInflaterManager.inflate(R.layout.musichall_null_title, null);
        flagListView.addFooterView(view);

        adapter = new MusicFlagAdapter();
        flagListView.setAdapter(adapter);
        leftControlLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The state check already runs at construction, so a force-upgrade or IP-forbidden view
        // can be set up before show().
        tryShowStateView();
    }

    public ArrayList<MusicFlagList.Flag> getSelectedFlags(){
        return selectedFlags;
    }

    /**
     * Returns true only when it has switched to a state view. If the player service is not ready,
     * session stays null and the result is false, and an exception is logged and also gives false.
     * The session manager's isIpForbidden result goes into isPlaying.
     */
    private boolean tryShowStateView() {
        Session session = null;
        boolean isPlaying = false;
        if (PlayerServiceHelper.isServiceReady()) {
            try {
                session = ((SessionManager) ServiceFactory.getInstance(13)).session;
                isPlaying = ((SessionManager) ServiceFactory.getInstance(13)).isIpForbidden();
            } catch (Exception e) {
                MLog.e(tag, e);
                return false;
            }
        }
        if (session == null) return false;
        // Upgrade flag "2" is checked first, so force-upgrade takes precedence over IP-forbidden.
        if (session.getUpgradeFlag() != null && session.getUpgradeFlag().equals("2")) {
            //2.强制升级
            showForceUpgradeView();
            return true;
        } else if (isPlaying) {
            showIpForbiddenView();
            return true;
        }
        return false;
    }

    /**
     * Replaces any earlier ids and keeps at most the first five; for example, seven ids keep
     * indexes 0 to 4. It must run before bindFlagList, because markSelectedFlag reads the ids at
     * bind time.
     */
    public void setSelectedIds(ArrayList<Integer> selectedIds){
        this.selectedIds.clear();
        if (selectedIds.size() <= 5){
            this.selectedIds.addAll(selectedIds);
        }
        else
            for (int i = 0; i < 5; i++)
                this.selectedIds.add(selectedIds.get(i));
    }

    /**
     * A null list is ignored and the previous models stay. Otherwise both lists are reused and
     * cleared, so each bind starts fresh.
     */
    public void bindFlagList(ArrayList<MusicFlagList.Category> list) {

        if(list == null)
            return;

        if(flagModels == null)
            flagModels = new ArrayList<MusicFlagModle>();
        else
            flagModels.clear();

        if (selectedFlags == null)
            selectedFlags = new ArrayList<MusicFlagList.Flag>();
        else
            selectedFlags.clear();

        for(MusicFlagList.Category cat : list) {


            // A type-6 category with exactly one flag gets no title row. In mode 1 it becomes a
            // single row of itemType 3; in mode 2 it adds nothing. Either way it skips the normal
            // grouping.
            if (cat.type == 6 && cat.flags.size() == 1){

                if (viewMode == 1){
                    MusicFlagModle fModle = new MusicFlagModle();
                    fModle.itemType = 3;
                    fModle.flags[0] = cat.flags.get(0);
                    markSelectedFlag(fModle.flags[0]);
                    flagModels.add(fModle);
                }
                else if(viewMode ==2){

                }
                continue;
            }
            else if (cat.type == 6 && cat.flags.size() > 1 && viewMode == 2){
                    MusicFlagList.Flag chooseAll = null;
                    for (MusicFlagList.Flag flag : cat.flags){
                        if (flag.id == defaultFlagId) {
                            chooseAll = flag;
                            break;
                        }
                    }
                    if (chooseAll != null)
                        cat.flags.remove(chooseAll);
            }
            //1. 每个Category一个MusicFlagModle
            MusicFlagModle modle = new MusicFlagModle();

            modle.itemType = MusicFlagModle.TITLE_CHECKBOX;
            modle.title = cat.title;
            modle.type = cat.type;
            modle.sortOrder = cat.sortOrder;
            flagModels.add(modle);

            //2. 将对应目录下的flag放到一个或者多个MusicFlagModle中
            int countCategory = cat.flags.size() / MusicFlagModle.ITEM_COUNT;
            int leastItem = cat.flags.size() % MusicFlagModle.ITEM_COUNT;

            if (leastItem > 0 )
                countCategory ++;

            for(int i = 0; i < countCategory; i++) {
                MusicFlagModle fModle = new MusicFlagModle();
                fModle.itemType = MusicFlagModle.TYPE_CHECKBOX;
                fModle.title = cat.title;
                // A category with no flags gives a row count of 0, so this get(0) only runs when
                // there is at least one flag.
                fModle.type = cat.flags.get(0).type;
                int flagIndex = 0;
                for(int k = 0; k < MusicFlagModle.ITEM_COUNT; k++) {
                    flagIndex = i * MusicFlagModle.ITEM_COUNT + k;
                    if(flagIndex >= cat.flags.size())
                        break;

                    fModle.flags[k] = cat.flags.get(flagIndex);
                    markSelectedFlag(fModle.flags[k]);
                }

                flagModels.add(fModle);
            }
        }
    }

    /**
     * Flags are never deselected here. In mode 1 the default id is forced on, and any flag already
     * selected is collected. In mode 2 a flag is selected when its id is in selectedIds. Any other
     * viewMode collects nothing.
     */
    private void markSelectedFlag(MusicFlagList.Flag flag){
        if (viewMode == 1){
            if (flag.id == defaultFlagId)
                flag.selected = true;
            if (flag.selected)
                selectedFlags.add(flag);
        }
        else if (viewMode == 2){
            for (int id : selectedIds){
                if (flag.id == id){
                    flag.selected = true;
                    break;
                }
            }
            if (flag.selected)
                selectedFlags.add(flag);
        }
    }
    public void setOnClickFlagListener(IOnClickFlagListener listener) {
        flagListener = listener;
    }

    /**
     * A null listener hides the button, and btnTxt is then ignored.
     */
    public void setControlButton(final View.OnClickListener l, String btnTxt) {
        if(l != null){
            controlButton.setVisibility(View.VISIBLE);
            controlButton.setText(btnTxt);
            controlButton.setOnClickListener(l);
        }else {
            controlButton.setVisibility(View.GONE);
        }
    }

    /**
     * The top button and the left control area are shown one at a time: a listener shows the
     * button, null shows the area.
     */
    public void setTopButton(final View.OnClickListener l, String txt) {
        if (l != null) {
            topButton.setVisibility(View.VISIBLE);
            topButton.setOnClickListener(l);
            topButton.setText(txt);
            leftControlLayout.setVisibility(View.GONE);
        } else {
            topButton.setVisibility(View.GONE);
            leftControlLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * Builds a new PopupWindow on each call. After showing it, the body picks a state view, the
     * no-network view if disconnected, or else loading.
     */
    public void show() {
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenW = displayMetrics.widthPixels;
        int screenH = displayMetrics.heightPixels;

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The popup height leaves out the space above the visible frame; for example, a 1200-pixel
        // screen with frame.top 50 gives 1150.
        screenH = screenH - frame.top;
        popupWindow = new PopupWindow(popupContentView, screenW, screenH);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xf5f5f5));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.pop_animation_alpha);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        // update() applies the full screen width and the computed height at origin 0,0 after the
        // popup is shown.
        popupWindow.update(0, 0, screenW, screenH);
        if (!tryShowStateView()) {
            if(!NetworkUtil.isConnected()) {
                showNoNetworkView();
            } else  {
                showLoading();
            }
        }
    }

    /**
     * The first call inflates all three stubs, so every state view is non-null afterwards. true
     * leaves only the loading view visible; false leaves only the list visible. Both hide the
     * others with INVISIBLE rather than GONE.
     */
    public void setLoadingVisible(boolean isShow){
        if (emptyView == null)
            ensureEmptyViewInflated();
        if (ipForbiddenView == null)
            ensureIpForbiddenViewInflated();
        if (forceUpgradeView == null)
            ensureForceUpgradeViewInflated();
        if (isShow){
            emptyView.setVisibility(View.INVISIBLE);
            ipForbiddenView.setVisibility(View.INVISIBLE);
            forceUpgradeView.setVisibility(View.INVISIBLE);
            flagListView.setVisibility(View.INVISIBLE);
            emptyLoadingView.setVisibility(View.VISIBLE);
        }
        else{
            emptyView.setVisibility(View.INVISIBLE);
            ipForbiddenView.setVisibility(View.INVISIBLE);
            forceUpgradeView.setVisibility(View.INVISIBLE);
            flagListView.setVisibility(View.VISIBLE);
            emptyLoadingView.setVisibility(View.INVISIBLE);
        }
    }
    public void showLoading() {
        setLoadingVisible(true);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Clears the listener and both lists. After this getCount returns 0, and the popup itself
     * stays as it is.
     */
    public void release() {
        if(flagListener != null) {
            flagListener = null;
        }

        if(flagModels != null) {
            flagModels.clear();
            flagModels = null;
        }

        if (selectedFlags != null){
            selectedFlags.clear();
            selectedFlags = null;
        }
    }

    private MusicFlagAdapter adapter;

    private class MusicFlagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 before the first bind and after release.
            return flagModels == null ? 0 : flagModels.size();
        }

        @Override
        public Object getItem(int i) {
            return flagModels == null ? null : flagModels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {
            MusicFlagModle itemModle = flagModels.get(pos);
            return v;
        }
    }

    @ViewMapping(R.layout.popup_musichall_head)
    public static class MusicFlagHeadHolder {
    }

    @ViewMapping(R.layout.popup_flag_itmes)
    public static class MusicFlagHolder {
    }

    /**
     * One list row. itemType is 1 for a category title, 2 for a row of flags, or 3 for the
     * single-flag row built in bindFlagList. flags always has four slots, and any unused slot is
     * null.
     */
    public static class MusicFlagModle {
        public static final int TITLE_CHECKBOX = 1;

        public static final int TYPE_CHECKBOX = 2;

        public static final int ITEM_COUNT = 4;
        public int itemType = TITLE_CHECKBOX;
        public MusicFlagList.Flag[] flags = new MusicFlagList.Flag[ITEM_COUNT];
        public String title;
        public int type;
        public int sortOrder;
    }

    /**
     * Hides loading and the list, hides the other state views if they exist, and shows the empty
     * view. showNoNetworkView and showEmptyView do the same steps.
     */
    public void showRetryView() {
        emptyLoadingView.setVisibility(View.GONE);
        flagListView.setVisibility(View.GONE);

        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }

        ensureEmptyViewInflated();
        emptyView.setVisibility(View.VISIBLE);
    }


    /**
     * The same pattern as the other show methods, ending with the force-upgrade view visible.
     */
    private void showForceUpgradeView() {
        emptyLoadingView.setVisibility(View.GONE);
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        flagListView.setVisibility(View.GONE);
        ensureForceUpgradeViewInflated();
        forceUpgradeView.setVisibility(View.VISIBLE);
    }

    public void showNoNetworkView() {
        emptyLoadingView.setVisibility(View.GONE);
        flagListView.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }

        ensureEmptyViewInflated();
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        emptyLoadingView.setVisibility(View.GONE);
        flagListView.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }

        ensureEmptyViewInflated();
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends with the IP-forbidden view visible; its click listener runs the network re-check.
     */
    public void showIpForbiddenView() {
        emptyLoadingView.setVisibility(View.GONE);
        flagListView.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        ensureIpForbiddenViewInflated();
        ipForbiddenView.setVisibility(View.VISIBLE);
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept and the stub is not
     * touched again.
     */
    private void ensureEmptyViewInflated() {
        if (emptyView == null) {
            emptyView = emptyViewStub.inflate();
        }
    }

    private void ensureIpForbiddenViewInflated() {
        if (ipForbiddenView == null) {
            ipForbiddenView = ipForbiddenViewStub.inflate();
            ipForbiddenView.setOnClickListener(networkClickListener);
        }
    }

    private void ensureForceUpgradeViewInflated() {
        if (forceUpgradeView == null) {
            forceUpgradeView = (LinearLayout) forceUpgradeViewStub.inflate();
            forceUpgradeView.setOnClickListener(upgradeClickListener);
        }
    }

    /**
     * Reacts only to clicks on the force-upgrade view. An upgrade URL that is null or empty gives
     * a failure toast instead. The activity must be a BaseActivity.
     */
    protected View.OnClickListener upgradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == forceUpgradeView) {
                String upgradeUrl = ((UpdateConfig) AppContainer.getInstance(33)).getUpgradeUrl();
                if (upgradeUrl != null && upgradeUrl.length() > 0) {
                    ((BaseActivity) activity).upgradeFromUrl(upgradeUrl);
                } else {
                    ToastUtil.show((BaseActivity) activity, 0, R.string.help_dialog_message_update_failed);
                }
            }
        }
    };

    private View.OnClickListener networkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // When the network may not be used, the activity asks the user. OK clicks the same
            // view again, which runs this listener once more, and cancel does nothing.
            if (!PlayerServiceClient.getInstance().canUseNetwork()) {
                Check2GStateObserver observer = new Check2GStateObserver() {
                    @Override
                    public void onOkClick() {
                        view.performClick();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                };
                ((BaseActivity) activity).check2GState(observer);
                return;
            }
            // isPlaying takes the session manager's isIpForbidden result. An exception is logged
            // and leaves the view unchanged.
            boolean isPlaying = false;
            if (PlayerServiceHelper.isServiceReady()) {
                try {
                    isPlaying = ((SessionManager) ServiceFactory.getInstance(13)).isIpForbidden();
                } catch (Exception e) {
                    MLog.e(tag, e);
                    return;
                }
            }
            // The checks run in order: IP-forbidden, then no connection, then force-upgrade, which
            // also sends an upgrade request, and otherwise loading.
            if (isPlaying){
                showIpForbiddenView();
            } else if (!NetworkUtil.isConnected()) {
                showNoNetworkView();
            } else if (PlayerServiceClient.getInstance().isForceUpgrade()) {
                showForceUpgradeView();
                ((BaseActivity) activity).sendUpgradeRequest();
            } else {
                showLoading();
            }
        }
    };

    public interface IOnClickFlagListener {
        public boolean onClickFlag(MusicFlagList.Flag flag);
    }
}
