package com.tencent.qqmusic.openapisdk.playerui.data

/**
 * The nine parts of a day that the wallpaper follows, from just before sunrise to after
 * midnight; [desc] names the part in logs.
 */
enum class SpecialTimeState(val desc: String) {
    ForeSunrise("日出前"),
    AfterSunrise("日出后"),
    ForeNoon("正午前"),
    Noon("正午"),
    AfterNoon("午后"),
    ForeSunset("日落前"),
    AfterSunset("日落后"),
    ForeMidnight("午夜前"),
    AfterMidnight("午夜后"),
    ;

    /**
     * Id of the state in style resource names ("bg_<id>") and recommendation keys; 1-based in
     * declaration order, so 0 stays free for "no state".
     */
    val id: Int
        get() = ordinal + 1
}
