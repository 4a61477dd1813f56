package com.tencent.qqmusicplayerprocess.network.exception

import java.io.IOException

/**
 * Thrown to stop a request whose overall (forced) timeout has passed. An IOException, so it also
 * leaves an HTTP call when thrown from one of its event callbacks.
 */
class ForceTimeoutException : IOException("request force timeout")
