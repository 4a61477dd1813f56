/*
 * Declares an empty interface, implemented by ThirdStorageImpl, with no members.
 */
package com.tencent.qqmusiccar.third.storage

interface ThirdStorageInterface {
}
