/*
 * Declares IAlbumDetailModel as an interface with no members, so any type can implement it.
 */
package com.tencent.qqmusic.business.folderinfo

interface IAlbumDetailModel
