package com.tencent.qqmusicpad.business.importfolder;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.local.MediaScannerManager;
import com.tencent.qqmusicpad.business.local.mediascan.SongInfoFactory;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import config.PathConfig;
import localdb.LocalSongDb;
import localsong.LocalSongStore;

/**
 * The pad's import folder, kept in slot 9 of the AppContainer: the song files put in the app's
 * import directory are parsed (their tags read) and stored as local songs of the import folder.
 * A parse runs on its own thread while importing is on; a scan turns importing off, which stops
 * the parse, since the scan stores those files itself. When a parse ends, the handlers get
 * message 12.
 */
public class ImportFolderManager {
    public static final int SLOT = 9;
    private static final String TAG = "ImportFolderManager";
    /** Sent to the handlers when a parse of the import directory has finished. */
    private static final int MSG_PARSE_FINISH = 12;

    private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<Handler>();
    private volatile boolean importing;

    public static void programStart(Context context) {
        AppContainer.setInstance(new ImportFolderManager(), SLOT);
    }

    public void setImporting(boolean importing) {
        this.importing = importing;
    }

    public void addHandler(Handler handler) {
        if (handler != null) {
            handlers.addIfAbsent(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /** The import directory holds song files not yet stored as local songs. */
    public boolean needsParse() {
        return !unparsedFiles().isEmpty();
    }

    /**
     * Parses the import directory's new song files on a new thread and stores them as local songs
     * linked to the import folder; with notify the handlers get message 12 when it ends.
     */
    public void startParse(final boolean notify) {
        if (importing) {
            return;
        }
        importing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LocalSongDb db = ((LocalSongStore) AppContainer.getInstance(SpecialFolderManager.SLOT)).getDatabase();
                    for (String path : unparsedFiles()) {
                        if (!importing) {
                            break;
                        }
                        SongInfo song = SongInfoFactory.createSongInfoByUri(path, false);
                        if (song != null) {
                            db.insertSong(song, true);
                            db.addSongToFolder(SpecialFolderManager.getImportFolder(), song);
                        }
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                } finally {
                    importing = false;
                    if (notify) {
                        for (Handler handler : handlers) {
                            handler.sendEmptyMessage(MSG_PARSE_FINISH);
                        }
                    }
                }
            }
        }, TAG).start();
    }

    /** The song files (of the supported types) in the import directory that no local song holds. */
    private static List<String> unparsedFiles() {
        List<String> paths = new ArrayList<String>();
        File[] files = new File(PathConfig.getSpecialFolderDir()).listFiles();
        if (files == null) {
            return paths;
        }
        ArrayList<String> types = MediaScannerManager.getSupportMediaType();
        for (File file : files) {
            String name = file.getName().toUpperCase();
            int dot = name.lastIndexOf('.');
            if (file.isFile() && dot >= 0 && types.contains(name.substring(dot + 1))
                    && LocalSongDBHelper.getSongByFilePath(file.getAbsolutePath()) == null) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
