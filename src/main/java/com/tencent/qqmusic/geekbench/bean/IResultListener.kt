/*
 * Declares one callback that delivers a nullable ScoreResult together with a nullable
 * String-to-String HashMap.
 */
package com.tencent.qqmusic.geekbench.bean

import java.util.HashMap

interface IResultListener {
    fun onResult(result: ScoreResult? , data: HashMap<String, String>?)

}
