/*
 * Holds one voice prompt as Gson reads it from JSON, mapping the keys index, text, voice and
 * voice_time onto nullable properties whose Java accessor names are pinned by JvmName. Equality,
 * hashing and the string form all cover the same four fields. The companion builds instances with
 * the index fixed at zero.
 */
package com.tencent.qqmusic.openapisdk.model.aiaccompany

import com.google.gson.annotations.SerializedName

public data class VoicePrompts(
  @get:JvmName("getIndex")
  @set:JvmName("setIndex")
  @SerializedName("index")
  public var index: Long?,

  @get:JvmName("getRawText")
  @set:JvmName("setRawText")
  @SerializedName("text")
  public var rawText: String?,

  @get:JvmName("getVoiceUrl")
  @set:JvmName("setVoiceUrl")
  @SerializedName("voice")
  public var voiceUrl: String?,

  @get:JvmName("getVoiceDuration")
  @set:JvmName("setVoiceDuration")
  @SerializedName("voice_time")
  public var voiceDuration: Long?
) {

  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is VoicePrompts) {
      return false
    }
    if (this.index != other.index) {
      return false
    }
    if (this.rawText != other.rawText) {
      return false
    }
    if (this.voiceUrl != other.voiceUrl) {
      return false
    }
    if (this.voiceDuration != other.voiceDuration) {
      return false
    }
    return true
  }

  public override fun hashCode(): Int {
    // A null property hashes as 0 through Kotlin's nullable hashCode, so an all-null prompt hashes
    // without throwing.
    var result: Int = index.hashCode()
    result = 31 * result + rawText.hashCode()
    result = 31 * result + voiceUrl.hashCode()
    result = 31 * result + voiceDuration.hashCode()
    return result
  }

  public override fun toString(): String {
    return "VoicePrompts(index=${this.index}, rawText=${this.rawText}," +
        " voiceUrl=${this.voiceUrl}, voiceDuration=${this.voiceDuration})"
  }

  public companion object {
    public fun create(
      rawText: String?,
      voiceUrl: String?,
      voiceDuration: Long?
    ): VoicePrompts {
      // Index is always 0L here, so two prompts created this way with equal text, URL and duration
      // compare equal.
      return VoicePrompts(
        index = 0L,
        rawText = rawText,
        voiceUrl = voiceUrl,
        voiceDuration = voiceDuration,
      )
    }
  }
}
