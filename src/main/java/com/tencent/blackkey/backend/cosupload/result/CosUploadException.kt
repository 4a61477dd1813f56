/*
 * Exception for upload failures that carries an optional error code and status, or else a plain
 * message or cause.
 */
package com.tencent.blackkey.backend.cosupload.result

class CosUploadException : Exception {
    private var errorCode: Int? = null
    private var status: Int? = null

    /**
     * The message is built as "errorCode-status": for example, 5 and 403 give "5-403", and a null
     * part shows as "null".
     */
    constructor(errorCode: Int? = null, status: Int? = null) : this(
        errorCode?.toString() + '-'.toString() + status
    ) {
        this.errorCode = errorCode
        this.status = status
    }

    /**
     * Status is not printed on its own here; it appears only inside the message.
     */
    override fun toString(): String {
        return "CosUploadException{errorCode=${this.errorCode}, message=${message}}"
    }

    constructor(message: String?) : super(message)

    constructor(cause: Throwable) : super(cause)
}
