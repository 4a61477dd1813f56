/*
 * Declares an empty singleton object with no members or state.
 */
package com.tencent.qqmusic.storage.scan

object StorageId
