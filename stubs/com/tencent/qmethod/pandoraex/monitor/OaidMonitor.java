// Stand-in for the privacy-compliance monitor SDK: the advertising-id (OAID) binder exchange
// hands its reply parcel back here; this replacement recycles it.
package com.tencent.qmethod.pandoraex.monitor;

import android.os.Parcel;

public final class OaidMonitor {
    private OaidMonitor() {
    }

    public static void parcelRecycle(Parcel parcel) {
        parcel.recycle();
    }
}
