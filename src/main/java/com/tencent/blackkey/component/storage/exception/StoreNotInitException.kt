/*
 * Unchecked exception carrying only the message its thrower passes in.
 */
package com.tencent.blackkey.component.storage.exception

class StoreNotInitException(msg: String) : RuntimeException(msg)
