package com.tencent.qqmusiccar.v3.model.setting

/**
 * 设置分组标题：[name] 是分组名，整行显示
 */
class SettingType(key: String, val name: String) : SettingItems(key) {

    /** A section title spans the whole row, like SettingInfo and SettingExit. */
    override val itemType: Int
        get() = 2

    override fun equals(other: Any?): Boolean {
        return other is SettingType && other.key == key && other.name == name
    }

    override fun hashCode(): Int = 31 * key.hashCode() + name.hashCode()

    override fun toString(): String = "SettingType(key=$key, name=$name)"
}
