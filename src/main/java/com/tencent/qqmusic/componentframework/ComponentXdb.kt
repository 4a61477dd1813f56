package com.tencent.qqmusic.componentframework

import android.content.ContentValues
import com.tencent.component.xdb.Xdb
import com.tencent.component.xdb.model.orm.CursorParser
import com.tencent.component.xdb.model.orm.CursorToMapParser
import com.tencent.component.xdb.sql.args.QueryArgs
import com.tencent.component.xdb.sql.args.where.ICondition

/**
 * The host's [Xdb] as the component tables use it. The database is looked up on every call, so
 * it is opened only when a table first needs it.
 */
class ComponentXdb(private val database: () -> Xdb) {

    fun getXdb(): Xdb = database()

    fun exists(args: QueryArgs): Boolean = database().exists(args)

    fun <T> query(args: QueryArgs, parser: CursorParser<T>): List<T> = database().queryList(args, parser)

    fun <T> queryList(args: QueryArgs, parser: CursorParser<T>): List<T> = database().queryList(args, parser)

    fun <T> queryOne(args: QueryArgs, parser: CursorParser<T>): T? = database().queryOne(args, parser)

    fun <K, V> queryToMap(args: QueryArgs, parser: CursorToMapParser<K, V>): Map<K, V> =
        database().queryMap(args, parser)

    fun insert(table: String, values: ContentValues): Long = database().insert(table, values)

    /** [conflictAlgorithm] is one of the SQLiteDatabase.CONFLICT_* values. */
    fun insert(table: String, values: ContentValues, conflictAlgorithm: Int): Long =
        database().insertWithOnConflict(table, values, conflictAlgorithm)

    fun update(table: String, values: ContentValues, where: ICondition): Int = database().update(table, values, where)

    fun delete(table: String, where: ICondition?): Int = database().delete(table, where)
}
