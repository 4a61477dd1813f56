/*
 * Declares an interface with no members.
 */
package com.tencent.qqmusic.business.user

interface ILocalUser {
    
}
