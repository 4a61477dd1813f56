package com.tencent.qqmusicplayerprocess.url

/**
 * Unchecked, so callers need not declare it; it carries no message unless one is given.
 */
class CantGetUrlException : RuntimeException {
    constructor() : super()

    constructor(message: String) : super(message)
}
