// Stand-in for part of the immersive-audio vendor SDK, which is not available: the listener apps
// register with SiaServerAccess; every callback is optional.
package com.draratro.immersive_audio.sal;

import ma.OptimizationListener;

public interface SiaServerAccessListener extends OptimizationListener {
    @Override
    default void onOptimizationInfoChanged(OptimizationInfo info) {
    }
}
