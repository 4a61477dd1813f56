// Stand-in for part of the immersive-audio vendor SDK, which is not available: applies the
// optimisation (personalised HRTF and the device's coefficients) to playback. The stand-in keeps
// the ids it was told about and the last state.
package com.draratro.immersive_audio.sal;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class OptimizationManager {
    private final Context context;
    private final Set<String> optimizedHrtfIds = new HashSet<>();
    private SiaOptimizationState hrtfState = SiaOptimizationState.NOT_OPTIMIZED;
    private SiaOptimizationState cpState = SiaOptimizationState.NOT_OPTIMIZED;
    private String deviceName;
    private String hrtfId;

    public OptimizationManager(Context context) {
        this.context = context;
    }

    /** Whether optimisation data exists for hrtf. */
    public synchronized boolean isHrtfOptimized(String hrtf) {
        return hrtf != null && optimizedHrtfIds.contains(hrtf);
    }

    /** Records optimisation data for hrtf as present. */
    public synchronized void addOptimizedHrtf(String hrtf) {
        if (hrtf != null) {
            optimizedHrtfIds.add(hrtf);
        }
    }

    public synchronized int getOptimizedHrtfCount() {
        return optimizedHrtfIds.size();
    }

    public synchronized void update(SiaOptimizationState hrtfState, SiaOptimizationState cpState, String name, String hrtf) {
        this.hrtfState = hrtfState;
        this.cpState = cpState;
        this.deviceName = name;
        this.hrtfId = hrtf;
        AppLogger.log("OptimizationManager", "update hrtf=" + hrtfState + ", cp=" + cpState + ", device=" + name);
    }

    public synchronized SiaOptimizationState getHrtfState() {
        return hrtfState;
    }

    public synchronized SiaOptimizationState getCpState() {
        return cpState;
    }
}
