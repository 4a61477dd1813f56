/*
 * Describes one setting entry that Gson builds from JSON. @SerializedName fixes each key, so
 * renaming a property does not change the JSON format. Every parameter has a default, so Kotlin
 * also emits a no-arg constructor, and keys missing from the JSON keep those defaults.
 */
package com.tencent.qqmusiccar.v2.model.config

import com.google.gson.annotations.SerializedName

data class SettingConfig(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("subTitle")
    val subTitle: String = "",
    @SerializedName("displayStatus")
    val displayStatus: Boolean = false,
    @SerializedName("openStatus")
    val openStatus: Boolean = false,
    @SerializedName("defaultVal")
    val defaultVal: String = ""
) {
    override fun toString(): String {
        return "SettingConfig(name=$name, title=$title, subTitle=$subTitle, displayStatus=$displayStatus, openStatus=$openStatus, defaultVal=$defaultVal)"
    }

    /**
     * Two entries are equal only if all six fields match, including both status flags.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingConfig) return false

        if (name != other.name) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (displayStatus != other.displayStatus) return false
        if (openStatus != other.openStatus) return false
        if (defaultVal != other.defaultVal) return false

        return true
    }

    /**
     * Each step multiplies the running value by 31 and adds the next field's hash, so field order
     * affects the result. Booleans add the standard 1231 for true or 1237 for false.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + displayStatus.hashCode()
        result = 31 * result + openStatus.hashCode()
        result = 31 * result + defaultVal.hashCode()
        return result
    }
}
