package com.tencent.qqmusic.openapisdk.core.openapi

/**
 * 电台相关接口。
 */
interface IRadioAPI {

}
