/*
 * Three constants naming the title, subtitle and switch parts of a setting item.
 */
package com.tencent.qqmusiccar.v3.model.setting

enum class SettingItemPayloads {
    TITLE,
    SUBTITLE,
    SWITCH
}
