/*
 * Keeps one shared helper that readies the files and the service connection used for
 * immersive-audio decoding. initConfig must run first: it stores the Context, copies a
 * speaker-layout asset into an external app folder when that file is missing, then binds
 * SiaServerAccess, whose callbacks later set the service reference and the connected flag. Until
 * then getCoefConfigFile and getSpkFilePath return null. Each method first tests a bit in
 * SwordSwitches.switches8; when that bit is set and SwordProxy reports isSupported, the proxy's
 * result replaces the method body.
 */
package com.tencent.qqmusic.mediaplayer.codec.extradecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.draratro.immersive_audio.sal.SiaServerAccess;
import com.draratro.immersive_audio.sal.SiaServerAccessListener;
import com.tencent.qqmusic.mediaplayer.util.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SonyIaConfigManager {
    private static final String TAG = "SonyIaConfigManager";

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls cannot build two
     * instances.
     */
    private static SonyIaConfigManager instance;

    /**
     * Null until initConfig runs; getSpkDir uses it unchecked, so its callers either guard against
     * null or run after initConfig.
     */
    private Context context;

    /**
     * True only after both the binder cast and the listener registration succeed; a failure there
     * or a disconnect resets it.
     */
    private boolean connected = false;

    private boolean enabled = false;


    /**
     * Null before the first successful connection and after a disconnect.
     */
    private SiaServerAccess service;

    public static synchronized SonyIaConfigManager getInstance() {
        byte[] switches8 = SwordSwitches.switches8;
        // Bit test example: if switches8[177] is 0x08, then (0x08 >> 3) & 1 is 1, so the proxy is
        // consulted.
        if (switches8 != null && (switches8[177] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 79820);
            if (result.isSupported) {
                return (SonyIaConfigManager) result.result;
            }
        }
        if(instance == null){
            instance = new SonyIaConfigManager();
        }
        return instance;
    }

    private SonyIaConfigManager() {

    }

    private SiaServerAccessListener serviceListener = new SiaServerAccessListener() {};

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[177] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{name, service}, this, 79818).isSupported) {
                return;
            }
            Logger.info(TAG, "[onServiceConnected]");
            try {
                // A binder that is not a SiaServerAccess.LocalBinder makes the cast throw, and the
                // catch then leaves connected false.
                SiaServerAccess.LocalBinder localBinder = (SiaServerAccess.LocalBinder) service;
                SonyIaConfigManager.this.service = localBinder.getService();
                SonyIaConfigManager.this.service.registerListener(serviceListener);
                connected = true;
            } catch (Throwable ex) {
                Logger.error(TAG, "onServiceConnected ex", ex);
                connected = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[177] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(name, this, 79819).isSupported) {
                return;
            }
            Logger.info(TAG, "[onServiceDisconnected]");
            SonyIaConfigManager.this.service = null;
            connected = false;
        }
    };


    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and the File
     * constructor then yields the relative path sony_ia.
     */
    private File getSpkDir() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[178] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79828);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        return new File(context.getExternalFilesDir(null), "sony_ia");
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; it neither flushes nor closes the streams,
     * which stay the caller's to manage.
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[178] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{is, os}, null, 79830).isSupported) {
            return;
        }
        byte[] buffer = new byte[1024];
        int read;
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
    }

    /**
     * The destination file's existence is the only test, so an existing file is never re-copied or
     * checked.
     */
    private void prepareSpkFiles() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[178] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 79829).isSupported) {
            return;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            File spkDir = getSpkDir();
            if (!spkDir.exists()) {
                // The mkdirs result is unchecked; if the folder is still missing, FileOutputStream
                // throws FileNotFoundException, an IOException that is logged below.
                spkDir.mkdirs();
            }
            File spkf001 = new File(spkDir, "spkl001_5_1_ITUR_VBAP3.arb");
            if (spkf001.exists()) {
                Logger.info(TAG, "[prepareSpkFiles] spk files already exists");
            } else {
                Logger.info(TAG, "[prepareSpkFiles] spk files not exists, copy");
                is = context.getAssets().open("spkl001_5_1_ITUR_VBAP3.arb");
                os = new FileOutputStream(spkf001);
                try {
                    copyStream(is, os);
                } catch (IOException copyEx) {
                    // Removing the partial file stops a truncated copy from passing the exists
                    // check, so the next call retries the copy.
                    spkf001.delete();
                    throw copyEx;
                }
            }
        } catch (IOException ex) {
            // Failures are only logged; initConfig still goes on to bind the service.
            Logger.error(TAG, "[prepareSpkFiles] ex occur", ex);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException unused) {
            }
        }
    }

    @Nullable
    public CoefConfigFile getCoefConfigFile() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[178] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79825);
            if (result.isSupported) {
                return (CoefConfigFile) result.result;
            }
        }
        if (context == null) return null;
        return new CoefConfigFile(context.getFilesDir().getParent());
    }

    @Nullable
    public String getSpkFilePath() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[178] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79827);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (context == null) return null;
        return new File(getSpkDir(), "spkl001_5_1_ITUR_VBAP3.arb").getAbsolutePath();
    }

    public void initConfig(Context context) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[177] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 79821).isSupported) {
            return;
        }
        Logger.info(TAG, "[initConfig]");
        // Set before prepareSpkFiles, because getSpkDir reads context and would throw on null.
        this.context = context;
        prepareSpkFiles();
        // The asset copy above runs synchronously on the calling thread; BIND_AUTO_CREATE starts
        // the service if needed, and the connection arrives later through serviceConnection.
        context.bindService(new Intent(context, SiaServerAccess.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean isEnabled() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[178] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79826);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[177] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(enabled, this, 79822).isSupported) {
            return;
        }
        this.enabled = enabled;
    }

}
