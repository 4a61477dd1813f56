/*
 * Source-only annotation whose constants mark which users can see a strong-login item's content.
 */
package com.tencent.qqmusiccar.v2.model.home

@Retention(AnnotationRetention.SOURCE)
annotation class StrongLoginContentType {

    companion object {

        /** 所有用户可看 */
        const val TYPE_ALL = 1
        /** 非会员用户可看 */
        const val TYPE_PAY_ONLY = 2

    }

}
