/*
 * Drives the voyage effect on a timer. Each tick eases the four input values toward their targets
 * and adds distance from the eased speed. It then publishes distance, speed, curvature, brake and
 * acceleration as extras and updates the effect parameters and thresholds. Ticks repeat every
 * sdkConfig.refreshTime milliseconds until the scope is cancelled.
 */
package com.tencent.qqmusic.openapisdk.voyage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend fun runVoyageRefreshLoop(scope: CoroutineScope) {
    if (!scope.isActive) {
        return
    }
    // The first tick runs only after one full refresh interval.
    delay(VoyageImpl.sdkConfig.refreshTime.toLong())

    // The loop ends only through the isActive checks or a cancelled delay.
    while (true) {
        // move each current value towards its target value
        VoyageImpl.values[0] = VoyageImpl.interpolate(
            VoyageImpl.sdkConfig.lerpThreshold,
            VoyageImpl.values[0],
            VoyageImpl.targetValues[0]
        )
        VoyageImpl.values[2] = VoyageImpl.interpolate(
            VoyageImpl.sdkConfig.lerpThreshold,
            VoyageImpl.values[2],
            VoyageImpl.targetValues[2]
        )
        VoyageImpl.values[3] = VoyageImpl.interpolate(
            VoyageImpl.sdkConfig.lerpThreshold,
            VoyageImpl.values[3],
            VoyageImpl.targetValues[3]
        )
        VoyageImpl.values[1] = VoyageImpl.interpolate(
            VoyageImpl.sdkConfig.lerpThreshold,
            VoyageImpl.values[1],
            VoyageImpl.targetValues[1]
        )

        val speed = VoyageImpl.values[0]
        val steer = VoyageImpl.values[1]

        // accumulate the distance from the current speed
        VoyageImpl.currentLevel += 0.277f * speed * 0.24f * 0.014f

        VoyageImpl.extraDataProvider.putExtra("Distance", VoyageImpl.currentLevel)
        VoyageImpl.extraDataProvider.putExtra("Speed", speed)
        // Only steering passes through the dead zone; the other extras are published raw.
        VoyageImpl.extraDataProvider.putExtra(
            "Curvature",
            VoyageImpl.applyDeadZone(
                steer,
                VoyageImpl.sdkConfig.animationSteerThreshold
            )
        )
        VoyageImpl.extraDataProvider.putExtra("BrakeStatus", VoyageImpl.values[2])
        VoyageImpl.extraDataProvider.putExtra("Acceleration", VoyageImpl.values[3])
        VoyageImpl.updateEffectParams()
        VoyageImpl.updateThresholds()

        if (!scope.isActive) {
            return
        }
        delay(VoyageImpl.sdkConfig.refreshTime.toLong())
    }
}
