/*
 * An empty annotation type that declares no members, retention or target.
 */
package com.tencent.qqmusicplayerprocess.songinfo;

public @interface SongGenre {
}
