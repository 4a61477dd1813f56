/*
 * Relays Android location callbacks to one static ILocationListener and logs each callback under
 * the "LocationUtils" tag. One shared MyLocationListener instance receives the platform callbacks.
 * Every callback first tests a bit of SwordSwitches.switches4, and if that bit is set and
 * SwordProxy reports the call as supported, it returns before running its own body. Only
 * onLocationChanged forwards data; the provider and status callbacks just log.
 */
package com.tencent.qqmusiccar.business.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LocationUtils {

  /**
   * Process-wide receiver of location fixes; while it is null, fixes are only logged.
   */
  private static ILocationListener listener;
  /**
   * One instance is created when the class loads and is shared by all users of this field.
   */
  private static LocationListener locationListener = new MyLocationListener();

  static ILocationListener getListener() {
    return listener;
  }

  public interface ILocationListener {

    void onLocationReceived(Location location);
  }

  private static class MyLocationListener implements LocationListener {

    /**
     * A set bit plus a supported proxy result skips both the forwarding and the log line.
     */
    @Override
    public void onLocationChanged(Location location) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && (switches4[757] & 1) > 0
          && SwordProxy.proxyOneArg(location, this, 39657).isSupported) {
        return;
      }
      // Reads the static field twice, so the null check and the call can see different values if
      // another thread changes it in between.
      if (getListener() != null) {
        getListener().onLocationReceived(location);
      }
      MLog.i("LocationUtils", "onLocationChanged");
    }

    @Override
    public void onProviderDisabled(String provider) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && (switches4[757] >> 3 & 1) > 0
          && SwordProxy.proxyOneArg(provider, this, 39660).isSupported) {
        return;
      }
      MLog.i("LocationUtils", "onProviderDisabled");
    }

    @Override
    public void onProviderEnabled(String provider) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && (switches4[757] >> 2 & 1) > 0
          && SwordProxy.proxyOneArg(provider, this, 39659).isSupported) {
        return;
      }
      MLog.i("LocationUtils", "onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
      byte[] switches4 = SwordSwitches.switches4;
      if (switches4 != null && (switches4[757] >> 1 & 1) > 0
          && SwordProxy.proxyMoreArgs(new Object[]{
          provider, Integer.valueOf(status), extras
      }, this, 39658).isSupported) {
        return;
      }

      MLog.i("LocationUtils", "onStatusChanged");
    }
  }
}
