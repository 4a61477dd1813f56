/*
 * Declares an empty singleton object that has no members or behavior.
 */
package com.tencent.qqmusiccar.v2.activity

object AlbumListBundle
