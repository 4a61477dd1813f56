/*
 * Checks a numeric code that turns on debug mode for the logged-in user. checkDebugText reads a
 * typed "#debug# code=N" command and checkStoredCode re-checks the code saved in preferences. Both
 * go through verifyCode, which derives a 16-bit value from the user id and checks the code's check
 * digit, a 6-bit checksum and an expiry counted in weeks since 2010. The outcome is written to
 * preferences. remainingAttempts is shared by every call, and once it reaches zero each later
 * check is refused for the life of the object.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.about

import android.annotation.SuppressLint
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.floor

/**
 * 通过验证码开启调试模式
 */
object IdentifyingCodeUtils {
    /**
     * Decremented per failed check and reset to 3 on success; at zero verifyCode refuses without
     * checking.
     */
    private var remainingAttempts: Int = 3

    // 生成一个校验位
    private fun computeCheckDigit(value: Int): Int {
        // Example 0x1234: 0x34+0x12=70, 70%10=0, raised to 1, so the digit is always 1..9.
        return (checksum(value) % 10).coerceAtLeast(1).coerceAtMost(9)
    }

    // 计算校验和
    private fun checksum(tv: Int): Int {
        return ((tv and 0xFF) + ((tv and 0xFFFF) shr 8)) and 0xFF;
    }

    // 时间按周转秒
    private fun weeksToSeconds(weeks: Int): Int = weeks * 604800

    // 加载已存储的代码
    private fun loadStoredCode(): Int {
        return TvPreferences.getInstance().getDebugModeFromActivation()
    }

    // 获取从2010年开始的秒数
    @SuppressLint("SimpleDateFormat")
    private fun getSecondsSince2010(): Int {
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val nowDate = date.format(Date()).toString()
        try {
            val startDate = date.parse("2010-01-01 12:00:00")
            val endDate = date.parse(nowDate)
            val startCalendar = startDate?.time ?: 0L
            val endCalendar = endDate?.time ?: 0L
            // Now is formatted and parsed with the same pattern, so milliseconds drop out.
            val diffSeconds = (endCalendar / 1000 - startCalendar / 1000).toInt()

            if (diffSeconds >= 0) {
                return diffSeconds
            }
        } catch (exception: Exception) {
            MLog.e("IdentifyingCodeUtils", "" + exception)
        }
        return 0
    }

    // 乘以常数并取低16位
    private fun mixLong(u: Long): Int {
        // Only the low 16 bits of the product are kept.
        return ((61971 * u) and 0xFFFF).toInt()
    }

    // 校验
    private fun verifyCode(code: Int, inputDialog: Boolean): Boolean {
        if (remainingAttempts <= 0) {
            ToastBuilder.showShortKeyText("IDENTIFY_CODE_ERR")
            return false
        }
        // A missing or non-numeric uin becomes 0, which isValidCode rejects.
        val userId: Long = (UserHelper.getUin() ?: "").toLongOrNull() ?: 0
        val result = isValidCode(code, mixLong(userId))
        if (result) {
            remainingAttempts = 3
            saveCode(code)
        } else {
            remainingAttempts--
        }
        if (inputDialog) showResult(result) // 是否弹框输入，弹框才有结果提示
        // Stored even on failure, so a failed re-check records false.
        TvPreferences.getInstance().setDebugModeFromActivationCode(result)
        return result
    }

    // 校验验证码的校验位、用户及有效期
    private fun isValidCode(code: Int, u: Int): Boolean {
        val tv = u and 0xFFFF
        if (tv <= 0) return false
        // Digits above the last five form the check digit. For 512345 the check digit is 5 and xv
        // is 12345 (0x3039); 0x39+0x30=105 and 105%10=5, so it passes, while 312345 fails.
        val checkDigit = floor((code / 100000).toDouble()).toInt()
        val xv = code - 100000 * checkDigit
        if (checkDigit != computeCheckDigit(xv)) return false
        // XOR with the user value gives the weeks in the upper bits and a checksum in the low six.
        val diff = xv xor tv
        val weeks = diff shr 6
        val wantByte = diff and 0x3F
        if (checksum(tv * weeks) and 0x3F != wantByte) return false
        // Valid while the time since 2010 is at most weeks*604800 seconds.
        return getSecondsSince2010() <= weeksToSeconds(weeks)
    }

    // 保存代码
    private fun saveCode(code: Int) {
        TvPreferences.getInstance().setDebugModeCode(code)
    }

    // 显示结果
    private fun showResult(result: Boolean) {
        if (result) {
            ToastBuilder.showShortText("激活成功，调试模式已打开")
        } else {
            ToastBuilder.showShortKeyTextArgs(
                "IDENTIFY_CODE_WRONG",
                remainingAttempts.toString()
            )
        }
    }

    fun checkDebugText(debugText: String): Pair<Boolean, Boolean> {
        if (!UserHelper.isLoggedIn()) return Pair(false, false)
        if(debugText.startsWith("#debug# code=")) {
            var debugCode = debugText.substringAfter("#debug# code=", "0")
            MLog.i("IdentifyingCodeUtils", "checkDebugText key = $debugCode")
            // A non-numeric code becomes 0, fails the check digit, and still costs an attempt.
            return Pair(true, verifyCode(debugCode.toIntOrNull() ?: 0, true))
        }
        return Pair(false, false)
    }

    // 读取已存储的代码并校验
    fun checkStoredCode(): Boolean {
        val savedCode = loadStoredCode()
        // Checked without toasts, but a failure still uses an attempt.
        if (savedCode > 0) {
            return verifyCode(savedCode, false)
        }
        return false
    }
}
