/*
 * Base repository whose subclasses must implement parse for a ModuleResp.
 */
package com.tencent.qqmusiccar.v2.model

import com.tencent.qqmusiccommon.cgi.response.ModuleResp

abstract class QQMusicCarBaseMultiRepo : QQMusicCarBaseRepo() {
    abstract fun parse(data: ModuleResp)
}
