/*
 * Empty singleton object that declares no members and holds no state.
 */
package com.tencent.qqmusiccar.v2.viewmodel.album

object AlbumQualityHelper {

}
