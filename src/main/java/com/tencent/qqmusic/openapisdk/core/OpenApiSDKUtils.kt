/*
 * Empty singleton object with no members.
 */
package com.tencent.qqmusic.openapisdk.core

object OpenApiSDKUtils
