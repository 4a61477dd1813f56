/*
 * Declares VipApiImpl as an IVipAPI implementation with no body.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.IVipAPI

class VipApiImpl : IVipAPI
