/*
 * Room DAO interface that declares no methods of its own.
 */
package com.tencent.qqmusiccar.v2.db.longradio

import androidx.room.Dao

@Dao
interface LongRadioSortTypeDao
