package com.tencent.qqmusic.componentframework

/**
 * What the host app lends to its components (song info, folder info, the component framework):
 * the song database, pinyin conversion for sort keys and the database manager.
 */
interface DependenceInterface {
    fun getProvider(): ProviderDependence
    fun getDbManager(): DatabaseDependence
    fun getNameConverter(): NameConverter
}

/**
 * Host services the song tables read: the database they live in and the pinyin of a name.
 */
interface ProviderDependence {
    fun getDatabase(): ComponentXdb
    fun toPinyin(text: String?): String
}

/**
 * The host's database, under the two names the tables call it by.
 */
interface DatabaseDependence {
    fun getXdb(): ComponentXdb
    fun getDatabase(): ComponentXdb = getXdb()
}

/**
 * Turns a display name into the key songs are sorted and indexed by.
 */
fun interface NameConverter {
    fun convert(name: String?): String
}
