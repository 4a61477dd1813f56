/*
 * Declares an interface with no members, which OpenApi inherits.
 */
package com.tencent.qqmusic.openapisdk.core.openapi

interface IVipAPI
