/*
 * Three constants for a load's status: in progress, finished or failed.
 */
package com.tencent.qqmusiccar.v2.net

enum class QQMusicCarLoadState { Loading, Finish, Error }
