/*
 * Wraps a native immersive-audio decoder behind the BaseDecoder interface and holds the native
 * instance as a long handle. Setup runs in order: tryCreateDecoder or the setters store the
 * coefficient and speaker-layout paths; an init overload hands them, with the data source, to
 * nativeInit and keeps the returned handle. Decode, seek and query calls then pass that handle to
 * native code, and release frees it and resets it to 0. A read-write lock lets handle users run
 * together, while init and release, which replace the handle, run alone. Each method may first be
 * diverted to SwordProxy by a SwordSwitches bit.
 */
package com.tencent.qqmusic.mediaplayer.codec.extradecoder;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.NativeLibs;
import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.upstream.FileDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SonyIaDecoder extends BaseDecoder {
    private static final String TAG = "SonyIaDecoder";

    /**
     * Decode, seek and query calls take the read lock, while init and release take the write lock,
     * so release cannot free the native instance while a decode or query is still using it.
     */
    private final ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();
    /**
     * Holds 0 before a successful init and after release; native calls made at those times receive
     * 0.
     */
    private long mNativePointer = 0;

    /**
     * These are values from nativeGetMHType that isSonyIaType accepts; any other value, such as
     * -1, means the source is not this type.
     */
    private static final int MP4_MPEGH_TYPE_MHA1 = 0;
    private static final int MP4_MPEGH_TYPE_MHM1 = 1;
    private static final int MP4_MPEGH_TYPE_UNDEFINED = -1;

    /**
     * Stored before init and read only by the nativeInit calls, so later changes reach native code
     * only through another init.
     */
    private String appRootPath;
    private String coefPath1;
    private String coefPath2;
    /**
     * Stays null unless setSpkFilePath is called, which tryCreateDecoder does only when the config
     * manager is enabled and has a non-empty path.
     */
    private String spkFilePath;

    @Nullable
    public static SonyIaDecoder tryCreateDecoder(){
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[181] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 79849);
            if (result.isSupported) {
                return (SonyIaDecoder) result.result;
            }
        }
        SonyIaDecoder sonyIaDecoder = new SonyIaDecoder();
        CoefConfigFile coefConfigFile = SonyIaConfigManager.getInstance().getCoefConfigFile();
        if(coefConfigFile != null){
            sonyIaDecoder.setCoefConfigFile(coefConfigFile);
            // The speaker-layout path is added only when the manager is enabled, so a disabled
            // manager yields a decoder whose nativeInit gets a null spkFilePath.
            if(SonyIaConfigManager.getInstance().isEnabled()) {
                String spkFilePath = SonyIaConfigManager.getInstance().getSpkFilePath();
                if (!TextUtils.isEmpty(spkFilePath)) {
                    sonyIaDecoder.setSpkFilePath(spkFilePath);
                }
            }
            return sonyIaDecoder;
        }
        return null;
    }

    @Override
    public int decodeData(int length, byte[] buffer) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[179] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{length, buffer}, this, 79836);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        mReadWriteLock.readLock().lock();
        try {
            return nativeDecode(mNativePointer, buffer, 0, length);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public int release() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[180] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79841);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        mReadWriteLock.writeLock().lock();
        try {
            int ret = nativeRelease(mNativePointer);
            mNativePointer = 0;
            return ret;
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }


    /**
     * Probes the source's MH type in native code without the lock or the handle, so it works
     * before init; for example, type 1 gives true and -1 gives false.
     */
    public Boolean isSonyIaType(IDataSource source) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[178] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 79831);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int mhType = nativeGetMHType(source);
        if (mhType == MP4_MPEGH_TYPE_MHA1 || mhType == MP4_MPEGH_TYPE_MHM1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same test as the IDataSource overload, but the type comes from a source already held as a
     * native pointer.
     */
    public Boolean isSonyIaType(long srcPointer) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[178] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(srcPointer, this, 79832);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int mhType = nativeGetMHTypeWithPointer(srcPointer);
        if (mhType == MP4_MPEGH_TYPE_MHA1 || mhType == MP4_MPEGH_TYPE_MHM1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps the Hrtf13 coefficient file to coefPath1 and the Cp file to coefPath2; call it before
     * init, since only init reads these paths.
     */
    public void setCoefConfigFile(CoefConfigFile coefConfigFile) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[180] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(coefConfigFile, this, 79844).isSupported) {
            return;
        }
        setCoefPath(coefConfigFile.getAppRootPath(), coefConfigFile.getCoefFilePath(CoefConfigFile.CoefType.Hrtf13), coefConfigFile.getCoefFilePath(CoefConfigFile.CoefType.Cp));
    }

    /**
     * Plain stores that take effect at the next init.
     */
    public void setCoefPath(String appRootPath, String coefPath1, String coefPath2) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[180] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{appRootPath, coefPath1, coefPath2}, this, 79845).isSupported) {
            return;
        }
        mReadWriteLock.readLock().lock();
        try {
            this.appRootPath = appRootPath;
            this.coefPath1 = coefPath1;
            this.coefPath2 = coefPath2;
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    /**
     * Takes effect only at the next init, which forwards the path to nativeInit.
     */
    public void setSpkFilePath(String spkFilePath) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[180] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(spkFilePath, this, 79846).isSupported) {
            return;
        }
        mReadWriteLock.readLock().lock();
        try {
            this.spkFilePath = spkFilePath;
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }


    @Override
    public AudioInformation getAudioInformation() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[179] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79840);
            if (result.isSupported) {
                return (AudioInformation) result.result;
            }
        }
        mReadWriteLock.readLock().lock();
        try {
            return nativeGetAudioInformation(mNativePointer);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public long getCurrentTime() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[179] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79838);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        mReadWriteLock.readLock().lock();
        try {
            return nativeGetCurrentPosition(mNativePointer);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public long getDuration() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[179] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79839);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        mReadWriteLock.readLock().lock();
        try {
            return nativeGetDuration(mNativePointer);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public long getMinBufferSize() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[180] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79842);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        mReadWriteLock.readLock().lock();
        try {
            return nativeGetMinBufferSize(mNativePointer);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public int getErrorCodeMask() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[180] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79847);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return -1;
    }

    @Override
    public List<NativeLibs> getNativeLibs() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[180] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 79848);
            if (result.isSupported) {
                return (List<NativeLibs>) result.result;
            }
        }
        return Arrays.asList(NativeLibs.audioCommon, NativeLibs.extraMp4Parser, NativeLibs.extraDecoderJni);
    }

    @Override
    public long getBytePositionOfTime(long seekTime) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[180] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(seekTime, this, 79843);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        mReadWriteLock.readLock().lock();
        try {
            return nativeGetBytePositionOfTime(mNativePointer, seekTime);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public int seekTo(int seekTime) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[179] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(seekTime, this, 79837);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        mReadWriteLock.readLock().lock();
        try {
            return (int) nativeSeekTo(mNativePointer, seekTime);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public int init(String configFilePath, boolean autoChangeEnable) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[179] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{configFilePath, autoChangeEnable}, this, 79835);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return init(new FileDataSource(configFilePath));
    }

    @Override
    public int init(IDataSource source) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[179] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 79833);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        mReadWriteLock.writeLock().lock();
        try {
            long[] ret = nativeInit(source, appRootPath, coefPath1, coefPath2, spkFilePath);
            // Example: {h, 0} stores h and returns 0, while a null or one-element array returns -1
            // and leaves the previous handle in place.
            if (ret != null && ret.length >= 2) {
                mNativePointer = ret[0];
                return (int) ret[1];
            } else {
                return -1;
            }
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    @Override
    public int init(INativeDataSource inativeDataSource) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[179] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(inativeDataSource, this, 79834);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        mReadWriteLock.writeLock().lock();
        try {
            if (inativeDataSource != null) {
                long[] ret = nativeInit(inativeDataSource.a(), appRootPath, coefPath1, coefPath2, spkFilePath);
                if (ret != null && ret.length >= 2) {
                    mNativePointer = ret[0];
                    return (int) ret[1];
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * May return null; the init overloads treat null as a failure.
     */
    @Nullable
    private native long[] nativeInit(IDataSource source, String appRootPath, String coefPath1, String coefPath2, String spkFilePath);

    @Nullable
    private native long[] nativeInit(long srcPointer, String appRootPath, String coefPath1, String coefPath2, String spkFilePath);

    /**
     * Each dolbyHolder parameter receives mNativePointer.
     */
    private native int nativeDecode(long dolbyHolder, byte[] data, int size, int bytesRead);

    private native int nativeRelease(long dolbyHolder);

    private native int nativeGetDetailErrorCode(long dolbyHolder);

    private native String nativeGetDetailErrorDescription(long dolbyHolder);

    private native AudioInformation nativeGetAudioInformation(long dolbyHolder);

    private native long nativeGetBytePositionOfTime(long dolbyHolder, long time);

    private native long nativeSeekTo(long dolbyHolder, long seekTime);

    private native long nativeGetCurrentPosition(long dolbyHolder);

    private native long nativeGetDuration(long dolbyHolder);

    private native long nativeGetMinBufferSize(long dolbyHolder);

    /**
     * Used only by isSonyIaType, which compares the returned type code with the MP4_MPEGH_TYPE
     * constants.
     */
    private native int nativeGetMHType(IDataSource source);

    private native int nativeGetMHTypeWithPointer(long srcPointer);
}
