/*
 * Holds the 3D, 5.1 and super-bass parameter sets that SoundEffectApiImpl loads from stored JSON
 * with Gson, using the SerializedName keys as field names. Because every constructor argument has
 * a default, Kotlin also creates a no-arg constructor, so keys missing from the JSON keep DEFAULT
 * or NATURAL_IMMERSION. equals, hashCode and toString each cover all three fields.
 */
package com.tencent.qqmusic.qplayer.core.impl.soundeffects

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.soundeffect.SoundEffect3DParam
import com.tencent.qqmusic.openapisdk.model.soundeffect.SoundEffect51Param
import com.tencent.qqmusic.openapisdk.model.soundeffect.SoundEffectSuperBassParam

class SoundEffectParamConfig(
    @SerializedName("soundEffect3DParam") private var soundEffect3DParam: SoundEffect3DParam = SoundEffect3DParam.DEFAULT,
    @SerializedName("soundEffect51Param") private var soundEffect51Param: SoundEffect51Param = SoundEffect51Param.DEFAULT,
    @SerializedName(
        "soundEffectSuperBassParam" ) private var soundEffectSuperBassParam: SoundEffectSuperBassParam = SoundEffectSuperBassParam.NATURAL_IMMERSION
) {

    fun getSoundEffect3DParam() = this.soundEffect3DParam

    fun getSoundEffect51Param() = this.soundEffect51Param

    fun getSoundEffectSuperBassParam() = this.soundEffectSuperBassParam

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SoundEffectParamConfig) return false

        // Fields are compared with !=, so two configs are equal when each parameter's own equals
        // says they match.
        if(this.soundEffect3DParam != other.soundEffect3DParam) return false
        if(this.soundEffect51Param != other.soundEffect51Param) return false
        if(this.soundEffectSuperBassParam != other.soundEffectSuperBassParam) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the three hashes with a factor of 31, using the same fields as equals so that
        // equal configs hash the same.
        var result = this.soundEffect3DParam.hashCode()
        result = 31 * result + this.soundEffect51Param.hashCode()
        result = 31 * result + this.soundEffectSuperBassParam.hashCode()
        return result
    }

    override fun toString(): String {
        return "SoundEffectParamConfig(soundEffect3DParam=${this.soundEffect3DParam}, soundEffect51Param=${this.soundEffect51Param}, soundEffectSuperBassParam=${this.soundEffectSuperBassParam})"
    }
}
