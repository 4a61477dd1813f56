/*
 * Contract with three yes/no checks on which audio levels a user may play.
 */
package com.tencent.qqmusic.login.user

public interface IUserRight {
    fun canPlaySq(): Boolean
    fun canPlaySqAbove(): Boolean
    fun canPlayHires(): Boolean
}
