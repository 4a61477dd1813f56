/*
 * Passes the device's rotation to the audio system as a rotation=<degrees> parameter through
 * AudioManager.setParameters, but only where the ro.vendor.audio.spk.stereo property is true. One
 * lazily created instance holds an OrientationEventListener that snaps sensor angles to 0, 90, 180
 * or 270 and stores the result; applyOrientation then sends the stored value. scheduleRefresh
 * sends the stored value again on a background task. enable builds the listener on first use and
 * starts it only if the PREF_AUTO_ORIENTATION preference was true at construction or forceEnable
 * is passed, and disable stops it.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusiccommon.util.SystemUtilKt;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.threadcache.PlayerScope;

public class AutoOrientationHelper {
    /**
     * Created by the first getInstance call that the proxy does not answer, then returned on every
     * later call.
     */
    private static AutoOrientationHelper instance;
    /**
     * Null until enable first runs createOrientationListener; scheduleRefresh does nothing while
     * it is null.
     */
    private OrientationEventListener orientationListener;
    /**
     * Sends the last stored orientation again without reading the sensor.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[989] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 63918).isSupported) {
                AutoOrientationHelper.this.applyOrientation();
            }
        }
    };
    /**
     * -1 means no snapped reading yet, and applyOrientation treats it as nothing to send.
     */
    private int orientation = -1;
    /**
     * Read once when the instance is built, so later changes to the preference do not affect
     * enable or scheduleRefresh.
     */
    private boolean autoOrientationEnabled = ConfigPreferences.getInstance().getBoolean("PREF_AUTO_ORIENTATION", false);
    private AudioManager audioManager;

    public static AutoOrientationHelper getInstance() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[989] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 63919);
            if (result.isSupported) {
                return (AutoOrientationHelper) result.result;
            }
        }
        if (instance == null) {
            instance = new AutoOrientationHelper();
        }
        return instance;
    }

    private AutoOrientationHelper() {
        // On devices without a stereo speaker, audioManager stays null, and applyOrientation then
        // never sends anything.
        if (!isStereoSpeaker()) {
            return;
        }
        // "audio" is the Context.AUDIO_SERVICE name.
        this.audioManager = (AudioManager) QQPlayerServiceNew.getServiceContext().getSystemService("audio");
    }

    private void createOrientationListener() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[990] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 63922).isSupported) {
            return;
        }
        final Context context = QQPlayerServiceNew.getServiceContext();
        // The listener is only built here; it starts delivering angles after enable calls its
        // enable().
        this.orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[989] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(orientation), this, 63915).isSupported) {
                    MLog.i("AutoOrientationHelper", "onOrientationChanged : " + orientation);
                    // Angles arrive in degrees. -1 means unknown and is skipped, and a system
                    // auto-rotate setting other than 1 also skips the update.
                    if (orientation == -1) {
                        MLog.e("AutoOrientationHelper", "orientation == OrientationEventListener.ORIENTATION_UNKNOWN");
                    } else if (Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", 0) != 1) {
                        MLog.e("AutoOrientationHelper", "OrientationChanged locked");
                    } else if (orientation > 350 || orientation < 10) {
                        AutoOrientationHelper.this.updateOrientation(0);
                    } else if (orientation > 80 && orientation < 100) {
                        AutoOrientationHelper.this.updateOrientation(270);
                    } else if (orientation > 170 && orientation < 190) {
                        AutoOrientationHelper.this.updateOrientation(180);
                    } else if (orientation <= 260 || orientation >= 280) {
                    } else {
                        AutoOrientationHelper.this.updateOrientation(90);
                    }
                }
            }
        };
    }

    private boolean isStereoSpeaker() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[990] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63923);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The property must equal "true" exactly; a missing property falls back to the empty
        // default and counts as not stereo.
        return TextUtils.equals(SystemUtilKt.getSystemProperty("ro.vendor.audio.spk.stereo", ""), "true");
    }

    public void scheduleRefresh() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[991] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 63934).isSupported) {
            return;
        }
        // Does nothing if the listener was never created or the preference was off at
        // construction, even when enable was forced.
        if (this.orientationListener == null || !this.autoOrientationEnabled) {
            return;
        }
        // The refresh runs as a PlayerScope background task, not on the caller's thread.
        PlayerScope.doOnBackground(() -> refreshOrientation());
    }

    private void refreshOrientation() {
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[992] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 63938).isSupported) {
            MLog.i("AutoOrientationHelper", "refreshOrientation");
            this.refreshTask.run();
        }
    }

    private synchronized void applyOrientation() {
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[991] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 63935).isSupported) {
            // Needs both a stereo device and at least one snapped reading; for example, a stored
            // 90 sends rotation=90.
            if (this.audioManager == null) {
                return;
            }
            if (this.orientation == -1) {
                return;
            }
            MLog.i("AutoOrientationHelper", "setOrientation:" + this.orientation);
            String params = "rotation=" + this.orientation;
            this.audioManager.setParameters(params);
        }
    }

    private void updateOrientation(int orientation) {
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[991] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(orientation), this, 63933).isSupported) {
            // A repeated reading in the same quarter does not send the parameter again.
            if (orientation == this.orientation) {
                return;
            }
            this.orientation = orientation;
            applyOrientation();
        }
    }

    public synchronized void enable(boolean forceEnable) {
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[990] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(forceEnable), this, 63927).isSupported) {
            // forceEnable lets the listener start even when the preference was off.
            if (!this.autoOrientationEnabled && !forceEnable) {
                return;
            }
            if (this.orientationListener == null) {
                createOrientationListener();
            }
            // Checked again because createOrientationListener returns without building a listener
            // when the switch bit is set and the proxy reports isSupported.
            if (this.orientationListener == null) {
                return;
            }
            try {
                MLog.i("AutoOrientationHelper", "enable");
                this.orientationListener.enable();
            } catch (Exception e) {
                // A failure to start the listener is logged and not rethrown.
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/AutoOrientationHelper", "enable");
            }
        }
    }

    /**
     * Stops sensor updates but keeps the listener and the stored orientation, so a later enable
     * reuses them and scheduleRefresh can still send the last value.
     */
    public synchronized void disable() {
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[991] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 63932).isSupported) {
            if (this.orientationListener == null) {
                return;
            }
            try {
                MLog.i("AutoOrientationHelper", "disable");
                this.orientationListener.disable();
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/AutoOrientationHelper", "disable");
            }
        }
    }
}
