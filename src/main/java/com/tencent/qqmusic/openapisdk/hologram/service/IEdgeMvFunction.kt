/*
 * Exposes width, height and frame-rate values, each as an Int.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

interface IEdgeMvFunction : IService {
    fun getWidth(): Int
    fun getHeight(): Int
    fun getFrameRate(): Int
}
