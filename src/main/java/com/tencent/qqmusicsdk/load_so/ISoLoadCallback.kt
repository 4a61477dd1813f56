package com.tencent.qqmusicsdk.load_so

/**
 * Callback for the result of loading one native library, reporting its name and source or failure
 * reason.
 */
interface ISoLoadCallback {

    /**
     * 加载成功回调
     *
     * @param soName 已加载的so名称
     * @param from 加载来源
     */
    fun onLoadSuccess(soName: String?, from: Int)

    /**
     * 加载失败回调
     *
     * @param soName So 名称
     * @param type 加载so类型
     * @param error 代表失败的原因
     */
    fun onLoadFailure(soName: String?, type: Int, error: String?)
}
