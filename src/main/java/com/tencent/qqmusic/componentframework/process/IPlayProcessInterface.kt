package com.tencent.qqmusic.componentframework.process

/**
 * 【组件化】进程相关接口
 *
 */
interface IPlayProcessInterface
