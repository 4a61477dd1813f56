/*
 * Declares IExtraInfo as an interface with no members, so any type can implement it.
 */
package com.tencent.qqmusic.business.extrainfo

interface IExtraInfo
