/*
 * Empty class that implements ThirdStorageInterface and adds no members.
 */
package com.tencent.qqmusiccar.third.storage

class ThirdStorageImpl : ThirdStorageInterface {
}
