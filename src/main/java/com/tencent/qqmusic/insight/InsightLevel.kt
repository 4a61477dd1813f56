/*
 * Log levels, each with a numeric rank and a text label; D shares 0 with V, and R shares 1 with I.
 */
package com.tencent.qqmusic.insight

enum class InsightLevel(private val level: Int, text: String) {
    V(0, "verbose"),
    I(1, "info"),
    W(2, "warning"),
    E(3, "error"),
    D(0, "debug"),
    R(1, "report")
}
