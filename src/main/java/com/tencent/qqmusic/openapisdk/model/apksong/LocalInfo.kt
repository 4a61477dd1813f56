/*
 * Mutable holder pairing a file path with a fake song id, both null until set.
 */
package com.tencent.qqmusic.openapisdk.model.apksong

public class LocalInfo {
  @get:JvmName("getFilePath")
  @set:JvmName("setFilePath")
  public var filePath: String? = null

  @get:JvmName("getFakeSongId")
  @set:JvmName("setFakeSongId")
  public var fakeSongId: Long? = null
}
