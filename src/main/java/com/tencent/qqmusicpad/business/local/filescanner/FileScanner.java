/*
 * Front end for the local file scan. The configuration setters forward to static FilterUtil
 * settings and to the LocalFileCacheManager singleton, and start chooses between a full and an
 * incremental scan in ScannerUtils. The entity methods turn the paths ScannerUtils reports into T
 * objects through a caller-supplied EntityGenerator. start also registers an internal listener
 * that wraps each scan with profiler calls and debug counts before passing the events on to
 * scanListener. Because the filters live in FilterUtil statics, they apply to scans started by any
 * instance.
 */
package com.tencent.qqmusicpad.business.local.filescanner;

import android.content.Context;
import android.util.Log;

import com.tencent.qqmusicpad.business.local.mediascan.ProfileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger;

public class FileScanner<T>
{
  private static final String TAG = "FileScanner";
  /**
   * Raw-typed shared instance, created by the first getInstance call.
   */
  private static FileScanner instance = null;
  private FilterUtil.IFileFilter fileFilter;
  private FilterUtil.IDirFilter dirFilter;
  private Context mContext;
  private EntityGenerator<T> mEntityGenerator;
  private LocalFileCacheManager.ScannerListener scanListener;
  private LocalFileCacheManager.ScannerListener commonListener;
  List<LocalFileCacheManager.ScannerListener> mlisteners = new ArrayList<>();
  /**
   * True by default. When false, start always runs a full scan.
   */
  private boolean mAutoScan = true;

  public FileScanner(Context context)
  {
    this.mContext = context;
    // Built once per instance and installed by start. It forwards begin and end events to
    // scanListener when that field is set, and logs when it is unset at scan end.
    this.commonListener = new LocalFileCacheManager.ScannerListener()
    {
      @Override
      public void onScanBegin(boolean fullScan)
      {
        ProfileManager.getInstance().getProfiler("performance_test").start();
        Log.d("FileScanner", "--------onScanBegin----------");
        if (FileScanner.this.scanListener != null)
          FileScanner.this.scanListener.onScanBegin(fullScan);
      }

      @Override
      public void onScanEnd(boolean fullScan)
      {
        ProfileManager.getInstance().getProfiler("performance_test").end();
        Log.e("FileScanner", "------onScanEnd----------thread id: " + Thread.currentThread().getId());
        // In debug mode, reads every stored file and directory back through ScannerUtils to log
        // their counts, which adds two full queries to each scan end.
        if (FileScanner.this.isDebug())
        {
          List files = ScannerUtils.queryAllFiles(FileScanner.this.mContext);
          List dirs = ScannerUtils.queryAllDirs(FileScanner.this.mContext);
          if (dirs != null)
            Log.e("FileScanner", "-------------\u626b\u63cf\u5230\u7684\u76ee\u5f55 size \uff1a" + dirs.size());
          else
            Log.e("FileScanner", "dirs is null something wrong!!!!");
          if (files != null)
            Log.e("FileScanner", "------------\u626b\u63cf\u5230\u7684\u6587\u4ef6 size : " + files.size());
          else
            Log.e("FileScanner", "files is null something wrong!!!!");
        }
        if (FileScanner.this.scanListener != null)
          FileScanner.this.scanListener.onScanEnd(fullScan);
        else
          Log.e("FileScanner", "scanListener is null!!!!!");
        ProfileManager.getInstance().getProfiler("performance_test").end("all task finish refresh UI!");
      }
    };
  }

  /**
   * Lazily creates the instance with the first caller's context. Later calls return that instance
   * and ignore their own context argument.
   */
  public static FileScanner getInstance(Context context)
  {
    if (instance == null)
      instance = new FileScanner(context);
    return instance;
  }

  /**
   * Returns an empty list when no generator is set or ScannerUtils returns no paths. Paths for
   * which the generator returns null are dropped.
   */
  public List<T> getAllEntities()
  {
    List<T> entities = new ArrayList<>();
    List<String> paths = ScannerUtils.queryAllFiles(this.mContext);
    if (paths != null)
    {
      for (String path : paths)
      {
        EntityGenerator<T> generator = this.mEntityGenerator;
        if (generator == null)
          continue;
        T entity = generator.generator(path);
        if (entity == null)
          continue;
        entities.add(entity);
      }
    }
    return entities;
  }

