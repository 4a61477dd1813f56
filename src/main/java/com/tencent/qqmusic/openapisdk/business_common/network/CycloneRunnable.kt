/*
 * Extends Runnable with a tag string that each submitted network task must provide.
 */
package com.tencent.qqmusic.openapisdk.business_common.network

interface CycloneRunnable : Runnable {
    fun tag(): String
}
