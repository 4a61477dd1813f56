/*
 * Hands out the AI function implementation to callers that ask by interface class. getService
 * answers only IAIFunction, through getAiApiImpl, which returns the lazily built aiApi. Any of
 * these steps can be replaced by a SwordProxy result when its switches5 bit is set, and every
 * other class gets null.
 */
package com.tencent.qqmusic.openapisdk.hologram

import com.tencent.qqmusic.ai.function.AIFunctionImpl
import com.tencent.qqmusic.ai.function.base.IAIFunction
import com.tencent.qqmusic.openapisdk.hologram.service.IAIFunctionService
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches.switches5

class AIFunctionService : IAIFunctionService {
    /**
     * This runs once, on first access. When bit 2 of entry 334 is set and the proxy is supported,
     * the proxy's object is kept; otherwise a new AIFunctionImpl is built.
     */
    private val aiApi: AIFunctionImpl by lazy {
        if ((switches5 != null && switches5!![334].toInt() shr 2 and 1 > 0)) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47475)
            return@lazy if (proxyResult.isSupported) {
                proxyResult.result as AIFunctionImpl
            } else {
                AIFunctionImpl()
            }
        }
        AIFunctionImpl()
    }

    override fun <T> getService(clazz: Class<T>): T? {
        if ((switches5 != null && switches5!![334].toInt() shr 7 and 1 > 0)) {
            val proxyResult = SwordProxy.proxyOneArg(clazz, this, 47480)
            if (proxyResult.isSupported) {
                return proxyResult.result as T
            }
        }
        // The match is on the exact class, so a subtype passed in gets null; the cast to T is
        // unchecked.
        if (clazz == IAIFunction::class.java) {
            return getAiApiImpl() as T
        }
        return null
    }

    private fun getAiApiImpl(): AIFunctionImpl {
        if ((switches5 != null && switches5!![334].toInt() shr 5 and 1 > 0)) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47478)
            if (proxyResult.isSupported) {
                return proxyResult.result as AIFunctionImpl
            }
        }
        return aiApi
    }
}
