/*
 * Declares SongType, an interface with no members, so it only marks the types that implement it.
 */
package com.tencent.qqmusicplayerprocess.songinfo.definition;

public interface SongType {}
