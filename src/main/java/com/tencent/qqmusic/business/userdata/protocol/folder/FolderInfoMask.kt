/*
 * Declares an empty singleton object that has no members, state or behaviour.
 */
package com.tencent.qqmusic.business.userdata.protocol.folder

object FolderInfoMask
