/*
 * Factory object that builds a new PersonalRadioRepositoryImpl on every invoke, so callers never
 * share an instance.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusiccar.v3.home.recommend.radio.impl.PersonalRadioRepositoryImpl

/**
 * @Desc PersonalRadioRepository初始化器
 */
object PersonRadioRepositoryInitializer : () -> PersonalRadioRepositoryImpl {
    override fun invoke(): PersonalRadioRepositoryImpl = PersonalRadioRepositoryImpl()
}
