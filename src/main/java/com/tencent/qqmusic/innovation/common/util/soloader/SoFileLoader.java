/*
 * Loads a native library by first trying System.loadLibrary. On failure it tries files in two
 * private directories: libDirs[0] (finallib) and libDirs[1] (named by SoConfig). When the file in
 * the second directory fails the size check, it is re-extracted from the APK's lib/armeabi entry.
 * Directory loads are serialised per library through a canonical lock string, same-thread nesting
 * is refused through a map of loading threads, and loadedLibs makes repeat calls succeed without
 * reloading. initLibDirs must run first, since getSoPath and the directory loads index libDirs.
 */
package com.tencent.qqmusic.innovation.common.util.soloader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.FileUtil;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadUtils;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 加载so库
 */
public class SoFileLoader {

    /**
     * Maps each library name to the first String instance stored for it. That instance is the
     * monitor for the name, so callers passing equal but distinct strings still share one lock.
     * Entries are only ever added, under this map's own monitor.
     */
    private final static ConcurrentHashMap<String, String> lockByName = new ConcurrentHashMap<>();

    /**
     * Records the thread currently inside loadLibraryFromApk for each name. It is read and changed
     * only while holding lockByName, so the re-entry check and the update happen as one step.
     */
    private final static ConcurrentHashMap<String, Thread> loadingThreads = new ConcurrentHashMap<>();

    /**
     * Used as a set of names whose directory load succeeded. Nothing here removes an entry, so a
     * later request for the same name returns success at once.
     */
    private final static ConcurrentHashMap<String, String> loadedLibs = new ConcurrentHashMap<>();

    /**
     * Null until initLibDirs runs; index 0 is the finallib directory, and index 1 is the directory
     * named by SoConfig.getAssetsLibName.
     */
    public static String[] libDirs;

    /**
     * 获取指定lib的so的路径
     *
     * @param libName
     * @return
     */
    @Nullable
    public static String getSoPath(String libName) {
        byte[] switches7 = SwordSwitches.switches7;
        // As in every method here, a set switch bit plus a supported proxy result replaces the
        // method body.
        if (switches7 != null && (switches7[1392] >> 6 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(libName, null,78343);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }

        // The platform's nativeLibraryDir is checked first; a zero-length file there counts as
        // absent.
        String soFileName = SoLibraryManager.getSoFileName(libName);
        File soFile = new File(
                SoLibraryManager.getContext().getApplicationInfo().nativeLibraryDir, soFileName);
        //优先检查native-library下是否有，有则返回
        if (soFile.exists() && soFile.length() > 0) {
            return soFile.getAbsolutePath();
        }

        // 从apk加载之后
        if (loadLibraryFromApk(libName, false) == ESC_SUCCESS) {
            soFile = new File(new File(libDirs[0]), soFileName);
            if (soFile.exists() && soFile.length() > 0) {
                return soFile.getAbsolutePath();
            }
            soFile = new File(new File(libDirs[1]), soFileName);
            if (soFile.exists() && soFile.length() > 0) {
                return soFile.getAbsolutePath();
            }

        }

        return null;

    }

    /**
     * Result codes. loadLibraryFromApk starts from ESC_OTHER_FAILED, so any path that never
     * reaches success reports it.
     */
    public static final int ESC_SUCCESS = 1;
    public static final int ESC_AVOID_RE_ENTRY = 3;
    public static final int ESC_OTHER_FAILED = 2;


    /**
     * 首先尝试从系统库加载，不成功则尝试从apk复制加载
     *
     * @param libName the library name. (e.g. libtest.so -> test)
     */
    public static int loadLibrary(String libName) {

        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1397] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(libName, null,78379);
            if (ret.isSupported) {
                return (Integer) ret.result;
            }
        }

        // 尝试从系统加载
        try {
            MLog.i("SoFileLoader", "try to load library: " + libName + " from system lib");
            // System.loadLibrary maps the bare name to the platform file name and searches the
            // app's library path. Failure arrives as an Error such as UnsatisfiedLinkError, which
            // is caught below.
            System.loadLibrary(libName);
            MLog.i("SoFileLoader", "try to load library: " + libName + " from system lib success!");
            return ESC_SUCCESS;
        } catch (Error error) {
            MethodCallLogger.logException(error, "com/tencent/qqmusic/innovation/common/util/soloader/SoFileLoader",
                    "loadLibrary");
            MLog.w("SoFileLoader", "cannot load library " + libName + " from system lib" + error.toString());
        }

