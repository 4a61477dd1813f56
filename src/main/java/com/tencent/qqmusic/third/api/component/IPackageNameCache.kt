/*
 * Declares an interface with no members.
 */
package com.tencent.qqmusic.third.api.component

interface IPackageNameCache
