/*
 * Declares an empty monitor interface with no members to implement.
 */
package com.tencent.qqmusic.openapisdk.business_common.monitor

interface IMonitorApi {

}
