/*
 * Declares an empty singleton object with no members or state.
 */
package com.tencent.qqmusiccar.v2.utils

object CSCommon
