/*
 * Declares an empty singleton object with no members or state.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

object PermissionBlock
