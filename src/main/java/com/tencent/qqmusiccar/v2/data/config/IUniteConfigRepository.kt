package com.tencent.qqmusiccar.v2.data.config

/**
 * The empty companion object gives extension functions a receiver on the type name itself.
 */
interface IUniteConfigRepository {
    companion object
}
