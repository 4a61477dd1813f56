package com.tencent.qqmusic.mediaplayer;

/** Loads the player's native libraries the host's way. */
public interface ISoLibraryLoader {
    /** Full path of the library file, or its plain file name when the host cannot tell. */
    String findLibPath(String libName);

    boolean load(String libName);
}
