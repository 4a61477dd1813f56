// Stand-in for the face-liveness SDK's framework (com.tencent.youtu.sdkkitframework.liveness
// .framework): its state holds the context that a run was started with; with no liveness engine
// here no run starts, so the context stays unset.
package com.tencent.youtu.sdkkitframework.liveness.framework;

import android.content.Context;

public class LivenessFramework {
    private static final LivenessFramework INSTANCE = new LivenessFramework();

    private final State state = new State();

    public static LivenessFramework getInstance() {
        return INSTANCE;
    }

    public State getState() {
        return state;
    }

    public static class State {
        public Context context;
    }
}
