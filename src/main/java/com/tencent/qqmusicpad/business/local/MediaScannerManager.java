/*
 * Builds and maintains the app's view of local audio on external storage: it picks the directories
 * to hand to the system media scanner, asks the scanner to scan them, reads and deletes MediaStore
 * rows by file path, and keeps a stored folder list in step with MediaStore. programStart stores
 * the shared context, and getInstance then creates and registers the single instance.
 * InitMediaScanner or InitMediaScannerDB must run before getScanPath, because getScanPath uses
 * mScannerTable. getScanPath walks each storage root with getModifiedPath and, on later scans,
 * getSubPath. Directories to scan collect in ScanPath, while .nomedia and too-deep directories go
 * to an exclusion list that is subtracted at the end; noticeMediaScanner then sends one scan
 * broadcast per path.
 */
package com.tencent.qqmusicpad.business.local;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Audio.Media;

import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor;
import com.tencent.qqmusic.data.db.FilterPathDao;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.local.filescanner.Config;
import com.tencent.qqmusicpad.business.local.mediascan.MediaScannerTable;

import eg.FilterPath;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import pg.ID3Tag;

import ug.Logger;

import yk.ScanPathProvider;

public class MediaScannerManager extends AppContainer {
   private static final String TAG = "MediaScannerManager";
   private static Context mContext;
   private static MediaScannerManager mInstance;
   /**
    * Directory names that canCsanDir rejects at any level. The candidate name is lowercased before
    * the lookup, so "Cache" is rejected as well.
    */
   private static List<String> mExcludePath;
   /**
    * Filled by getSupportMediaType through reflection and read by getMimeType, so it stays null
    * until getSupportMediaType has run.
    */
   private static HashMap<String,Object> mMimeTypeMap = null;
   public static String[] cursorPath = new String[]{"_data"};
   public static String[] cursorAddedPath = new String[]{"_data", "date_added"};
   /**
    * The column order is relied on by index: the readers take artist at 1, album at 2, title at 3,
    * duration at 4 and _id at 5, so reordering these columns breaks them.
    */
   public static String[] cursorCols = new String[]{"_data", "artist", "album", "title", "duration", "_id"};
   private ScanReceiver scanReceiver = null;
   /**
    * Starts true; ScanReceiver sets it false on the system scanner's started broadcast and true
    * again on the finished broadcast.
    */
   private boolean Scan_Finish = true;
   private MediaScanner mScanner = null;
   private MediaScannerTable mScannerTable = null;
   /**
    * The directory most recently added to ScanPath during a walk, read through getCurScanDir.
    */
   private String mCurScanDir = "";
   /**
    * Loaded from preferences at the start of getScanPath. Directories whose lastModified is later
    * than this count as changed, and a value of zero or less means a first scan.
    */
   private long lastScanTime = 0L;
   /**
    * Milliseconds spent in listFiles during getModifiedPath. It is reset by each getScanPath call
    * and only logged.
    */
   private long statisticsTime = 0L;
   /**
    * Reused across getScanPath calls: cleared at the start and returned itself, so a caller holds
    * the live list and the next call changes it.
    */
   ArrayList<String> ScanPath = null;
   private final String DOT_NO_MEDIA = ".nomedia";


   static {
      mExcludePath = new ArrayList(Arrays.asList(new String[]{"cache", "readmode", "breakpad", "avatar"}));
   }

   private MediaScannerManager() {
   }

   /**
    * Accepts only visible directories whose lowercased name is not in mExcludePath. A path ending
    * in dcim/camera, in any case, is always rejected.
    */
   private boolean canCsanDir(File dir) {
      if(dir.isDirectory() && !dir.isHidden() && !mExcludePath.contains(dir.getName().toLowerCase())) {
         if(dir.getParent() != null && dir.getParent().endsWith("MicroMsg")) {
            // skip the 32-character hashed folders inside MicroMsg
            return !Pattern.compile("\\w{32}").matcher(dir.getName()).matches();
         } else if(dir.getAbsolutePath().toLowerCase().endsWith("dcim/camera")) {
            return false;
         }
         return true;
      }

      return false;
   }

