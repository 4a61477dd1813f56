/*
 * Empty interface that declares no members for implementers.
 */
package com.tencent.qqmusic

interface IQQMusicPlayerFactory
