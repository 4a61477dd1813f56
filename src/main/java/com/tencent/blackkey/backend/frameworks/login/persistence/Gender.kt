/*
 * Gender with its stored integer and a label; fromValue maps 1 to MALE, 2 to FEMALE, and 0 or any
 * unknown value to SECRET.
 */
package com.tencent.blackkey.backend.frameworks.login.persistence

enum class Gender constructor(val value: Int, private val word: String) {
    SECRET(0, "保密"),
    MALE(1, "男"),
    FEMALE(2, "女");

    companion object {
        // @JvmStatic 的作用是让这个方法在 Java 代码中可以直接当做静态方法调用
        // 否则在 Java 代码中要这样调用
        // Gender.Companion.fromValue(int);
        @JvmStatic
        fun fromValue(value: Int): Gender {
            return when (value) {
                MALE.value -> MALE
                FEMALE.value -> FEMALE
                else -> SECRET
            }
        }
    }
}
