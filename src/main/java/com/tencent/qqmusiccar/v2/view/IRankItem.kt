/*
 * Lets an item report an integer type code through itemType().
 */
package com.tencent.qqmusiccar.v2.view

interface IRankItem {
    fun itemType(): Int
}
