/*
 * Declares an empty singleton object with no members here.
 */
package com.tencent.qqmusic.openapisdk.core.startup

object TaskCommConfig
