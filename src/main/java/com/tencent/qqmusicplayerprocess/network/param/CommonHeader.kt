package com.tencent.qqmusicplayerprocess.network.param

/**
 * Marks a source of the common HTTP headers every request carries (see CommonHeaderPacker).
 */
interface CommonHeader
