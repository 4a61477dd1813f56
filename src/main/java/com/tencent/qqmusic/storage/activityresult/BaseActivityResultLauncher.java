/*
 * Wraps an AndroidX ActivityResultLauncher so each launch can carry its own result callback. The
 * constructor registers the contract on the caller with onResult as the receiver, and
 * launchWithOptions stores the callback before launching. When a result arrives, a stored callback
 * gets it once and is then cleared. With no stored callback, the result is set on a
 * MutableLiveData created on first use. getContext resolves a Context from the caller.
 */
package com.tencent.qqmusic.storage.activityresult;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.MutableLiveData;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseActivityResultLauncher<I, O> {
    /**
     * Callback of the latest launch, or null when none is pending. A second launch before the
     * first result replaces it: after launches A then B, the first result goes to B and the second
     * goes to the live data.
     */
    private ActivityResultCallback<O> callback;
    private final ActivityResultLauncher<I> launcher;
    private MutableLiveData<O> liveData;
    private final ActivityResultCaller caller;

    public BaseActivityResultLauncher(@NonNull ActivityResultCaller activityResultCaller, @NonNull ActivityResultContract<I, O> activityResultContract) {
        this.caller = activityResultCaller;
        // Registration happens here, so under the AndroidX rule this object must be built before
        // the caller is started; every result is routed to onResult.
        this.launcher = activityResultCaller.registerForActivityResult(activityResultContract, obj -> onResult(obj));
    }

    private MutableLiveData<O> getLiveData() {
        // If switches1 exists with this bit set and SwordProxy reports the call as supported, the
        // proxy's result is returned instead of running the body; the other methods, apart from
        // the constructor, open with the same kind of check.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[97] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 784);
            if (proxyOneArg.isSupported) {
                return (MutableLiveData) proxyOneArg.result;
            }
        }
        if (this.liveData == null) {
            this.liveData = new MutableLiveData<>();
        }
        return this.liveData;
    }

    private void onResult(O o) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[98] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(o, this, 785).isSupported) {
            return;
        }
        // A pending one-shot callback takes the result; otherwise it is posted to the live data
        ActivityResultCallback<O> activityResultCallback = this.callback;
        if (activityResultCallback != null) {
            // The callback is cleared before its one delivery, so a launch made from inside it
            // keeps its own callback, and a second result with no new launch goes to the live data.
            this.callback = null;
            activityResultCallback.onActivityResult(o);
            return;
        }
        // setValue, unlike postValue, must run on the main thread.
        getLiveData().setValue(o);
    }

    public Context getContext() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[97] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 783);
            if (proxyOneArg.isSupported) {
                return (Context) proxyOneArg.result;
            }
        }
        return ActivityResultCallerKt.getContext(this.caller);
    }

    public void launch(@SuppressLint({"UnknownNullness"}) I i, @NonNull ActivityResultCallback<O> activityResultCallback) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[97] >> 3) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{i, activityResultCallback}, this, 780).isSupported) {
            return;
        }
        launchWithOptions(i, null, activityResultCallback);
    }

    public void launchWithOptions(@SuppressLint({"UnknownNullness"}) I i, @Nullable ActivityOptionsCompat activityOptionsCompat, @NonNull ActivityResultCallback<O> activityResultCallback) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[97] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{i, activityOptionsCompat, activityResultCallback}, this, 781).isSupported) {
            return;
        }
        this.callback = activityResultCallback;
        this.launcher.launch(i, activityOptionsCompat);
    }
}
