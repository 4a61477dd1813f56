/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.tencent.qqmusic.openapisdk.core.other

interface OtherApi {}