  public List<T> getNewEntities(HashMap<String, Boolean> knownPaths)
  {
    List<T> entities = new ArrayList<>();
    List<String> paths = ScannerUtils.queryAllFiles(this.mContext);
    if (paths != null)
    {
      for (String path : paths)
      {
        // Skips any path present as a key in knownPaths whatever its Boolean value, so {"/a.mp3":
        // false} still excludes /a.mp3. knownPaths must be non-null whenever a generator is set
        // and paths exist.
        if ((this.mEntityGenerator == null) || (knownPaths.get(path) != null))
          continue;
        T entity = this.mEntityGenerator.generator(path);
        if (entity == null)
          continue;
        entities.add(entity);
      }
    }
    Log.d("FileScanner", "getNewEntities size: " + entities.size());
    return entities;
  }

  /**
   * Stops the filters first, then clears the ScannerUtils state for this context and the
   * ScannerWrapper state.
   */
  public void reset()
  {
    stop();
    ScannerUtils.reset(this.mContext);
    ScannerWrapper.reset();
  }

  /**
   * Sets both Config flags together, while isDebug reads only DEBUG.
   */
  public void setDebug(boolean debug)
  {
    Config.DEBUG = debug;
    Config.JNI_DEBUG = debug;
  }

  public void start()
  {
    Logger.debug("FileScanner", "---------------start Scan --------------: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
    // Registered again on every start, so LocalFileCacheManager routes scan events through the
    // profiling listener.
    setCommonListener(this.commonListener);
    try
    {
      boolean needToScanAll = isNeedToScanAll();
      Logger.debug("FileScanner", "isNeedScanAll: " + needToScanAll + " mAutoScan : " + this.mAutoScan);
      // For example, when isNeedToScanAll is true a full scan runs. When it is false and mAutoScan
      // is true, the incremental update runs instead.
      if ((needToScanAll) || (!this.mAutoScan))
      {
        Logger.info("FileScanner", "\u5168\u76d8\u626b\u63cf--------------------");
        ScannerUtils.scanAllDirAsync(this.mContext);
        return;
      }
      Logger.info("FileScanner", "\u589e\u91cf\u626b\u63cf--------------------");
      ScannerUtils.updateAllDirAsync(this.mContext);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Logger.info("FileScanner", "updateAlbumData ERROR!!");
      return;
    }
    catch (Error error)
    {
      Logger.info("FileScanner", error.getMessage());
      error.printStackTrace();
    }
  }

  public void stop()
  {
    Log.w("FileScanner", "stop scan task!");
    FilterUtil.stop();
  }

  private void setCommonListener(LocalFileCacheManager.ScannerListener listener)
  {
    LocalFileCacheManager.getInstance(this.mContext).setCommonListener(listener);
  }

  public void addScanListener(LocalFileCacheManager.ScannerListener listener)
  {
    LocalFileCacheManager.getInstance(this.mContext).addScanListener(listener);
  }

  public void clearAllData()
  {
    ScannerUtils.clearAllData(this.mContext);
  }

  public boolean isDebug()
  {
    return Config.DEBUG;
  }

  public boolean isNeedToScanAll()
  {
    return ScannerUtils.isNeedToScanAll(this.mContext);
  }

  public boolean needForceScanAll()
  {
    return ScannerUtils.isNeedToForceScan(this.mContext);
  }

  public void setBlackListDir(String[] dirs)
  {
    FilterUtil.setBlackList(dirs);
  }

  public void setCallBackInMainThread(boolean inMainThread)
  {
    LocalFileCacheManager.getInstance(this.mContext).setCallBackInMainThread(inMainThread);
  }

  public void setDirFilter(FilterUtil.IDirFilter filter)
  {
    FilterUtil.setDirFilter(filter);
  }

  public void setEntityGenerator(EntityGenerator<T> entityGenerator)
  {
    this.mEntityGenerator = entityGenerator;
  }

  public void setFileFilter(FilterUtil.IFileFilter filter)
  {
    FilterUtil.setFileFilter(filter);
  }

  public void setIgnoreNomedia(boolean ignoreNomedia)
  {
    FilterUtil.setFilterNomediaDir(ignoreNomedia);
  }

  public void setIsAutoScan(boolean autoScan)
  {
    this.mAutoScan = autoScan;
  }

  public void setMaxDirDepth(int depth)
  {
    FilterUtil.setMaxDirDepth(depth);
  }

  /**
   * A null list throws NullPointerException, and an empty list passes an empty array.
   */
  public void setSupportedFileTypes(List<String> types)
  {
    FilterUtil.setSupportedFileTypes(types.toArray(new String[types.size()]));
  }

  public void setWhiteListDir(String[] dirs)
  {
    FilterUtil.setWhiteList(dirs);
  }

  /**
   * Turns a scanned path into an entity. Returning null drops that path from the results of
   * getAllEntities and getNewEntities.
   */
  public static abstract interface EntityGenerator<T>
  {
    public abstract T generator(String path);
  }
}
