package xo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.tencent.qqmusicpad.hippy.bridge.WebApiHippyBridge;
import com.tencent.qqmusicpad.hybrid.HippyViewImpl;
import com.tencent.qqmusicpad.hybrid.HybridFragment;
import com.tencent.qqmusicpad.hybrid.HybridView;
import com.tencent.qqmusicpad.hybrid.HybridViewEntry;
import com.tencent.qqmusicpad.mobileqq.CustomWebView;

import org.json.JSONException;
import org.json.JSONObject;

import so.HybridContainer;
import ug.Logger;

/**
 * What a hybrid page's plugins reach: the hybrid view the page is in, its activity, fragment and
 * parameters, and the way answers go back to the page (a Hippy page's bridge or a web page's js).
 */
public class HybridRuntime {
    private static final String TAG = "HybridRuntime";

    private HybridView hybridView;

    public HybridRuntime(HybridView hybridView) {
        this.hybridView = hybridView;
    }

    public void bindView(HybridView hybridView) {
        this.hybridView = hybridView;
    }

    public HybridView getHybridView() {
        return hybridView;
    }

    public Activity getActivity() {
        return hybridView == null ? null : hybridView.getActivity();
    }

    public Context getContext() {
        return hybridView == null ? null : hybridView.getContext();
    }

    public HybridFragment hostFragment() {
        return hybridView == null ? null : hybridView.getFragment();
    }

    public View hostView() {
        return hybridView;
    }

    /** What shows the page: a web page's web view, else the hybrid view. */
    public HybridContainer container() {
        if (hybridView == null) {
            return null;
        }
        View view = hybridView.getImplView();
        return view instanceof HybridContainer ? (HybridContainer) view : hybridView;
    }

    public Bundle getExtras() {
        HybridViewEntry entry = hybridView == null ? null : hybridView.getEntry();
        return entry == null ? null : entry.getExtras();
    }

    /** Opens a destination of the host fragment's navigation; false when the fragment has none. */
    public boolean navigate(int id, Bundle args, NavOptions options) {
        HybridFragment fragment = hostFragment();
        if (fragment == null) {
            return false;
        }
        try {
            NavHostFragment.findNavController(fragment).navigate(id, args, options);
            return true;
        } catch (IllegalStateException | IllegalArgumentException e) {
            Logger.e(TAG, "[navigate] " + id, e);
            return false;
        }
    }

    /** Hands a plugin's answer to the page: a Hippy page's bridge, or a web page's js callback. */
    public void respond(String callbackId, String response) {
        if (hybridView == null) {
            return;
        }
        if (hybridView.getImpl() instanceof HippyViewImpl) {
            WebApiHippyBridge bridge = ((HippyViewImpl) hybridView.getImpl()).getBridge();
            if (bridge == null) {
                return;
            }
            try {
                bridge.handleApiCallback(callbackId, new JSONObject(response));
            } catch (JSONException e) {
                bridge.handleApiCallback(callbackId, response);
            }
            return;
        }
        View view = hybridView.getImplView();
        if (view instanceof CustomWebView && callbackId != null && !callbackId.isEmpty()) {
            ((CustomWebView) view).loadUrl("javascript:" + callbackId + "(" + (response == null ? "" : response) + ");");
        }
    }
}
