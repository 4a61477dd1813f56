/*
 * An empty interface that declares no methods or constants.
 */
package com.tencent.qqmusicplayerprocess.songinfo;

public interface SongConfig {
}
