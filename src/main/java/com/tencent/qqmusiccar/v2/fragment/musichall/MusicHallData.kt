/*
 * Pairs a music hall view type with its untyped content object.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

data class MusicHallData(
    var musicHallViewType : MusicHallViewType,
    var content : Any
){

}
