/*
 * Declares an empty interface with no members for types to implement.
 */
package com.tencent.qqmusic.openapisdk.hologram

interface IDynamicConfig {
}
