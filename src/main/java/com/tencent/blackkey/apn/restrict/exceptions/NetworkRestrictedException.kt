/*
 * Unchecked exception raised when network access is currently restricted.
 */
package com.tencent.blackkey.apn.restrict.exceptions

class NetworkRestrictedException : RuntimeException()
