/*
 * Declares an empty singleton with no members or state.
 */
package com.tencent.qqmusic.utils

object SPConfig
