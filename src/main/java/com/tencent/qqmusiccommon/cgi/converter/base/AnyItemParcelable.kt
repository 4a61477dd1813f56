package com.tencent.qqmusiccommon.cgi.converter.base

/**
 * [MRItemParcelable] of untyped module items, as the request and response arguments carry them.
 */
interface AnyItemParcelable : MRItemParcelable<Any>
