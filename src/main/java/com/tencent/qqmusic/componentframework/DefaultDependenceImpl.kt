package com.tencent.qqmusic.componentframework

/**
 * Stands until the host sets its own dependence: names convert to themselves, and any database
 * access fails, since the host owns the database.
 */
class DefaultDependenceImpl : DependenceInterface {

    private val noDatabase = ComponentXdb {
        throw IllegalStateException("no database: the host has not set its dependence yet")
    }

    private val provider = object : ProviderDependence {
        override fun getDatabase(): ComponentXdb = noDatabase
        override fun toPinyin(text: String?): String = text ?: ""
    }

    private val dbManager = object : DatabaseDependence {
        override fun getXdb(): ComponentXdb = noDatabase
    }

    override fun getProvider(): ProviderDependence = provider

    override fun getDbManager(): DatabaseDependence = dbManager

    override fun getNameConverter(): NameConverter = NameConverter { it ?: "" }
}
