package com.tencent.qqmusic.storage.activityresult

import android.content.Context
import android.location.LocationManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

fun Context.isGpsEnabled(): Boolean {
    // Proxy hook: when the switch bit is set and the proxy supports the call, its result is used instead
    val switches1 = SwordSwitches.switches1
    // Bit 5 of switches1[60] gates the proxy; a null switch array always falls through to the real
    // GPS check.
    if (switches1 != null && (switches1[60].toInt() shr 5 and 1) > 0) {
        val proxyResult = SwordProxy.proxyOneArg(this, null, 486)
        if (proxyResult.isSupported) {
            // An unsupported proxy result is ignored rather than treated as false.
            return proxyResult.result as Boolean
        }
    }

    val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Only the GPS provider is checked, so network-based location being on still returns false.
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}
