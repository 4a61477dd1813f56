/*
 * Declares an empty singleton object with no members.
 */
package com.tencent.qqmusic.ai.function.base

object AISceneType {
}
