/*
 * Builds a debug settings screen whose controls read and write persisted flags: server host type,
 * devops environment, CGI request options, player and Dolby choices, proxy overrides, and
 * monitoring actions. onCreateView inflates the layout through ViewMapUtil into a ViewHolder, then
 * initUI shows the stored state and initListener binds the handlers; both dereference mViewHolder,
 * so they only work after it has been assigned. Switch items flip on tap by writing the negation
 * of the value they receive to both the view and one of TvPreferences, QQPlayerPreferences or
 * SimpleMMKV. Every method and handler begins by testing one bit in SwordSwitches.switches4 and,
 * when it is set, may hand the call to SwordProxy, whose supported result then takes the place of
 * the body below.
 */
package com.tencent.qqmusiccar.app.fragment.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bribetro.common.Util4Common;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.app.activity.StartUpPrivacyPolicyActivity;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.crashreport.MonitorHelper;
import com.tencent.qqmusiccar.ui.utitl.DensityUtil;
import com.tencent.qqmusiccar.ui.utitl.ViewMapUtil;
import com.tencent.qqmusiccar.ui.utitl.ViewMapping;
import com.tencent.qqmusiccar.ui.view.OptionRadioButton;
import com.tencent.qqmusiccar.utils.FeatureUtils;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper;
import com.tencent.qqmusiccar.v2.fragment.settings.debug.MemoryDebugFragment;
import com.tencent.qqmusiccar.v2.utils.ToastBuilder;
import com.tencent.qqmusiccar.v2.view.ScreenDialog;
import com.tencent.qqmusiccar.v2.view.SettingsSwitchItem;
import com.tencent.qqmusiccar.v3.activity.WebViewJump;
import com.tencent.qqmusiccommon.SimpleMMKV;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.appconfig.network.CgiUtil;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;

import kotlin.Unit;

/**
 * A plain Fragment with no arguments; all its state lives in the inflated views and in the shared
 * preference stores it writes to.
 */
public class SettingDebugFragment extends Fragment {
    /**
     * Log tag used by the host-type and statistic refresh methods.
     */
    private static final String TAG ="SettingDebugFragment";

    /**
     * Filled in onCreateView from the mapped inflation; it stays null if that inflation returns no
     * pair, and every refresh and listener method reads it without a null check.
     */
    private ViewHolder mViewHolder;

