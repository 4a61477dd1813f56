// Stand-in for part of the immersive-audio vendor SDK, which is not available: told when the
// optimisation state changes.
package ma;

import com.draratro.immersive_audio.sal.OptimizationInfo;

public interface OptimizationListener {
    void onOptimizationInfoChanged(OptimizationInfo info);
}
