/*
 * An empty singleton object that declares no keys or members.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

object DiyStyleConfigKey
