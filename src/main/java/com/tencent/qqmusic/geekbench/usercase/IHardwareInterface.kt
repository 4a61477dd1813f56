/*
 * Single method through which each user case reports its readings as string pairs.
 */
package com.tencent.qqmusic.geekbench.usercase

interface IHardwareInterface {
    fun getHardwareInfo(): HashMap<String, String>
}
