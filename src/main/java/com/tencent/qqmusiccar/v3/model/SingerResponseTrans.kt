/*
 * Wraps an optional singer detail, and the constructor argument only seeds the mutable singer
 * property.
 */
package com.tencent.qqmusiccar.v3.model

import com.tencent.qqmusic.openapisdk.model.SingerDetail
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

class SingerResponseTrans(singer: SingerDetail? = null): QQMusicCarBaseRepo() {
    var singer: SingerDetail? = singer
}
