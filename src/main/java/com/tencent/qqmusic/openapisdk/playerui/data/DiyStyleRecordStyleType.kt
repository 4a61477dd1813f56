/*
 * An empty singleton object that declares no record style types or members.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

object DiyStyleRecordStyleType
