// Stand-in for part of the immersive-audio vendor SDK, which is not available: the store of
// downloaded optimisation data. The data comes from the vendor's companion app, which the stand-in
// can't reach, so it holds none.
package com.draratro.immersive_audio.sal;

import android.content.Context;

public class OptimizationStore {
    private Context context;

    public OptimizationStore(Context context) {
        this.context = context;
    }

    public void stop() {
        context = null;
    }
}