    /**
     * Static, so callers can ask for the view to focus first without holding an instance.
     */
    public static int getFirstFocusViewId() {
        byte[] switches4 = SwordSwitches.switches4;
        // The guard pattern used throughout: shifting the byte right by n and masking with 1
        // isolates bit n, so a byte of 0x10 gives 1 for a shift of 4 and 0 for any other shift.
        // Only when the array is loaded and the bit is 1 is SwordProxy consulted, and only a
        // result with isSupported set replaces the normal return.
        if (switches4 != null && (switches4[505] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 37645);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Default answer: the normal host-type button, the first of the three host options.
        return R.id.btn_debug_normal;
    }

    /**
     * Copies persisted state into the views once after inflation; the handlers bound in
     * initListener keep the views current afterwards.
     */
    public void initUI() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[504] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37636).isSupported) {
            return;
        }
        // The stored host type selects which of the three host buttons appears checked;
        // refreshCheckBtn ignores values other than 0, 1 and 2.
        refreshCheckBtn(QQPlayerPreferences.getInstance().getHostType());
        refreshImusicTjGroup(TvPreferences.getInstance().getBooleanValue("KEY_DEBUG_IMUSIC_TJ", false));
        refreshStatisticSwitchFixGroup(TvPreferences.getInstance().getBooleanValue("KEY_DEBUG_REAL_TIME_REPORT", false));
        // The player test row is shown only when MV playback is enabled.
        if (UniteConfig.INSTANCE.isPlayMvEnabled()) {
            mViewHolder.mvLayout.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mvLayout.setVisibility(View.GONE);
        }
        // The two proxy buttons show their state as text, so their labels are set here from the
        // FeatureUtils flags before any click.
        refreshNetProxyText();
        refreshNetSystemProxyText();
        refreshNetworkDebugItem();
    }

    /**
     * Binds each SettingsSwitchItem with its label, an empty summary (except the pcm dump row),
     * its stored value and a tap callback; the callbacks share one shape, returning null in place
     * of Unit unless the hook supplies a result.
     */
    private void refreshNetworkDebugItem() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[504] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37637).isSupported) {
            return;
        }
        // Missing keys fall back to the default passed here, so a fresh install shows CgiKey
        // display off, while encryption and gzip below default to on.
        boolean isOpen = TvPreferences.getInstance().getBooleanValue("KEY_DEBUG_SHOW_CGI_KEY", false);
        mViewHolder.mShowCgiKeySwitch.bindItem("显示统一CgiKey", "", isOpen, (sender, v) -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[509] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sender, v}, this, 37678);
                if (proxyResult.isSupported) {
                    return (Unit) proxyResult.result;
                }
            }
            // The callback treats v as the state before the tap: the view and the stored key both
            // become !v, so a switch showing true turns false in the UI and in storage together.
            mViewHolder.mShowCgiKeySwitch.setSwitchState(!v);
            TvPreferences.getInstance().putBooleanValue("KEY_DEBUG_SHOW_CGI_KEY", !v);
            return null;
        });
        // Defaults to true, so encryption counts as on until the switch is first turned off and
        // false is stored.
        boolean encryptCgi = TvPreferences.getInstance().getBooleanValue("KEY_DEBUG_ENCRYPT_CGI", true);
        mViewHolder.mEncryptCgi.bindItem("Cgi请求加密", "", encryptCgi, (sender, v) -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[509] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sender, v}, this, 37677);
                if (proxyResult.isSupported) {
                    return (Unit) proxyResult.result;
                }
            }
            mViewHolder.mEncryptCgi.setSwitchState(!v);
            TvPreferences.getInstance().putBooleanValue("KEY_DEBUG_ENCRYPT_CGI", !v);
            return null;
        });
        // Also defaults to true; only an explicit false stored through this switch turns response
        // compression off.
        boolean needGzip = TvPreferences.getInstance().getBooleanValue("KEY_DEBUG_GZIP_CGI", true);
        mViewHolder.mCompressCgi.bindItem("统一Cgi请求回包进行压缩", "", needGzip, (sender, v) -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[509] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sender, v}, this, 37676);
                if (proxyResult.isSupported) {
                    return (Unit) proxyResult.result;
                }
            }
            mViewHolder.mCompressCgi.setSwitchState(!v);
            TvPreferences.getInstance().putBooleanValue("KEY_DEBUG_GZIP_CGI", !v);
            return null;
        });
        // The capture flag is bound to the field named mNeedHttpDns; its stored key and label
        // refer to request capture.
        boolean captureSwitch = TvPreferences.getInstance().getBooleanValue("KEY_DEBUG_ENABLE_CAPTURE_REQUEST", false);
        mViewHolder.mNeedHttpDns.bindItem("允许抓包", "", captureSwitch, (sender, v) -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[509] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sender, v}, this, 37675);
                if (proxyResult.isSupported) {
                    return (Unit) proxyResult.result;
                }
            }
            // Storage and view are updated before the Global override below, so the stored value
            // and the runtime override change in the same tap.
            mViewHolder.mNeedHttpDns.setSwitchState(!v);
            TvPreferences.getInstance().putBooleanValue("KEY_DEBUG_ENABLE_CAPTURE_REQUEST", !v);
            // When capture is being turned on (v false, stored true) the override is cleared with
            // null; when turned off (v true, stored false) it is forced to false.
            if (!v) {
                Global.INSTANCE.setCaptureOverride(null);
            } else {
                Global.INSTANCE.setCaptureOverride(false);
            }
            return null;
        });
        // This flag and the two following are kept in SimpleMMKV rather than TvPreferences, so
        // they are read and cleared with that store.
        boolean enablePcmDump = SimpleMMKV.INSTANCE.getMmkv().getBoolean("KEY_PMUD_ELBANE", false);
        // getExternalCacheDir can return null, in which case string concatenation yields a path
        // beginning with the text "null"; the path is only shown as the row summary here.
        String pcmDumpPath = UtilContext.getContext().getExternalCacheDir() + "/pcmDumper/";
        mViewHolder.mDumpPcm.bindItem("pcm dump", "" + pcmDumpPath, enablePcmDump, (sender, v) -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[509] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sender, v}, this, 37674);
                if (proxyResult.isSupported) {
                    return (Unit) proxyResult.result;
                }
            }
            // Unlike the TvPreferences switches above, this one writes storage before updating the
            // view; the order has no effect on the result.
            SimpleMMKV.INSTANCE.getMmkv().putBoolean("KEY_PMUD_ELBANE", !v);
            mViewHolder.mDumpPcm.setSwitchState(!v);
            return null;
        });
        // When the key has never been written, the current FeatureUtils.isTranslucentBars value is
        // shown as the default.
        boolean isOpen1 = SimpleMMKV.INSTANCE.getMmkv().getBoolean("KEY_TRANSLUCENT_BARS", FeatureUtils.INSTANCE.isTranslucentBars());
        mViewHolder.mTestStatusBar.bindItem("是否开启沉浸式状态栏", "", isOpen1, (sender, v) -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[509] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sender, v}, this, 37673);
                if (proxyResult.isSupported) {
                    return (Unit) proxyResult.result;
                }
            }
            SimpleMMKV.INSTANCE.getMmkv().putBoolean("KEY_TRANSLUCENT_BARS", !v);
            mViewHolder.mTestStatusBar.setSwitchState(!v);
            return null;
        });
        // Only the stored boolean changes here; nothing in this class reads it back besides this
        // binding.
        boolean isOpen2 = SimpleMMKV.INSTANCE.getMmkv().getBoolean("KEY_MER", false);
        mViewHolder.mMer.bindItem("test mer", "", isOpen2, (sender, v) -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[508] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sender, v}, this, 37672);
                if (proxyResult.isSupported) {
                    return (Unit) proxyResult.result;
                }
            }
            SimpleMMKV.INSTANCE.getMmkv().putBoolean("KEY_MER", !v);
            mViewHolder.mMer.setSwitchState(!v);
            return null;
        });
        // Stores the flag only; the service-before-SDK ordering it names is read elsewhere at
        // startup, not here.
        boolean enableInitSvc = SimpleMMKV.INSTANCE.getMmkv().getBoolean("KEY_DEBUG_ENABLE_SERVICE_INIT_BEFORE_SDK_INIT", false);
        mViewHolder.mServiceInitBeforeSdkInit.bindItem("测试播放服务先于SDK初始化", "", enableInitSvc, (sender, v) -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[508] >> 6 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sender, v}, this, 37671);
                if (proxyResult.isSupported) {
                    return (Unit) proxyResult.result;
                }
            }
            mViewHolder.mServiceInitBeforeSdkInit.setSwitchState(!v);
            SimpleMMKV.INSTANCE.getMmkv().putBoolean("KEY_DEBUG_ENABLE_SERVICE_INIT_BEFORE_SDK_INIT", !v);
            return null;
        });
    }

    /**
     * Maps the host type to the three radio buttons: 0 checks normal, 1 checks test, 2 checks
     * debug, each unchecking the other two, so exactly one is checked for those values.
     */
    private void refreshCheckBtn(int state) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[505] & 1) > 0 && SwordProxy.proxyOneArg(state, this, 37641).isSupported) {
            return;
        }
        // Logs the host CGI as CgiUtil reports it at this moment, which is after setHostType when
        // called from a click handler.
        MLog.d(TAG," host cgi:" + CgiUtil.getHostCgi());
        switch (state) {
            case 0:
                mViewHolder.mDebugNormalBtn.check();
                mViewHolder.mDebugTestBtn.deCheck();
                mViewHolder.mDebugBtn.deCheck();
                return;
            case 1:
                mViewHolder.mDebugNormalBtn.deCheck();
                mViewHolder.mDebugTestBtn.check();
                mViewHolder.mDebugBtn.deCheck();
                return;
            case 2:
                mViewHolder.mDebugNormalBtn.deCheck();
                mViewHolder.mDebugTestBtn.deCheck();
                mViewHolder.mDebugBtn.check();
                return;
            // Any other host type leaves all three buttons in whatever state they had, without
            // error.
            default:
                return;
        }
    }

    /**
     * Run after every host-type or devops change, so later requests start without the AlertConfig
     * entry or the CgiUtil cache built under the previous setting.
     */
    private void clearCaches() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[505] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37644).isSupported) {
            return;
        }
        ConfigCacheHelper.INSTANCE.clearConfig("AlertConfig");
        CgiUtil.clearCache();
    }

    /**
     * Takes the stored KEY_DEBUG_IMUSIC_TJ value and checks one of the two buttons accordingly.
     */
    private void refreshImusicTjGroup(boolean open) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[505] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(open, this, 37642).isSupported) {
            return;
        }
        MLog.d(TAG, "debug imusic_tj is open: " + open);
        // A stored false checks mOpenImusicTj and a stored true checks mCloseImusicTj, matching
        // the click handlers below, which store false for the first button and true for the
        // second.
        if (!open) {
            mViewHolder.mOpenImusicTj.check();
            mViewHolder.mCloseImusicTj.deCheck();
        } else {
            mViewHolder.mOpenImusicTj.deCheck();
            mViewHolder.mCloseImusicTj.check();
        }
    }

    /**
     * For the real-time report flag the mapping is direct: true checks mOpenStatisticSWitchFix and
     * false checks mCloseStatisticSWitchFix.
     */
    private void refreshStatisticSwitchFixGroup(boolean open) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[505] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(open, this, 37643).isSupported) {
            return;
        }
        MLog.d(TAG, "statistic switch fix is open: " + open);
        if (open) {
            mViewHolder.mOpenStatisticSWitchFix.check();
            mViewHolder.mCloseStatisticSWitchFix.deCheck();
        } else {
            mViewHolder.mOpenStatisticSWitchFix.deCheck();
            mViewHolder.mCloseStatisticSWitchFix.check();
        }
    }

    /**
     * Binds every click, key and switch callback; it must run after mViewHolder is set, and
     * calling it again just replaces the listeners.
     */
    public void initListener() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[504] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37638).isSupported) {
            return;
        }
        // Anonymous classes are used here, so inside them this is the listener and the fragment is
        // reached through SettingDebugFragment.this.
        mViewHolder.mDebugNormalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[509] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 37679).isSupported) {
                    return;
                }
                // Host type is set in CgiUtil for the running process and also stored under
                // hostType so it survives restarts; the pre-release flag and its switch are
                // cleared as well.
                CgiUtil.setHostType(0);
                QQPlayerPreferences.getInstance().setIntPreference("hostType", 0);
                QQPlayerPreferences.getInstance().setHostTypeIsPreRelease(false);
                SettingDebugFragment.this.mViewHolder.mPreReleaseBtn.setSwitchState(false);
                SettingDebugFragment.this.refreshCheckBtn(0);
                ToastBuilder.showShortText(SettingDebugFragment.this.getResources().getString(R.string.tv_setting_toast_host_type_change) + CgiUtil.getHostCgi());
                SettingDebugFragment.this.clearCaches();
            }
        });
        // Test host: same steps as the normal button, plus making sure a devops environment name
        // is stored.
        mViewHolder.mDebugTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[509] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 37680).isSupported) {
                    return;
                }
                CgiUtil.setHostType(1);
                QQPlayerPreferences.getInstance().setIntPreference("hostType", 1);
                SettingDebugFragment.this.refreshCheckBtn(1);
                QQPlayerPreferences.getInstance().setHostTypeIsPreRelease(false);
                SettingDebugFragment.this.mViewHolder.mPreReleaseBtn.setSwitchState(false);
                ToastBuilder.showShortText(SettingDebugFragment.this.getResources().getString(R.string.tv_setting_toast_host_type_change) + CgiUtil.getHostCgi());
                // An empty stored devops name becomes DevopsBase and is written back, so after
                // this tap the stored value is never empty.
                String devops = TvPreferences.getInstance().getDebugDevops();
                if (devops.isEmpty()) {
                    devops = "DevopsBase";
                }
                // The toast below formats the devops name into its message, for example DevopsBase
                // when nothing was stored before.
                TvPreferences.getInstance().setDebugDevops(devops);
                ToastBuilder.showShortText(String.format("已设置为%s环境", devops));
                SettingDebugFragment.this.clearCaches();
            }
        });
        // The pre-release switch starts from QQPlayerPreferences.isHostTypePreRelease and is also
        // forced off by the normal and test host buttons.
        mViewHolder.mPreReleaseBtn.bindItem("预发布环节", "", QQPlayerPreferences.getInstance().isHostTypePreRelease(), (sender, v) -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[508] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sender, v}, this, 37670);
                if (proxyResult.isSupported) {
                    return (Unit) proxyResult.result;
                }
            }
            // The flag is stored as !v, the negation of the state before the tap.
            mViewHolder.mPreReleaseBtn.setSwitchState(!v);
            QQPlayerPreferences.getInstance().setHostTypeIsPreRelease(!v);
            // Turning pre-release on (v false) also switches the host to type 0, checks the normal
            // button, shows the new host CGI and clears caches; turning it off only clears the
            // flag.
            if (!v) {
                CgiUtil.setHostType(0);
                QQPlayerPreferences.getInstance().setIntPreference("hostType", 0);
                refreshCheckBtn(0);
                ToastBuilder.showShortText(getResources().getString(R.string.tv_setting_toast_host_type_change) + CgiUtil.getHostCgi());
                clearCaches();
            }
            return null;
        });
        // Debug host: host type 2 in memory and storage, followed by the radio refresh, toast and
        // cache clear.
        mViewHolder.mDebugBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[510] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 37683).isSupported) {
                    return;
                }
                // Unlike the normal and test buttons, this handler leaves the pre-release flag and
                // its switch as they are.
                CgiUtil.setHostType(2);
                QQPlayerPreferences.getInstance().setIntPreference("hostType", 2);
                SettingDebugFragment.this.refreshCheckBtn(2);
                ToastBuilder.showShortText(SettingDebugFragment.this.getResources().getString(R.string.tv_setting_toast_host_type_change) + CgiUtil.getHostCgi());
                SettingDebugFragment.this.clearCaches();
            }
        });
        // Each of the four group buttons stores its value first and then redraws the pair through
        // the refresh method, so the checked button always reflects what was stored.
        mViewHolder.mOpenImusicTj.setOnClickListener(v -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[508] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 37669).isSupported) {
                return;
            }
            // This button stores false for KEY_DEBUG_IMUSIC_TJ, which refreshImusicTjGroup shows
            // by checking this same button.
            TvPreferences.getInstance().putBooleanValue("KEY_DEBUG_IMUSIC_TJ", false);
            refreshImusicTjGroup(false);
        });
        // Stores true, which refreshImusicTjGroup shows by checking mCloseImusicTj.
        mViewHolder.mCloseImusicTj.setOnClickListener(v -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[508] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 37668).isSupported) {
                return;
            }
            TvPreferences.getInstance().putBooleanValue("KEY_DEBUG_IMUSIC_TJ", true);
            refreshImusicTjGroup(true);
        });
        // Stores true for KEY_DEBUG_REAL_TIME_REPORT and checks this button.
        mViewHolder.mOpenStatisticSWitchFix.setOnClickListener(v -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[508] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 37667).isSupported) {
                return;
            }
            TvPreferences.getInstance().putBooleanValue("KEY_DEBUG_REAL_TIME_REPORT", true);
            refreshStatisticSwitchFixGroup(true);
        });
        // Stores false and checks the close button.
        mViewHolder.mCloseStatisticSWitchFix.setOnClickListener(v -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[508] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 37666).isSupported) {
                return;
            }
            TvPreferences.getInstance().putBooleanValue("KEY_DEBUG_REAL_TIME_REPORT", false);
            refreshStatisticSwitchFixGroup(false);
        });
        // Opens a single-line text dialog prefilled with the current devops name, or DevopsBase
        // when none is stored.
        mViewHolder.mDevops.setOnClickListener(v -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[508] & 1) > 0 && SwordProxy.proxyOneArg(v, this, 37665).isSupported) {
                return;
            }
            Context context = getContext();
            EditText editText = new EditText(context);
            // Width is 200 dp converted to pixels, and -2 is ViewGroup.LayoutParams.WRAP_CONTENT
            // for the height.
            editText.setLayoutParams(new ViewGroup.LayoutParams((int) Util4Common.dpToPx(getActivity(), 200), -2));
            String devops = TvPreferences.getInstance().getDebugDevops();
            if (devops.isEmpty()) {
                devops = "DevopsBase";
            }
            // 6 is EditorInfo.IME_ACTION_DONE, so the soft keyboard shows a done action for this
            // one-line field.
            editText.setImeOptions(6);
            editText.setSingleLine();
            editText.setText(devops);
            // The AlertDialog returned by show() has its window resized to 300 dp wide with
            // wrapped height, so the sizing applies to the dialog already on screen.
            new AlertDialog.Builder(context).setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[510] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 37681).isSupported) {
                        return;
                    }
                    String input = editText.getText().toString();
                    // An empty input leaves the stored devops name untouched and skips the cache
                    // clear and toast; the dialog closes either way. Input is not trimmed, so
                    // spaces alone count as a value.
                    if (!input.isEmpty()) {
                        TvPreferences.getInstance().setDebugDevops(input);
                        SettingDebugFragment.this.clearCaches();
                        ToastBuilder.showShortText("已设置为" + input + "环境");
                    }
                    // Dismissed explicitly in both buttons; the negative button does nothing else.
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[510] >> 1 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 37682).isSupported) {
                        return;
                    }
                    dialog.dismiss();
                }
            }).show().getWindow().setLayout(DensityUtil.dpToPx(context, 300.0f), -2);
        });
        // The three monitoring buttons call MonitorHelper start, resume and stop respectively;
        // their hook calls pass null instead of the fragment.
        mViewHolder.mTestJavaCrash.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[507] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37664).isSupported) {
                return;
            }
            MonitorHelper.startFireEye();
        });
        mViewHolder.mTestNativeCrash.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[507] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37663).isSupported) {
                return;
            }
            MonitorHelper.resumeFireEye();
        });
        mViewHolder.mTestAnr.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[507] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37662).isSupported) {
                return;
            }
            MonitorHelper.stopFireEye();
        });
        // Turns off forced player choice, so the system, ijk and thumb flags below no longer apply
        // until a forcing button is used again.
        mViewHolder.mvAutoPlayer.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[507] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37661).isSupported) {
                return;
            }
            MusicPreferences.getInstance().setUsePlayerForceSetting(false);
            ToastBuilder.showShortText("已关闭播放器测试");
        });
        // Each forcing button sets setUsePlayerForceSetting(true) first and then the player flags;
        // this one selects the system player and leaves the thumb flag unchanged.
        mViewHolder.mvAndroidPlayer.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[507] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37660).isSupported) {
                return;
            }
            MusicPreferences.getInstance().setUsePlayerForceSetting(true);
            MusicPreferences.getInstance().setUseSystemPlayer(true);
            ToastBuilder.showShortText("已切换为原生播放器");
        });
        // Ijk is chosen by clearing both the system and the thumb flags.
        mViewHolder.mvIjkPlayer.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[507] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37659).isSupported) {
                return;
            }
            MusicPreferences.getInstance().setUsePlayerForceSetting(true);
            MusicPreferences.getInstance().setUseSystemPlayer(false);
            MusicPreferences.getInstance().setUseThumbPlayer(false);
            ToastBuilder.showShortText("已切换为ijk播放器");
        });
        // Thumb player is chosen by clearing the system flag and setting the thumb flag.
        mViewHolder.mvThumbPlayer.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[507] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37658).isSupported) {
                return;
            }
            MusicPreferences.getInstance().setUsePlayerForceSetting(true);
            MusicPreferences.getInstance().setUseSystemPlayer(false);
            MusicPreferences.getInstance().setUseThumbPlayer(true);
            ToastBuilder.showShortText("已切换为ThumbPlayer播放器");
        });
        // Both Dolby buttons reset the same state before choosing a format, so switching between
        // them always starts from an empty dolby store.
        mViewHolder.mDolbyEac3.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[507] & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37657).isSupported) {
                return;
            }
            // Mode 0 is Context.MODE_PRIVATE; commit writes the cleared store synchronously before
            // the next lines run.
            SharedPreferences dolbyDataStore = UtilContext.getContext().getSharedPreferences("dolby", 0);
            dolbyDataStore.edit().clear().commit();
            // The last checked Dolby version is reset to -1 before the format flag is set; EAC3
            // sets setUseDolbyAc3(true).
            TvPreferences.getInstance().putIntValue("KEY_LAST_CHECK_DOLBY_VERSION", -1);
            MusicPreferences.getInstance().setUseDolbyAc3(true);
            ToastBuilder.showShortText("已切换为EAC3。主要在车机");
        });
        mViewHolder.mDolbyAc4.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[506] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37656).isSupported) {
                return;
            }
            SharedPreferences dolbyDataStore = UtilContext.getContext().getSharedPreferences("dolby", 0);
            dolbyDataStore.edit().clear().commit();
            TvPreferences.getInstance().putIntValue("KEY_LAST_CHECK_DOLBY_VERSION", -1);
            MusicPreferences.getInstance().setUseDolbyAc3(false);
            ToastBuilder.showShortText("已切换为AC4。主要在手机");
        });
        // Each tap inverts the FeatureUtils flag and redraws the label from its new value, so the
        // text always shows the state after the tap.
        mViewHolder.mTestProxy.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[506] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 37655).isSupported) {
                return;
            }
            // Read and write are two separate calls; the label refresh below reads the flag again
            // rather than the value computed here.
            FeatureUtils.INSTANCE.setTestProxyDebug(!FeatureUtils.INSTANCE.isTestProxyDebug());
            refreshNetProxyText();
        });
        // Same inversion for the system proxy flag, held in FeatureUtils as the forced flag.
        mViewHolder.mTestSystemProxy.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[506] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 37654).isSupported) {
                return;
            }
            FeatureUtils.INSTANCE.setForcedFlag(!FeatureUtils.INSTANCE.isForcedFlag());
            refreshNetSystemProxyText();
        });
        // Stops and unbinds the music service through QQMusicServiceProxyHelper; nothing here
        // rebinds it.
        mViewHolder.mTestPlayerService.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[506] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37653).isSupported) {
                return;
            }
            QQMusicServiceProxyHelper.INSTANCE.stopAndUnBindService();
        });
        // Builds a new ScreenDialog each tap with the fragment's current context.
        mViewHolder.mTestSystemScreen.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[506] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 37652).isSupported) {
                return;
            }
            ScreenDialog dialog = new ScreenDialog(getContext());
            dialog.show();
        });
        // Navigates by class to MemoryDebugFragment through NavControllerProxy.
        mViewHolder.mMemory.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[506] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37651).isSupported) {
                return;
            }
            NavControllerProxy.navigate(MemoryDebugFragment.class);
        });
        // Blocks the thread that runs the click, the UI thread for a click listener, for 3700 ms.
        mViewHolder.mTrace.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[506] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37650).isSupported) {
                return;
            }
            // An interrupt during the sleep is rethrown unchecked, since a click listener cannot
            // throw InterruptedException.
            try {
                Thread.sleep(3700L);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        mViewHolder.mTestAuth.setOnClickListener(view -> {
            // Only the hotfix hook runs here; the button has no own action
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[506] & 1) > 0) {
                SwordProxy.proxyOneArg(view, null, 37649);
            }
        });
        // Asks UserHelper to refresh the access token; the result is not observed here.
        mViewHolder.mRefreshToken.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[505] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 37648).isSupported) {
                return;
            }
            UserHelper.refreshAccessToken();
        });
        // The switch starts from KEY_DEBUG_REFRESH_ACCESS_TOKEN, false when never set.
        boolean refreshEnabled = TvPreferences.getInstance().getBooleanValue("KEY_DEBUG_REFRESH_ACCESS_TOKEN", false);
        mViewHolder.mSwitchDebugRefreshAccessToken.bindItem("强制刷新AccessToken", "", refreshEnabled, (sender, v) -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[505] >> 6 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sender, v}, this, 37647);
                if (proxyResult.isSupported) {
                    return (Unit) proxyResult.result;
                }
            }
            mViewHolder.mSwitchDebugRefreshAccessToken.setSwitchState(!v);
            TvPreferences.getInstance().putBooleanValue("KEY_DEBUG_REFRESH_ACCESS_TOKEN", !v);
            return null;
        });
        // Starts StartUpPrivacyPolicyActivity as a new screen; this fragment stays in place
        // beneath it.
        mViewHolder.mBaseMode.setOnClickListener(view -> {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && (switches[505] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 37646).isSupported) {
                return;
            }
            startActivity(new Intent(getContext(), StartUpPrivacyPolicyActivity.class));
        });
        // The URL field opens a web page when Enter is released; it always reports the key as not
        // handled, so the EditText and other handlers still receive it.
        mViewHolder.mWebEditor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[504] >> 1 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{v, keyCode, event}, this, 37634);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                // Only Enter key-up with a non-blank trimmed URL opens the page.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // Checking only ACTION_UP means one press of Enter opens the page once, not on
                    // both its down and up events; a field holding only spaces trims to empty and
                    // is ignored.
                    String url = SettingDebugFragment.this.mViewHolder.mWebEditor.getText().toString().trim();
                    if (url.isEmpty()) {
                        return false;
                    }
                    // getActivity returns null when the fragment is detached, in which case the
                    // key is ignored.
                    FragmentActivity activity = SettingDebugFragment.this.getActivity();
                    if (activity != null) {
                        WebViewJump.jumpToUrl(activity, url);
                        return false;
                    }
                    return false;
                }
                // Any other key or action falls through unhandled.
                return false;
            }
        });
    }

    /**
     * Returns the inflated root, or a blank View when ViewMapUtil gives no pair, in which case no
     * UI or listeners are set up.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[504] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{inflater, container, savedInstanceState}, this, 37635);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        // The pair holds the ViewHolder with its fields filled from the ViewMapping ids (first)
        // and the inflated root view (second).
        Pair pair = ViewMapUtil.inflateWithMapping(ViewHolder.class, inflater, container);
        if (pair != null) {
            // The holder must be assigned before initUI and initListener, since both read its
            // fields immediately.
            this.mViewHolder = (ViewHolder) pair.first;
            initUI();
            initListener();
            return (View) pair.second;
        }
        // Fallback view built from getActivity, leaving mViewHolder null.
        return new View(getActivity());
    }

    /**
     * Sets the proxy button label from FeatureUtils.isTestProxyDebug; called once from initUI and
     * after each toggle.
     */
    private void refreshNetProxyText() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[504] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37639).isSupported) {
            return;
        }
        if (FeatureUtils.INSTANCE.isTestProxyDebug()) {
            this.mViewHolder.mTestProxy.setText("当前为强制关闭大众网络代理");
        } else {
            this.mViewHolder.mTestProxy.setText("当前为不强制关大众网络代理");
        }
    }

    /**
     * Sets the system proxy button label from FeatureUtils.isForcedFlag, in the same way as the
     * method above.
     */
    private void refreshNetSystemProxyText() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[504] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37640).isSupported) {
            return;
        }
        if (FeatureUtils.INSTANCE.isForcedFlag()) {
            this.mViewHolder.mTestSystemProxy.setText("当前为强制关闭大众系统网络代理");
        } else {
            this.mViewHolder.mTestSystemProxy.setText("当前为不强制关大众系统网络代理");
        }
    }

    /**
     * Holder read by ViewMapUtil: the class annotation names the layout to inflate and each field
     * annotation names the view id assigned to that public field.
     */
    @ViewMapping(R.layout.fragment_debug)
    public static class ViewHolder {
        /**
         * The three host-type buttons are OptionRadioButton views kept exclusive by
         * refreshCheckBtn, not by a radio group.
         */
        @ViewMapping(R.id.btn_debug_normal)
        public OptionRadioButton mDebugNormalBtn;

        @ViewMapping(R.id.btn_debug_test)
        public OptionRadioButton mDebugTestBtn;

        @ViewMapping(R.id.btn_debug_pre_release)
        public SettingsSwitchItem mPreReleaseBtn;

        @ViewMapping(R.id.btn_debug_debug)
        public OptionRadioButton mDebugBtn;

        @ViewMapping(R.id.btn_open_imusic_tj)
        public OptionRadioButton mOpenImusicTj;

        @ViewMapping(R.id.btn_close_imusic_tj)
        public OptionRadioButton mCloseImusicTj;

        @ViewMapping(R.id.btn_open_statistic_switch_fix)
        public OptionRadioButton mOpenStatisticSWitchFix;

        @ViewMapping(R.id.btn_close_statistic_switch_fix)
        public OptionRadioButton mCloseStatisticSWitchFix;

        @ViewMapping(R.id.debug_compressCgi)
        public SettingsSwitchItem mCompressCgi;

        @ViewMapping(R.id.debug_encryptCgi)
        public SettingsSwitchItem mEncryptCgi;

        /**
         * Bound in refreshNetworkDebugItem to the request-capture toggle.
         */
        @ViewMapping(R.id.debug_needHttpDns)
        public SettingsSwitchItem mNeedHttpDns;

        @ViewMapping(R.id.debug_showCgiKey)
        public SettingsSwitchItem mShowCgiKeySwitch;

        /**
         * Its summary shows the pcmDumper folder under the external cache directory.
         */
        @ViewMapping(R.id.debug_dump_pcm)
        public SettingsSwitchItem mDumpPcm;

        @ViewMapping(R.id.debug_open_mer)
        public SettingsSwitchItem mMer;

        @ViewMapping(R.id.debug_test_status_bar)
        public SettingsSwitchItem mTestStatusBar;

        @ViewMapping(R.id.test_dolby_eac3)
        public Button mDolbyEac3;

        @ViewMapping(R.id.test_dolby_ac4)
        public Button mDolbyAc4;

        @ViewMapping(R.id.debug_service_init_before_sdk_init)
        public SettingsSwitchItem mServiceInitBeforeSdkInit;

        @ViewMapping(R.id.test_java_crash)
        public Button mTestJavaCrash;

        @ViewMapping(R.id.test_native_crash)
        public Button mTestNativeCrash;

        @ViewMapping(R.id.test_anr)
        public Button mTestAnr;

        @ViewMapping(R.id.test_proxy)
        public Button mTestProxy;

        @ViewMapping(R.id.test_proxy_system)
        public Button mTestSystemProxy;

        @ViewMapping(R.id.text_debug_service)
        public Button mTestPlayerService;

        @ViewMapping(R.id.text_debug_screen)
        public Button mTestSystemScreen;

        @ViewMapping(R.id.text_debug_devops)
        public Button mDevops;

        @ViewMapping(R.id.button_debug_memory)
        public Button mMemory;

        @ViewMapping(R.id.button_debug_trace)
        public Button mTrace;

        @ViewMapping(R.id.test_auth_token)
        public Button mTestAuth;

        @ViewMapping(R.id.test_refresh_token)
        public Button mRefreshToken;

        @ViewMapping(R.id.test_base_mode)
        public Button mBaseMode;

        @ViewMapping(R.id.test_ijk_player)
        public Button mvIjkPlayer;

        @ViewMapping(R.id.test_android_player)
        public Button mvAndroidPlayer;

        @ViewMapping(R.id.test_thumb_player)
        public Button mvThumbPlayer;

        @ViewMapping(R.id.test_auto_player)
        public Button mvAutoPlayer;

        /**
         * Text typed here is opened as a URL by the key listener in initListener.
         */
        @ViewMapping(R.id.test_webview_editor)
        public EditText mWebEditor;

        /**
         * Row holding the player test buttons; initUI shows it only when MV playback is enabled.
         */
        @ViewMapping(R.id.test_mv_layout)
        public LinearLayout mvLayout;

        @ViewMapping(R.id.debug_refresh_access_token)
        public SettingsSwitchItem mSwitchDebugRefreshAccessToken;
    }
}
