package com.tencent.qqmusiccar.v2.business.icon

/**
 * 当前本地状态的类型
 */
enum class LocalStateEvent {
    /**
     * 刷新本地数据
     */
    REFRESH,

    /**
     * 添加本地数据
     */
    ADD,

    /**
     * 删除本地数据
     */
    REMOVE,
}
