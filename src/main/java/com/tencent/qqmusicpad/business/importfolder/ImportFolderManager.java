package com.tencent.qqmusicpad.business.importfolder;

import android.content.Context;

import com.tencent.qqmusicpad.AppContainer;

/**
 * The pad's import folder state, kept in slot 9 of the AppContainer: whether songs are being
 * imported; a scan turns it off before it walks the disk.
 */
public class ImportFolderManager {
    public static final int SLOT = 9;

    private volatile boolean importing;

    public static void programStart(Context context) {
        AppContainer.setInstance(new ImportFolderManager(), SLOT);
    }

    public void setImporting(boolean importing) {
        this.importing = importing;
    }
}
