/*
 * Declares a marker interface with no members.
 */
package com.tencent.qqmusic.business.user

interface IAuthUser
