// Stand-in for the statistics SDK: the activity lifecycle events the SDK's dispatcher forwards.
package com.tencent.stat.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public interface MtaActivityLifecycleCallback {
    void onActivityCreated(Activity activity, Bundle bundle);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    void onActivityDestroyed(Activity activity);
}
