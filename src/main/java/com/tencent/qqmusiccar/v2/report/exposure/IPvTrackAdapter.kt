/*
 * Marker interface for adapters that receive VisibilityEvent payloads through notifyItemChanged.
 */
package com.tencent.qqmusiccar.v2.report.exposure

interface IPvTrackAdapter
