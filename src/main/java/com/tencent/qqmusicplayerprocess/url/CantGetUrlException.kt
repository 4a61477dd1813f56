package com.tencent.qqmusicplayerprocess.url

/**
 * Unchecked, so callers need not declare it; it carries no message.
 */
class CantGetUrlException : RuntimeException()
