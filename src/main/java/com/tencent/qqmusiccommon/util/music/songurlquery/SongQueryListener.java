/*
 * Marker interface with no methods, so implementing it requires no behavior.
 */
package com.tencent.qqmusiccommon.util.music.songurlquery;

public interface SongQueryListener {
}
