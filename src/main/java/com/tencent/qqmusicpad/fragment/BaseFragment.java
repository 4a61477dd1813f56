/*
 * Abstract base for the app's fragments that turns the final framework lifecycle callbacks into
 * abstract hooks (start, stop, resume, pause, clearView, clear) and hands the creation arguments
 * to initData. onCreateView builds the view once through createView and returns that same cached
 * instance on later calls, detaching it from its old parent first. The attached activity is kept
 * so helpers can reach MainActivity for the back stack, toasts and 2G checks. An optional parent
 * fragment decides whether this fragment counts as the one currently shown.
 */
package com.tencent.qqmusicpad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.base.StackLayout;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.session.SessionManager;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    /**
     * Draws the current view into an RGB_565 bitmap and stores it as the view's plain tag. A
     * layout-param width or height of zero or less (MATCH_PARENT is -1, WRAP_CONTENT is -2) falls
     * back to the measured size. Any failure, such as a zero size making createBitmap throw, is
     * logged and swallowed.
     */
    public void buildDrawCacheBitmap() {
        try {
            View view = getView();
            if (view == null) {
                return;
            }

            int width = view.getLayoutParams().width;
            if (width <= 0) {
                width = view.getMeasuredWidth();
            }
            int height = view.getLayoutParams().height;
            if (height <= 0) {
                height = view.getMeasuredHeight();
            }

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            view.draw(new Canvas(bmp));

            if ((bmp != null) && !bmp.isRecycled()) {
                view.setTag(bmp);
            }
        } catch (Throwable th) {
            MLog.e(TAG, th);
        }
    }

    /**
     * Gives true only when the player service is connected and the session manager reports the IP
     * as forbidden; an exception is logged and also yields false.
     */
    protected boolean isForbiddenIP(){
    	boolean result = false;
    	try {
    		if (PlayerServiceManager.isServiceConnected()) {
    			SessionManager sessionManager = (SessionManager) ManagerRegistry.getInstance(13);
    			result = sessionManager.isIpForbidden();
    		}

    	} catch (Exception e) {
    		MLog.e(TAG, e);
    	}
    	return result;
    }

    private OnShowListener onShowListener;

    /**
     * Set in onAttach and cleared in onDetach; getHostActivity reads it, so the host helpers below
     * do nothing while the fragment is detached.
     */
    protected Activity mCurrentAttachedActivity = null;
    /**
     * Set through setParentFragment; when it is non-null, isCurrentFragment asks the parent's
     * getCurrentChildFragment instead of the activity.
     */
    protected BaseFragment mParent = null;


    public abstract int getFromID();

    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument bundle is replaced by an empty one, so initData never receives null.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        // 保存打开Fragment的传递过来的参数
        initData(args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract void initData(Bundle arg);

    protected abstract void start();

    protected abstract void stop();

    protected abstract void resume();

    protected abstract void pause();

    public abstract void clear();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCurrentAttachedActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentAttachedActivity = null;
    }

    /**
     * The four lifecycle overrides are final, so subclasses react only through the abstract hooks,
     * which always run after the framework call.
     */
    @Override
    public final void onPause() {
        super.onPause();

        pause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        resume();
    }

    @Override
    public final void onStart() {
        super.onStart();

        start();
    }

    @Override
    public final void onStop() {
        super.onStop();

        stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Holds the view from the first createView; onDestroyView does not reset it, so a recreated
     * view hierarchy reuses the same instance.
     */
    protected View mContainerView;

    /**
     * The first call builds the view through createView. Later calls skip createView, notify
     * noCreateView, detach the cached view so it can go into the new container, and reset its
     * tag_stack_view_key tag to false.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = createView(inflater, container, savedInstanceState);
        } else {
            noCreateView();
            removeFromParentInFragment(mContainerView);
            mContainerView.setTag(R.id.tag_stack_view_key, false);
        }
        return mContainerView;
    }

    /**
     * If the current parent is a StackLayout, only the view is removed. Otherwise that parent is
     * treated as a wrapper: the view is removed from it, and then the wrapper is removed from its
     * own parent.
     */
    private static void removeFromParentInFragment(View containerView) {
        if (containerView != null && containerView.getParent() != null) {
            Class<StackLayout> stackLayoutClass = StackLayout.class;
            ViewGroup pp = (ViewGroup) (containerView.getParent());
            if (!stackLayoutClass.isInstance(pp)) {
                MLog.d(TAG, "remove child 2 times");
                removeFromParentInternal(containerView);
                removeFromParentInternal(pp);
            } else {
                MLog.d(TAG, "remove child 1 times");
                removeFromParentInternal(containerView);
            }
        }
    }

    /**
     * Uses removeViewInLayout, which removes the child without requesting a layout pass; a view
     * with no parent is left alone.
     */
    private static void removeFromParentInternal(View containerView) {
        ViewGroup pp = (ViewGroup) (containerView.getParent());
        if (pp != null) {
            pp.removeViewInLayout(containerView);
        }
    }

    protected void noCreateView() {

    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Final; subclasses release view state in clearView, while mContainerView itself stays set for
     * reuse.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        clearView();
    }

    public abstract void clearView();

    /**
     * Holds the views of the shared empty-list layout, each field bound by ViewMapping to its id.
     */
    public static class EmptyViewHolder {
        @ViewMapping(R.id.rly_empty_layout)
        public LinearLayout emptyLayout;
        @ViewMapping(R.id.list_empty_image)
        public ImageView emptyImage;
        @ViewMapping(R.id.list_empty_mainTitle)
        public TextView emptyMainTitle;
        @ViewMapping(R.id.list_empty_desc)
        public TextView emptyDesc;
    }

    /**
     * 进入动画结束时调用
     */
    public abstract void onEnterAnimationEnd(Animation enter);

    public interface OnShowListener {
        void onShowFromLocal();

        void onShowFromNet();

        boolean isOnShow();

        boolean isReShow();
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public OnShowListener getOnShowListener() {
        return this.onShowListener;
    }

    /**
     * clear runs after the framework onDestroy; view cleanup has already happened earlier in
     * clearView.
     */
    public void onDestroy() {
        super.onDestroy();
        clear();
    }

    /**
     * By default no key is consumed; returning false leaves the event to the caller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * An added fragment runs the task through its activity. Otherwise, if a view still exists, the
     * task is posted to that view; with neither, it is dropped.
     */
    public void runOnUiThread(Runnable r) {
        if (isAdded()) {
            getActivity().runOnUiThread(r);
        } else if (getView() != null) {
            getView().post(r);
        }
    }

    /**
     * Casts the attached activity to MainActivity; if the cast fails, the exception is logged and
     * null is returned.
     */
    public MainActivity getHostActivity() {
        try {
            if (mCurrentAttachedActivity != null) {
                return (MainActivity) mCurrentAttachedActivity;
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return null;
    }

    public void popBackStack() {
        MainActivity mainActivity = getHostActivity();
        if (mainActivity != null) {
            mainActivity.popBackStack();
        } else {
            MLog.e(TAG, "The HostActivity is null when back button clicked");
        }
    }


    /**
     * A top-level fragment is current when the activity's current fragment is this one. A child is
     * current when its parent reports it as the current child, without checking that the parent
     * itself is shown. With no host, the answer is false.
     */
    public boolean isCurrentFragment() {
        boolean result = false;
        MainActivity mainActivity = getHostActivity();
        if (mainActivity == null) {
            return false;
        }
        if (mParent == null) {
            if (getHostActivity() != null) {
                result = getHostActivity().getCurrentFragment() == this;
                return result;
            } else {
                return false;
            }
        } else {
            result = mParent.getCurrentChildFragment() == this;
            return result;
        }
    }

    /**
     * Gives true only for a child fragment whose parent is the activity's current fragment.
     */
    public boolean isCurrentParentFragment() {
        boolean result = false;
        MainActivity mainActivity = getHostActivity();
        if (mainActivity == null) {
            return false;
        }
        if (mParent != null) {
            result = getHostActivity().getCurrentFragment() == mParent;
            return result;
        } else {
            return false;
        }
    }

    /**
     * Returns null by default, so the children of a parent that does not override this are never
     * reported as current.
     */
    public BaseFragment getCurrentChildFragment() {
        return null;
    }

    public void setParentFragment(BaseFragment parent) {
        mParent = parent;
    }

    public BaseFragment getBaseParentFragment() {
        return mParent;
    }


    /**
     * Both host helpers forward to MainActivity and only log while detached; check2GState then
     * returns false.
     */
    protected void showToast(int typeIndex, int toastResId) {
        if (getHostActivity() == null) {
            MLog.d(TAG, "gotoActivity fail,getHostActivity() == null or isAdded() is not");
            return;
        }
        getHostActivity().showToast(typeIndex, toastResId);
    }

    public boolean check2GState(Check2GStateObserver mCheck2GStateObserver) {
        if (getHostActivity() == null) {
            MLog.d(TAG, "gotoActivity fail,getHostActivity() == null or isAdded() is not");
            return false;
        }
        return getHostActivity().check2GState(mCheck2GStateObserver);
    }

    /**
     * Empty default callbacks for subclasses to override.
     */
    public void playerChangedBy(int type, Bundle data) {

    }

    public void loginOk() {

    }

    public void logoutOk() {

    }
}