   /**
    * Deletes every external MediaStore row whose _data equals path and logs the row count. If the
    * provider throws UnsupportedOperationException, nothing is deleted and the exception is
    * ignored.
    */
   public static void deleteSongFromMediaStore(Context context, String path) {
      try {
         ContentResolver resolver = context.getContentResolver();
         if(resolver == null) {
            return;
         }

         StringBuilder message = (new StringBuilder()).append("deleted ");
         int deleted = resolver.delete(Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
         Logger.info("MediaScannerManager", message.append(deleted).append(" rows.").toString());
      } catch (UnsupportedOperationException e) {
         ;
      }
   }

   /**
    * Issues one delete per path and skips paths that isM9Type flags, that is, names ending in APE
    * or FLAC in any case. Returns when the iterator is exhausted; no count is kept.
    */
   public static void deleteSongsFromMediaStore(Context context, List<String> listId) {
      ContentResolver resolver = context.getContentResolver();
      if (resolver != null) {
         Iterator<String> iterator = listId.iterator();

         while (true) {
            while (true) {
               String path;
               do {
                  if (!iterator.hasNext()) {
                     return;
                  }

                  path = iterator.next();
               } while (isM9Type(path));

               Logger.debug("MediaScannerManager", "del " + path);
               resolver.delete(Media.EXTERNAL_CONTENT_URI, "_data = ? ",
                       new String[]{path});
            }
         }
      }
   }

   /**
    * Copies artist, album, title and duration from the first MediaStore row whose _data matches
    * the song's file path into the SongInfo.
    */
   public static boolean getFromMediaDB(Context context, SongInfo info) {
      Cursor cursor = null;
      String filePath = info.getFilePath();

      try {
         Cursor localCursor = query(context, Media.EXTERNAL_CONTENT_URI, cursorCols, "_data=?",
                 new String[]{filePath}, null);
         cursor = localCursor;
         if (localCursor != null) {
            cursor = localCursor;
            if (localCursor.moveToFirst()) {
               info.setId3Artist(localCursor.getString(1));
               info.setId3Album(localCursor.getString(2));
               info.setId3Title(localCursor.getString(3));
               info.setDuration(localCursor.getLong(4));
            }
         }
      } catch (Exception localException) {
         Logger.error("MediaScannerManager", localException);
         return false;
      } finally {
         if (cursor != null) {
            cursor.close();
         }

      }

      // Also reached when no row matched, leaving info unchanged; only an exception yields false.
      return true;
   }

   public static ID3Tag getId3FromMediaStore(Context context, String path) {
      MediaInfo mediaInfo = getMediaInfoFromMediaStore(context, path);
      // When nothing matches, the caller gets an empty ID3Tag rather than null.
      return (ID3Tag)(mediaInfo != null?mediaInfo.getID3():new ID3Tag());
   }

   /**
    * Synchronized so concurrent first calls create only one instance. Registration with
    * AppContainer runs on every call, not only when the instance is created.
    */
   public static synchronized void getInstance() {
      if(mInstance == null) {
         mInstance = new MediaScannerManager();
      }

      AppContainer.setInstance(mInstance, 11);
   }

   /** A scanner of the pad's local songs, on the given context. */
   public static MediaScanner createMediaScanner(Context context) {
      return new MediaScanner(context);
   }

   /**
    * Same lookup as the two-argument overload, using the context stored by programStart; returns
    * null when no row matches.
    */
   public static MediaInfo getMediaInfoFromMediaStore(String path) {
      MediaInfo mediaInfo = getMediaInfoFromMediaStore(mContext, path);
      if (mediaInfo != null) {
         return mediaInfo;
      }
      return null;
   }

   /**
    * Uses the text after the last dot, uppercased, as the key; for example, "a/song.mp3" looks up
    * "MP3". With no dot, the result is null. A missing entry, or a map not yet filled, throws
    * inside the try, which is logged, and null is returned.
    */
   public static String getMimeType(String mime) {
      int dotIndex = mime.lastIndexOf(".");
      String type = null;
      if (dotIndex < 0) {
         return null;
      } else {
         try {
            Object entry = mMimeTypeMap.get(mime.substring(dotIndex + 1).toUpperCase());
            Field mimeTypeField = entry.getClass().getDeclaredField("mimeType");
            mimeTypeField.setAccessible(true);
            type = (String) mimeTypeField.get(entry);
         } catch (Exception e) {
            Logger.error("MediaScannerManager", e);
         }

         return type;
      }
   }

   /**
    * Collects changed directories under curFile into ScanPath. Directories that must not be
    * scanned go into prepareList, which the caller later removes from ScanPath.
    */
   private void getModifiedPath(File curFile, List<String> prepareList, boolean isFilterVideo, boolean isRootPath, int pathDepth) {
      // A root is entered with 0, and its children with 1; a directory six levels below a root
      // arrives with 6, is put on the exclusion list and is not listed.
      if (pathDepth > 5) {
         prepareList.add(curFile.getAbsolutePath());
      } else {
         pathDepth += 1;

         File[] fileArray = null;
         long startTime = System.currentTimeMillis();
         if (curFile.exists()) {
            try {
               fileArray = curFile.listFiles();
            } catch (OutOfMemoryError e) {
               Logger.error("MediaScannerManager", e);
            } catch (Error e) {
               Logger.error("MediaScannerManager", e);
            }
         }

         // Only listFiles time is added here, and the count spans every recursive call.
         statisticsTime += System.currentTimeMillis() - startTime;
         if (fileArray != null && fileArray.length > 0) {
            // Storage roots skip the .nomedia check, so a .nomedia at a root does not exclude the
            // whole card.
            if (!isRootPath) {
               int count = fileArray.length;

               for (int index = 0; index < count; ++index) {
                  // A .nomedia inside a directory puts that directory on the exclusion list and
                  // stops before any child is looked at. getScanPath then removes the directory
                  // from ScanPath, where the caller may already have added it.
                  if (fileArray[index].getName().equals(".nomedia")) {
                     prepareList.add(curFile.getAbsolutePath());
                     return;
                  }
               }
            }

            // The flag is true on a first scan: every accepted directory is added and descended
            // into, and mScannerTable is not updated on this path.
            if (isFilterVideo) {
               int count = fileArray.length;

               for (int index = 0; index < count; ++index) {
                  File child = fileArray[index];
                  if (this.canCsanDir(child)) {
                     this.mCurScanDir = child.getAbsolutePath();
                     this.ScanPath.add(child.getAbsolutePath());
                     this.getModifiedPath(child, prepareList, isFilterVideo, false, pathDepth);
                  }
               }
            } else {
               int count = fileArray.length;

               for (int index = 0; index < count; ++index) {
                  File child = fileArray[index];
                  if (this.canCsanDir(child)) {
                     // At root level, a directory unknown to mScannerTable is new. It is added and
                     // recorded, but not descended into, because getSubPath later expands whatever
                     // ends up in ScanPath.
                     if (isRootPath) {
                        if (this.mScannerTable.getExistDir(child.getAbsolutePath()) == null) {
                           this.mCurScanDir = child.getAbsolutePath();
                           this.ScanPath.add(child.getAbsolutePath());
                           this.mScannerTable.insertNewDir(child);
                        } else {
                           // A known directory changed since the last scan is added whole. An
                           // unchanged one is searched deeper for changed descendants.
                           if (child.lastModified() > this.lastScanTime) {
                              this.mCurScanDir = child.getAbsolutePath();
                              this.ScanPath.add(child.getAbsolutePath());
                           } else {
                              this.getModifiedPath(child, prepareList, isFilterVideo, false, pathDepth);
                           }
                        }
                     } else if (child.lastModified() > this.lastScanTime) {
                        this.mCurScanDir = child.getAbsolutePath();
                        this.ScanPath.add(child.getAbsolutePath());
                     } else {
                        this.getModifiedPath(child, prepareList, isFilterVideo, false, pathDepth);
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Counts the parts of a "/"-split path, including the empty first part of an absolute path; for
    * example, "/storage/emulated/0/Music" gives 5.
    */
   private int getPathDepth(String path) {
      String[] parts = path.split("/");
      int depth;
      if(parts != null) {
         depth = parts.length;
      } else {
         depth = 0;
      }

      return depth;
   }

   /**
    * Adds every accepted descendant of dir to subPaths. Directories holding .nomedia, or lying too
    * deep, go to excludedPaths instead.
    */
   private void getSubPath(File dir, List<String> subPaths, List<String> excludedPaths, int depth) {
      // The starting depth is getPathDepth of the scan path, so deeper paths get fewer levels.
      // From "/storage/emulated/0/Music" (5), children arrive with 6, and a directory five levels
      // down arrives with 10 and is excluded.
      if(depth <= 9) {
         depth ++;
         File[] files = null;
         if(dir.exists()) {
            try {
               File[] listed = dir.listFiles();
               files = listed;
            } catch (OutOfMemoryError e) {
               Logger.error("MediaScannerManager", e);
            } catch (Error e) {
               Logger.error("MediaScannerManager", e);
            }
         }

         if(files != null && files.length > 0) {
            int count = files.length;

            int index;
            for(index = 0; index < count; ++index) {
               // The .nomedia check comes before any child is added, so nothing below such a
               // directory reaches subPaths.
               if(files[index].getName().equals(".nomedia")) {
                  excludedPaths.add(dir.getAbsolutePath());
                  return;
               }
            }

            count = files.length;

            for(index = 0; index < count; ++index) {
               File child = files[index];
               if(this.canCsanDir(child)) {
                  subPaths.add(child.getAbsolutePath());
                  this.getSubPath(child, subPaths, excludedPaths, depth);
               }
            }
         }
      } else {
         excludedPaths.add(dir.getAbsolutePath());
      }

   }

   /**
    * Reads Android's internal MediaFile type table by reflection and keeps the extensions whose
    * MIME type contains "audio" or "ogg", uppercased. Config.SUPPORTED_SCAN_TYPE is then merged in
    * without duplicates, so if reflection fails, only the configured types are returned.
    */
   public static ArrayList<String> getSupportMediaType() {
      ArrayList types = new ArrayList();

      try {
         Class mediaFileClass = Class.forName("android.media.MediaFile");
         Field typeMapField = mediaFileClass.getDeclaredField("sFileTypeMap");
         typeMapField.setAccessible(true);
         // Stored for getMimeType, which looks up entries in the same table.
         mMimeTypeMap = (HashMap)typeMapField.get(null);
         Iterator iterator = mMimeTypeMap.keySet().iterator();

         while(iterator.hasNext()) {
            String extension = (String)iterator.next();
            Object entry = mMimeTypeMap.get(extension);
            Field mimeTypeField = entry.getClass().getDeclaredField("mimeType");
            mimeTypeField.setAccessible(true);
            String mimeType = (String)mimeTypeField.get(entry);
            if(mimeType.contains("audio") || mimeType.contains("ogg")) {
               types.add(extension.toUpperCase());
            }
         }
      } catch (Exception e) {
         Logger.error("MediaScannerManager", e);
      } catch (UnsatisfiedLinkError e) {
         Logger.error("MediaScannerManager", e);
      }

      String[] supportedTypes = Config.SUPPORTED_SCAN_TYPE;
      int count = supportedTypes.length;

      for(int index = 0; index < count; ++index) {
         String type = supportedTypes[index];
         if(!types.contains(type)) {
            types.add(type);
         }
      }

      return types;
   }

   private static boolean isM9Type(String path) {
      boolean result = false;
      if(path != null && path.trim().length() > 0) {
         result = path.toUpperCase().endsWith("APE") || path.toUpperCase().endsWith("FLAC");
      }

      return result;
   }

   /**
    * 输出路径列表
    * @param paths 要输出的路径
     */
   private void printList(List<String> paths) {
      Iterator iterator = paths.iterator();

      while(iterator.hasNext()) {
         String path = (String)iterator.next();
         Logger.debug("MediaScannerManager", "----" + path);
      }

   }

   /**
    * Clears the singleton so that the next getInstance builds a new one bound to this context.
    */
   public static void programStart(Context context) {
      mInstance = null;
      mContext = context;
   }

   /**
    * Routes the query through ContactsMonitor.query with the resolver and the given arguments.
    * Returns null when there is no resolver or when the provider throws
    * UnsupportedOperationException.
    */
   public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      Cursor cursor;
      try {
         ContentResolver resolver = context.getContentResolver();
         if(resolver == null) {
            return null;
         }

         cursor = ContactsMonitor.query(resolver, uri, projection, selection, selectionArgs, sortOrder);
      } catch (UnsupportedOperationException e) {
         return null;
      }

      return cursor;
   }

   /**
    * Creates the scanner table and registers ScanReceiver for the system scanner's started and
    * finished broadcasts; mContext must already be set by programStart.
    */
   public void InitMediaScanner() {
      this.mScannerTable = new MediaScannerTable(mContext);
      IntentFilter filter = new IntentFilter("android.intent.action.MEDIA_SCANNER_STARTED");
      filter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
      // These broadcasts carry a file: URI, and a filter that names a data scheme only matches
      // intents whose data has that scheme.
      filter.addDataScheme("file");
      if(this.scanReceiver == null) {
         this.scanReceiver = new MediaScannerManager.ScanReceiver();
      }

      // Delivery is limited to senders that hold the given permission string.
      mContext.registerReceiver(this.scanReceiver, filter, "com.tencent.qqmusicpad.permission.sendBroadcastPromission", (Handler)null);
   }

   /**
    * Either reuses the table made by InitMediaScanner or creates one, then calls InitDB. Nothing
    * happens when neither the table nor mContext exists.
    */
   public void InitMediaScannerDB() {
      if(this.mScannerTable != null) {
         this.mScannerTable.InitDB();
      } else if(mContext != null) {
         this.mScannerTable = new MediaScannerTable(mContext);
         this.mScannerTable.InitDB();
      }

   }

   /**
    * Returns the distinct parent folders of all external MediaStore audio files, in Hashtable
    * enumeration order. If the query yields no cursor, the exception is logged and an empty list
    * is returned.
    */
   public ArrayList<String> getMediaStorePaths() {
      Cursor cursor = null;
      ArrayList<String> paths = new ArrayList<String>();
      Hashtable folders = new Hashtable();
      long startTime = System.currentTimeMillis();

      try {
         Cursor mediaCursor = query(mContext, Media.EXTERNAL_CONTENT_URI, cursorPath, (String)null, (String[])null, (String)null);
         cursor = mediaCursor;
         Logger.info("MediaScannerManager", "Cursor count:" + mediaCursor.getCount());
         Logger.debug("MediaScannerManager", "getMediaPath:1," + (System.currentTimeMillis() - startTime) + " mil.");
         if(mediaCursor.moveToFirst()) {
            do {
               String str = mediaCursor.getString(0);
               if (str != null) {
                  int idx = str.lastIndexOf('/');
                  // Paths with no "/", or with "/" only at index 0, are skipped.
                  // "/sdcard/Music/a.mp3" gives "/sdcard/Music".
                  if (idx > 0) {
                     str = str.substring(0, idx);
                     folders.put(str, str);
                  }
               }
            } while(mediaCursor.moveToNext());
         }
      } catch (Exception e) {
         Logger.error("MediaScannerManager", e);
      } finally {
         if(cursor != null) {
            cursor.close();
         }

      }

      Logger.debug("MediaScannerManager", "getMediaPath:2," + (System.currentTimeMillis() - startTime) + " mil.");

      try {
         Enumeration keys = folders.keys();

         while(keys.hasMoreElements()) {
            paths.add((String)keys.nextElement());
         }
      } catch (Exception e) {
         Logger.error("MediaScannerManager", e);
      }

      return paths;
   }

   /**
    * 获取musics路径不只是nomedia路径
     */
   public ArrayList<String> getScanPath() {
      // The order of steps matters: lastScanTime must be loaded before the walk, because it
      // decides between a first scan and an incremental one.
      this.lastScanTime = ((MediaScannerPreferences)AppContainer.getInstance(59)).getLastScanMusicTime();
      Logger.info("MediaScannerManager", "lastScanTime: " + this.lastScanTime);

      if(this.ScanPath == null) {
         this.ScanPath = new ArrayList();
      } else if(this.ScanPath.size() > 0) {
         this.ScanPath.clear();
      }

      // Runs before the walk, so getExistDir in getModifiedPath sees the table after the deletion
      // pass.
      this.mScannerTable.removeDeletedScanPath();
      long startTime = System.currentTimeMillis();
      Logger.debug("MediaScannerManager", "getModifiedPath start: " + (System.currentTimeMillis() - startTime) + " mil.");

      this.statisticsTime = 0L;
      ArrayList excludedPaths = new ArrayList();
      boolean isInitScan;
      if(this.lastScanTime > 0L) {
         isInitScan = false;
      } else {
         isInitScan = true;
      }

      Logger.info("MediaScannerManager", "isInitScan: " + isInitScan);

      // Each known storage root is walked; when none is reported, the primary external storage
      // directory is used instead.
      ArrayList sdcards = ScanPathProvider.getSdcardPaths();
      if(sdcards != null && sdcards.size() != 0) {
         int index = 0;
         while(true) {
            if(index >= sdcards.size()) {
               break;
            }

            File sdcard = new File((String)sdcards.get(index));
            this.getModifiedPath(sdcard, excludedPaths, isInitScan, true, 0);
            Logger.debug("MediaScannerManager", "mSdcards.get(" + index + ")：" + (String)sdcards.get(index));

            ++index;
         }
      } else {
         this.getModifiedPath(new File(Environment.getExternalStorageDirectory().getPath()), excludedPaths, isInitScan, true, 0);
      }

      // Drops .nomedia and too-deep directories that the walk had already added.
      if(!excludedPaths.isEmpty()) {
         this.ScanPath.removeAll(excludedPaths);
      }

      Logger.debug("MediaScannerManager", "listFiles cost : " + this.statisticsTime + " mil.");
      Logger.debug("MediaScannerManager", "getModifiedPath end: " + (System.currentTimeMillis() - startTime) + " mil.");
      Logger.debug("MediaScannerManager", "modifiedPath count: " + this.ScanPath.size());

      // Only incremental scans expand the changed directories, because a first scan has already
      // descended everywhere.
      if(!isInitScan) {
         printList(this.ScanPath);

         long subPathStartTime = System.currentTimeMillis();
         Logger.debug("MediaScannerManager", "getSubPath start: " + (System.currentTimeMillis() - subPathStartTime) + " mil.");

         ArrayList subPaths = new ArrayList();
         // Reuses the list for getSubPath's exclusions so that only this pass's results are
         // subtracted.
         if(!excludedPaths.isEmpty()) {
            excludedPaths.clear();
         }

         Iterator iterator = this.ScanPath.iterator();

         while(iterator.hasNext()) {
            String path = (String)iterator.next();
            // Each changed directory starts at its own absolute depth, so the depth limit in
            // getSubPath is reached sooner for deeper paths.
            this.getSubPath(new File(path), subPaths, excludedPaths, this.getPathDepth(path));
         }

         if(!excludedPaths.isEmpty()) {
            this.ScanPath.removeAll(excludedPaths);
            subPaths.removeAll(excludedPaths);
         }

         // Subdirectories are appended after the removals, so an excluded directory never reaches
         // the final list.
         this.ScanPath.addAll(subPaths);
         Logger.debug("MediaScannerManager", "getSubPath end: " + (System.currentTimeMillis() - subPathStartTime) + " mil.");
         Logger.debug("MediaScannerManager", "subPath count: " + subPaths.size());
         printList(subPaths);
      }

      // Roots are appended last and after every removal, so each root is always in the returned
      // list.
      if(sdcards != null && sdcards.size() != 0) {
         for(int index = 0; index < sdcards.size(); ++index) {
            this.ScanPath.add((String)sdcards.get(index));
         }
      } else {
         this.ScanPath.add(Environment.getExternalStorageDirectory().getPath());
      }

      Logger.debug("MediaScannerManager", "Total ScanPath count: " + this.ScanPath.size());
      return this.ScanPath;
   }

   /**
    * Runs on a new thread and sends one MEDIA_SCANNER_SCAN_FILE broadcast per path with a file
    * URI. It uses the static mContext, so programStart must have run first.
    */
   public void noticeMediaScanner(final List<String> paths) {
      (new Thread((new Runnable() {
         @Override
         public void run() {
            long startTime = System.currentTimeMillis();
            Iterator iterator = paths.iterator();

            while(iterator.hasNext()) {
               String path = (String)iterator.next();
               Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
               Uri uri = Uri.fromFile(new File(path));
               intent.setData(uri);
               MediaScannerManager.mContext.sendBroadcast(intent);
            }

            Logger.verbose("MediaScannerManager", "ACTION_MEDIA_SCANNER_SCAN_FILE end: " + (System.currentTimeMillis() - startTime) + " mil.");
         }
      }))).start();
   }

   /**
    * Unregisters only when registered, then forgets the receiver, so InitMediaScanner can create a
    * fresh one.
    */
   public void stoplistener() {
      if(mContext != null && this.scanReceiver != null) {
         mContext.unregisterReceiver(this.scanReceiver);
      }

      this.scanReceiver = null;
   }

   /**
    * Inserts MediaStore folders missing from the stored filter list, then deletes stored entries
    * that are no longer MediaStore folders.
    */
   public void syncFilterPaths() {
      List mediaStorePaths = this.getMediaStorePaths();
      FilterPathDao filterPathDao = new FilterPathDao(mContext);
      List filterPaths = filterPathDao.getPaths();
      Iterator iterator = mediaStorePaths.iterator();
      ArrayList newPaths = new ArrayList();
      while (iterator.hasNext()) {
         String path = (String) iterator.next();
         if (!filterPaths.contains(path)) {
            newPaths.add(new FilterPath(path, 0));
            // Adding to the in-memory list keeps a folder that appears twice from being inserted
            // twice.
            filterPaths.add(path);
         }
      }

      filterPathDao.insertPaths((List) newPaths);
      iterator = filterPaths.iterator();
      ArrayList removedPaths = new ArrayList();
      String path;
      while (iterator.hasNext()) {
         path = (String) iterator.next();
         // Newly inserted folders came from mediaStorePaths, so this pass never deletes them.
         if (!mediaStorePaths.contains(path)) {
            removedPaths.add(path);
         }
      }

      filterPathDao.deletePaths((List) removedPaths);
   }

   /**
    * Builds a MediaInfo from the first row matching path, including the MediaStore _id. Returns
    * null when there is no cursor, no row or an exception; the cursor is closed in every case.
    */
   public static MediaInfo getMediaInfoFromMediaStore(Context context, String path) {
      Cursor cursor = null;
      try {
         cursor = query(context, Media.EXTERNAL_CONTENT_URI, cursorCols, "_data=?", new String[]{path}, null);
         if(cursor != null && cursor.moveToFirst()) {
            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.setSinger(cursor.getString(1));
            mediaInfo.setAlbum(cursor.getString(2));
            mediaInfo.setName(cursor.getString(3));
            mediaInfo.setDuration(cursor.getLong(4));
            mediaInfo.setMediaID(cursor.getInt(5));
            mediaInfo.setFilePath(path);
            return mediaInfo;
         } else {
            return null;
         }
      } catch (Exception e) {
         Logger.error("MediaScannerManager", e);
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      return null;
   }

   public String getCurScanDir() {
      return this.mCurScanDir;
   }

   public MediaScanner getMediaScanner() {
      return this.mScanner;
   }

   public void setMediaScanner(MediaScanner mScanner) {
      this.mScanner = mScanner;
   }

   /**
    * Inner class, so it writes the Scan_Finish of the manager that registered it.
    */
   private class ScanReceiver extends BroadcastReceiver {
      private ScanReceiver() {
      }

      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         // Both checks run on every broadcast; any other action leaves Scan_Finish unchanged.
         if("android.intent.action.MEDIA_SCANNER_STARTED".equals(action)) {
            MediaScannerManager.this.Scan_Finish = false;
            Logger.info("MediaScannerManager", "ACTION_MEDIA_SCANNER_STARTED" + MediaScannerManager.this.Scan_Finish);
         }

         if("android.intent.action.MEDIA_SCANNER_FINISHED".equals(action)) {
            MediaScannerManager.this.Scan_Finish = true;
            Logger.info("MediaScannerManager", "ACTION_MEDIA_SCANNER_FINISHED" + MediaScannerManager.this.Scan_Finish);
         }

      }
   }
}
