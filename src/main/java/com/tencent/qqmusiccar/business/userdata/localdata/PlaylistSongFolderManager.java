/*
 * Public subclass of BaseFolderManager that declares no members and inherits all its behavior.
 */
package com.tencent.qqmusiccar.business.userdata.localdata;

public class PlaylistSongFolderManager extends BaseFolderManager {
}
