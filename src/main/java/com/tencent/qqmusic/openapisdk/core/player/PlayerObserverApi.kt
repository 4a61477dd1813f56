/*
 * Marker interface declaring no members; any class can implement it.
 */
package com.tencent.qqmusic.openapisdk.core.player

interface PlayerObserverApi