        // 从apk加载
        int result = loadLibraryFromApk(libName, true);
        if (result != ESC_SUCCESS) {
            MLog.e("SoFileLoader", "[loadLibrary] failed to load so after all: " + libName);
        }
        return result;
    }


    /**
     * 加载库
     */
    private static int loadLibraryFromApk(String libName, boolean checkSameThread) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1392] >> 7 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{libName,
                    checkSameThread}, null, 78344); if (ret.isSupported) {
                return (Integer) ret.result;
            }
        }

        int ESC_RESULT = ESC_OTHER_FAILED;
        String libraryLock;
        synchronized (lockByName) {
            if (!lockByName.containsKey(libName)) {
                lockByName.put(libName, libName);
            }

            libraryLock = lockByName.get(libName);
            Thread t = loadingThreads.get(libName);
            // Re-entry is refused only when the registered thread is this one and checkSameThread
            // is true. Another thread's entry is simply overwritten, and this caller then waits on
            // the library lock below.
            if (t != null && t.getId() == Thread.currentThread().getId() && checkSameThread) {
                MLog.e("SoFileLoader", "loadLibraryFromApk ing，same thread loadLibrary  = " + libName);
                return ESC_AVOID_RE_ENTRY;
            }
            loadingThreads.put(libName, Thread.currentThread());
        }

        logInfo("loadLibraryFromApk 1 start load libName = " + libName);

        // Different libraries load in parallel, while callers for the same name run one at a time.
        // A waiter that wakes after a success finds loadedLibs set and returns without loading
        // again.
        synchronized (libraryLock) {
            logInfo("loadLibraryFromApk 1.1 start load libName = " + libName);

            //如果之前已经load成功了,直接return
            if (loadedLibs.containsKey(libName)) {
                logInfo("loadLibraryFromApk libName = " + libName + " has load success");
                synchronized (lockByName) {
                    loadingThreads.remove(libName);
                }
                return ESC_SUCCESS;
            }

            String soFileName = SoLibraryManager.getSoFileName(libName);
            try {
                //优先尝试从 finallib 目录加载
                File soFile   = new File(new File(libDirs[0]), soFileName);
                // forceRestore is false for finallib, so a bad file there is never rewritten; only
                // the fallback may extract from the APK. checkSameThread doubles as asyncCalCRC32,
                // so the CRC32 task runs only for calls that came through loadLibrary.
                boolean loadResult = tryLoadLibrary(soFile, libName, false, checkSameThread);
                if (!loadResult) {
                    MLog.w("SoFileLoader", "loadLibraryFromApk 2 soFile = " + soFile.getAbsolutePath() + " fail");
                    soFile = new File(new File(libDirs[1]), soFileName);
                    loadResult = tryLoadLibrary(soFile, libName, true, checkSameThread);
                }
                if (loadResult) {
                    ESC_RESULT = ESC_SUCCESS;
                    loadedLibs.put(libName, libName);
                }
            } catch (Throwable tr) {
                // Any Throwable leaves ESC_RESULT at ESC_OTHER_FAILED and still reaches the
                // cleanup below.
                MethodCallLogger.logException(tr, "com/tencent/qqmusic/innovation/common/util/soloader/SoFileLoader",
                        "loadLibraryFromApk");
                MLog.e("SoFileLoader", tr);
            }
        }

        // Cleared on every path past the first block, so a later load from the same thread is not
        // refused. The early return for an already loaded library clears the entry itself.
        synchronized (lockByName) {
            loadingThreads.remove(libName);
        }

        logInfo("loadLibraryFromApk end load result = " + ESC_RESULT + " libName = " + libName);


        return ESC_RESULT;
    }

    /**
     * Sends progress messages to MLog at info level unless the switch check returns first.
     */
    private static void logInfo(String info) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1398] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(info, null,78388);
            if (ret.isSupported) {
                return;
            }
        }

        MLog.i("SoFileLoader", info);
    }

    /**
     * 尝试加载
     */
    private static boolean tryLoadLibrary(File soFile, String libName, boolean forceRestore, boolean asyncCalCRC32) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1394] & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{soFile, libName,
                    forceRestore, asyncCalCRC32}, null, 78353);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }


        try {
            // A file that fails the size check triggers an extraction, whose outcome is only
            // logged; the recheck below alone decides whether to load. For the fallback call, the
            // extraction target libDirs[1]/file name is the very file being checked, unless
            // libDirs[1] is blank.
            if (forceRestore) {
                boolean needCpsoFromApk = !checkSoFileIntegrity(soFile, libName);
                if (needCpsoFromApk) {
                    boolean success = copySoFromApk(SoLibraryManager.getSoFileName(libName));
                    logInfo("tryLoadLibrary copy " + libName + ",copyResult = " + success);
                }
            }
            boolean checkSuccess = checkSoFileIntegrity(soFile, libName);
            if (checkSuccess) {
                logInfo("tryLoadLibrary,direct call System.load libName = " + libName + ",soFile.length = " + soFile.length() + ",path = " + soFile.getAbsolutePath());
                if (asyncCalCRC32) {
                    // The checksum runs on the shared executor alongside System.load, so it does
                    // not delay loading. The task captures soFile and libName.
                    ThreadUtils.INSTANCE.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {

                            byte[] innerSwitches = SwordSwitches.switches7;
                            if (innerSwitches != null && (innerSwitches[1392] >> 4 & 1) > 0) {
                                SwordProxyResult ret = SwordProxy.proxyOneArg(null, this, 78341);
                                if (ret.isSupported) {
                                    return;
                                }
                            }

                            // 开启线程异步计算, 不阻塞正常流程
                            String crc32 = getCRC32(soFile);
                            if (TextUtils.isEmpty(libName) || TextUtils.isEmpty(crc32)) {
                                return;
                            }
                            // What gets stored here is the decimal CRC32 string from getCRC32.
                            SoLibraryManager.setSoMd5(libName, crc32);
                        }
                    });
                }

                // System.load needs an absolute path. It throws UnsatisfiedLinkError on failure,
                // which the catch turns into false.
                System.load(soFile.getAbsolutePath());
                logInfo("tryLoadLibrary try to load library: " + libName + " from apk lib success!");

                return true;
            }
        } catch (Throwable tr) {
            // This catch also receives a Throwable rethrown by copySoFromApk, so extraction
            // failures end as false instead of propagating.
            MethodCallLogger.logException(tr, "com/tencent/qqmusic/innovation/common/util/soloader/SoFileLoader",
                    "tryLoadLibrary");
            MLog.e("SoFileLoader", "tryLoadLibrary error ", tr);
        }

        return false;
    }

    /**
     * 从apk复制出来
     */
    private static boolean copySoFromApk(String libName) throws Throwable {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1394] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(libName, null,78356);
            if (ret.isSupported) {
                return (Boolean) ret.result;
            }
        }

        // libName here is a file name as returned by SoLibraryManager.getSoFileName. result stays
        // false unless the rename below succeeds.
        boolean result      = false;
        String  libBasePath = libDirs[1];
        Context context     = SoLibraryManager.getContext();
        if (null == context || null == libName) {
            return false;
        }

        ZipFile    zf  = null;
        InputStream in  = null;
        FileOutputStream out = null;
        if (libBasePath == null || libBasePath.trim().length() == 0) {
            //未指定输出目录时放到 files 目录下
            logInfo("copySoFromApk not define lib out path");
            libBasePath = context.getFilesDir().getAbsolutePath();
        }

        // Writing to a temp name with a millisecond suffix (libfoo.so plus 12345 gives
        // libfoo.so12345) keeps a partial copy away from the final name until it passes the check.
        String saveFileName = libName + System.currentTimeMillis();
        logInfo("copySoFromApk 1 libName = " + libName + ",saveFileName = " + saveFileName);

        File path = new File(libBasePath);
        // The mkdirs result goes unchecked. If the directory cannot be made, createNewFile below
        // throws, and that error is rethrown.
        path.mkdirs();

        logInfo("copySoFromApk 2 lib:" + libName + " to " + libBasePath);
        String apk = SoLibraryManager.getContext().getPackageCodePath();
        logInfo("copySoFromApk 2 apk = " + apk);
        try {
            zf = new ZipFile(apk);
            // Only the lib/armeabi entry is looked up. When it is absent, in stays null, the copy
            // loop is skipped, and the empty temp file fails the check and is deleted.
            ZipEntry         entry = zf.getEntry("lib/armeabi" + "/" + libName);
            if (entry != null) {
                in = zf.getInputStream(entry);
            }
            File libFile = new File(libBasePath, saveFileName);
            if (libFile.exists()) {
                libFile.delete();
                libFile = new File(libBasePath, saveFileName);
            }
            libFile.createNewFile();
            out = new FileOutputStream(libFile);
            byte buffer[] = new byte[8192];
            int count = 0;
            // Copies in 8 KB chunks while the stream reports available bytes and read returns a
            // positive count.
            while (null != in && in.available() > 0) {
                count = in.read(buffer);
                if (count <= 0)
                    break;
                out.write(buffer, 0, count);
            }
            logInfo("copySoFromApk 3 lib:" + libName + " to " + libFile.getAbsolutePath() + ",tmpSoFile.length = " + libFile.length() + ",success");

            File newSoFile = libFile;
            File oldSoFile = new File(libBasePath, libName);
            boolean newFileCheck = checkSoFileIntegrity(newSoFile, libName);
            boolean oldFileCheck = checkSoFileIntegrity(oldSoFile, libName);

            logInfo("copySoFromApk 4 newFileCheck = " + newFileCheck + ",oldFileCheck = " + oldFileCheck + "," + libName);


            // The new copy replaces the final file only if it passes and the existing file fails.
            // If the existing file already passes, the copy is discarded and false is returned,
            // yet tryLoadLibrary still loads because its own recheck succeeds.
            if (newFileCheck && !oldFileCheck) {
                result = SoLibraryManager.renameFile(newSoFile, oldSoFile);
                if (!result) {
                    newSoFile.delete();
                }

                logInfo("copySoFromApk 5 lib rename to " + oldSoFile.getAbsolutePath() + ",result = " + result);
            } else {
                newSoFile.delete();
                logInfo("copySoFromApk 6 lib checkSoFileIntegrity fail,so delete " + newSoFile.length());
            }

        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/soloader/SoFileLoader",
                    "copySoFromApk");
            // Rethrown after logging. The finally block still closes the output, the input and the
            // zip file, and a failure closing the zip is only logged.
            throw e;
        } finally {
            FileUtil.safeClose(out);

            FileUtil.safeClose(in);
            if (null != zf) {
                try {
                    zf.close();
                } catch (IOException e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/soloader/SoFileLoader",
                            "copySoFromApk");
                    MLog.e("SoFileLoader", "[safeClose] failed!", e);
                }
            }

        }
        return result;
    }

    /**
     * 校验so文件的完整性
     *
     * @param soFile 文件
     * @param libName lib名
     * @return true完整,false 不完整
     */
    private static boolean checkSoFileIntegrity(File soFile, String libName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1397] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{soFile, libName},
                    null, 78382);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }

        boolean result = false;

        //so存在且有内容时才校验大小
        if (soFile.exists() && soFile.length() > 0) {
            // getSoVersion supplies the expected length in bytes. When it is positive the file
            // must match exactly, so an expected 524288 against a 524000-byte file fails. When it
            // is zero or negative, any non-empty file passes, and a missing or empty file is
            // always false.
            long size = SoLibraryManager.getSoVersion(libName);
            if (size > 0) {
                if (soFile.length() == size) {
                    result = true;
                } else {
                    result = false;
                }
            } else if (size <= 0) {
                result = true;
            }

            logInfo("checkSoFileIntegrity size = " + size + ",soFile.length() = " + soFile.length() + ",isFile = " + soFile.isFile() + ",soName = " + libName);
        }

        logInfo("checkSoFileIntegrity result = " + result + ",soName = " + libName + ",isFile = " + soFile.isFile() + ",soFile = " + soFile.getAbsolutePath());

        return result;
    }


    /**
     * 计算文件的CRC32,大文件耗时较长
     *
     * @param file 要计算的文件
     * @return null 失败了,其他返回 CRC32 值的十进制字符串
     */
    @Nullable
    public static String getCRC32(@Nullable File file) {

        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1396] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(file, null,78372);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        if (null == file) {
            return null;
        }

        BufferedInputStream fis = null;
        String          md5 = null;
        try {
            CRC32 crc32 = new CRC32();

            int len;

            fis = new BufferedInputStream(new FileInputStream(file));

            byte[] byteBuffer = new byte[8192];
            // line:read file
            while ((len = fis.read(byteBuffer)) != -1) {
                crc32.update(byteBuffer, 0, len);
            }
            // getValue returns the unsigned 32-bit checksum as a long from 0 to 4294967295, so the
            // string is a non-negative decimal. It is set only after the whole file is read, so a
            // read failure leaves null.
            md5 = crc32.getValue() + "";
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/soloader/SoFileLoader",
                    "getCRC32");
            MLog.e("SoFileLoader", e);

        } finally {
            // The stream is closed even when reading failed. A close error is only logged, and the
            // computed value is still returned.
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    MethodCallLogger.logException(e,
                            "com/tencent/qqmusic/innovation/common/util/soloader/SoFileLoader", "getCRC32");
                    MLog.e("SoFileLoader", e);
                }
            }
        }
        return md5;
    }


    public static void initLibDirs() {

        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1392] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, null,78342);
            if (ret.isSupported) {
                return;
            }
        }

        // Both directories are built from SoLibraryManager's context. libDirs[1] takes its name
        // from SoConfig.getAssetsLibName, so SoConfig.initAssetsLib must have run first; otherwise
        // a null name is passed.
        libDirs = new String[2];
        libDirs[0] = FileUtil.getFilesSubDir(SoLibraryManager.getContext(), "finallib");
        libDirs[1] = FileUtil.getFilesSubDir(SoLibraryManager.getContext(), SoConfig.getAssetsLibName());
    }


}
