/*
 * Holds a folder path and type, with a display name derived from the path through
 * SpecialFolderManager at construction.
 */
package com.tencent.qqmusiccar.business.local;

import com.tencent.qqmusiccar.business.userdata.SpecialFolderManager;

public class LocalFolder {

    public String name;
    public String path;
    public int type;

    public LocalFolder(String path, int type) {
        this.path = path;
        this.type = type;
        this.name = SpecialFolderManager.getDirDisplayName(path);
    }
}
