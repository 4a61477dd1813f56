/*
 * Defines the integer codes for free-listening strategies, grouped under an annotation kept at
 * runtime. The annotation marks Int types, as on FreeListenInfo.freeStrategy.
 */
package com.tencent.qqmusic.openapisdk.model

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.RUNTIME)
annotation class FreeStrategy {
    /**
     * The strategy codes run 0 to 4. Only FREE_STRATEGY_DAILY_COUNT links to leftFreeCount; the
     * others link to leftFreeTimeSec.
     */
    companion object {
        /**
         * 日常免费时长
         * @see FreeListenInfo.leftFreeTimeSec
         */
        const val FREE_STRATEGY_DAILY_DURATION = 0

        /**
         * 登录免费
         * @see FreeListenInfo.leftFreeTimeSec
         */
        const val FREE_STRATEGY_LOGIN = 1

        /**
         * ABT实验免费
         * @see FreeListenInfo.leftFreeTimeSec
         */
        const val FREE_STRATEGY_ABT = 2

        /**
         * 日常免费次数
         * @see FreeListenInfo.leftFreeCount
         */
        const val FREE_STRATEGY_DAILY_COUNT = 3

        /**
         * 物联网用户政策
         * @see FreeListenInfo.leftFreeTimeSec
         */
        const val FREE_STRATEGY_IOT_VIP = 4

        /**
         * 相对位置的bit数
         */
        const val FREE_STRATEGY_BIT_NUM = 5
    }
}
