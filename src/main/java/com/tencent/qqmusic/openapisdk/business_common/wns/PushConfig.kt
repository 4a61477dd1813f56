/*
 * Declares PushConfig as an empty singleton object with no state.
 */
package com.tencent.qqmusic.openapisdk.business_common.wns

object PushConfig
