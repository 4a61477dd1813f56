/*
 * An empty sealed root type with no members or state.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

sealed class Config {
}
