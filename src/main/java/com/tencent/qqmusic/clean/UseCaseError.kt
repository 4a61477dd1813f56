package com.tencent.qqmusic.clean

/** A use-case failure that carries the error code of the source that reported it. */
class UseCaseError(val code: Int, message: String) : Exception(message)
