package com.tencent.qqmusiccar.login.user

/**
 * Marker interface with no members; implementing types add their own.
 */
interface IUserRight
