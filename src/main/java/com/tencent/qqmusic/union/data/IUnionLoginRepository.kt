/*
 * Marker interface with no members, implemented by the union login repository.
 */
package com.tencent.qqmusic.union.data

interface IUnionLoginRepository {

}
