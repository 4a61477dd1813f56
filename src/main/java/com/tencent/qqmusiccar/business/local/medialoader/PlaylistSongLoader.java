/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.tencent.qqmusiccar.business.local.medialoader;

public class PlaylistSongLoader {
}
