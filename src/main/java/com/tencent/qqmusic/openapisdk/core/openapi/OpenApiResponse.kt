/*
 * Wraps an open platform API result as two return codes plus an optional message, payload and
 * paging fields. The private constructor leaves the companion factories as the way to get an
 * instance. They set the codes and data, and callers may then fill the paging fields, which stay
 * publicly writable. Success means both codes are 0, while -1 in both means the codes were never
 * set, which is the state that message-only failures keep.
 */
package com.tencent.qqmusic.openapisdk.core.openapi

import kotlin.jvm.JvmStatic

/**
 * 开放平台API统一响应模型
 */
open class OpenApiResponse<dataType> private constructor() {

    /**
     * 总返回码
     */
    var ret: Int = -1

    /**
     * 子返回码
     */
    var subRet: Int = -1

    /**
     * 错误信息
     */
    var errorMsg: String? = null

    /**
     * 返回数据
     */
    var data: dataType? = null
        /**
         * The private setter means the payload is fixed by whichever factory built the response;
         * later code can read it but not replace it.
         */
        private set

    /**
     * 页码，可能为null
     */
    var page: Int? = null

    /**
     * 总数，可能为null
     */
    var totalCount: Int? = null

    /**
     * 是否还有更多数据
     */
    var hasMore: Boolean = false

    /**
     * 下一页的游标（服务端给出时），不参与toString
     */
    var cursor: String? = null

    /**
     * 附加字符串信息，不参与toString
     */
    var extraInfo: String? = null

    /**
     * 获取摘要信息
     * @return String 返回摘要信息
     */
    fun summary(): String =
        "ret: $ret, subRet: $subRet, errorMsg: $errorMsg"

    /**
     * 返回码是否未被设置
     */
    fun isUnset(): Boolean = ret == -1 && subRet == -1

    /**
     * 请求是否成功
     */
    fun isSuccess(): Boolean = ret == 0 && subRet == 0

    /** The error message ([errorMsg]); null on success. */
    fun errorMessage(): String? = errorMsg

    /** Property form of [isSuccess()] for the Kotlin callers that read it as a property. */
    @get:JvmName("getSuccessFlag")
    val isSuccess: Boolean get() = isSuccess()

    /**
     * Every factory builds a fresh instance, so page, totalCount, cursor and extraInfo start as
     * null and hasMore as false until the caller sets them.
     */
    companion object {
        /**
         * 创建一个不包含数据的响应
         */
        @JvmStatic
        fun <dataType> create(ret: Int, subRet: Int, errorMsg: String?): OpenApiResponse<dataType> {
            // The codes are stored exactly as given, so create(0, 0, "x") counts as a success even
            // though it carries a message.
            return OpenApiResponse<dataType>().apply {
                this.ret = ret
                this.subRet = subRet
                this.errorMsg = errorMsg
            }
        }

        /**
         * 创建一个包含数据的响应
         */
        @JvmStatic
        fun <dataType> createWithData(
            ret: Int,
            subRet: Int,
            errorMsg: String?,
            data: dataType?
        ): OpenApiResponse<dataType> {
            // Same as create, plus the payload, which may be null even when the codes report
            // success.
            return OpenApiResponse<dataType>().apply {
                this.ret = ret
                this.subRet = subRet
                this.errorMsg = errorMsg
                this.data = data
            }
        }

        /**
         * 创建成功的响应
         */
        @JvmStatic
        fun <dataType> success(data: dataType?): OpenApiResponse<dataType> {
            // The message is left null, so errorMessage() on this result returns null.
            return OpenApiResponse<dataType>().apply {
                this.ret = 0
                this.subRet = 0
                this.data = data
            }
        }

        /** Same as [success]. */
        @JvmStatic
        fun <dataType> createSuccess(data: dataType?): OpenApiResponse<dataType> = success(data)

        /** Same as [failure]. */
        @JvmStatic
        fun <dataType> error(errorMsg: String?): OpenApiResponse<dataType> = failure(errorMsg)

        /** Same as [create]. */
        @JvmStatic
        fun <dataType> error(ret: Int, subRet: Int, errorMsg: String?): OpenApiResponse<dataType> =
            create(ret, subRet, errorMsg)

        /**
         * 创建失败的响应
         */
        @JvmStatic
        fun <dataType> failure(errorMsg: String?): OpenApiResponse<dataType> {
            // Only the message is set, so ret and subRet stay -1: isUnset() returns true and
            // isSuccess() returns false.
            return OpenApiResponse<dataType>().apply {
                this.errorMsg = errorMsg
            }
        }

        /**
         * 创建失败的响应，带错误码；needRetry 只是调用方的提示，响应上不保存
         */
        @JvmStatic
        fun <dataType> failure(ret: Int, subRet: Int, errorMsg: String?, needRetry: Boolean): OpenApiResponse<dataType> =
            create(ret, subRet, errorMsg)

        /**
         * 从异常创建错误响应
         */
        @JvmStatic
        fun <dataType> fromThrowable(throwable: Throwable): OpenApiResponse<dataType> {
            return OpenApiResponse<dataType>().apply {
                // The template calls the throwable's toString, giving its class name and message,
                // e.g. IOException("timeout") yields "请求失败: java.io.IOException: timeout". The
                // codes stay at -1.
                this.errorMsg = "请求失败: $throwable"
            }
        }
    }

    /**
     * The payload is printed through its own toString, so the length of this text grows with the
     * data.
     */
    override fun toString(): String {
        return "OpenApiResponse(ret=$ret, subRet=$subRet, errorMsg=$errorMsg, data=$data, page=$page, totalCount=$totalCount, hasMore=$hasMore)"
    }
}
