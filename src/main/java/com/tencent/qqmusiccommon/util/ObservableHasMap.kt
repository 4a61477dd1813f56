/*
 * Wraps a HashMap so that put, putAll, remove and clear each call onChanged on every registered
 * MapObserver, after the underlying map has changed. Observers are kept in registration order,
 * duplicates included. addObserver returns the map itself, so registrations can be chained.
 */
package com.tencent.qqmusiccommon.util

/**
 * HashMap that notifies its observers after every put, putAll, remove and clear.
 */
class ObservableHasMap<K, V> : HashMap<K, V>() {

    private val observers = ArrayList<MapObserver>()

    fun addObserver(mMapObserver: MapObserver) = apply {
        observers.add(mMapObserver)
    }

    override fun clear() {
        super.clear()
        observers.forEach {
            it.onChanged()
        }
    }
    override fun put(key: K, value: V): V? {
        // apply runs the notification after super.put and still returns the previous value, or
        // null if there was none. It notifies even when the same value is stored again.
        return super.put(key, value).apply {
            observers.forEach {
                it.onChanged()
            }
        }
    }
    override fun putAll(from: Map<out K, V>) {
        super.putAll(from)
        observers.forEach {
            it.onChanged()
        }
    }
    override fun remove(key: K): V? {
        // Notifies even when the key was absent and nothing was removed.
        return super.remove(key).apply {
            observers.forEach {
                it.onChanged()
            }
        }
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = super.entries

    override val keys: MutableSet<K>
        get() = super.keys

    override val size: Int
        get() = super.size

    override val values: MutableCollection<V>
        get() = super.values

    interface MapObserver {
        /**
         * The empty default body lets an implementer leave onChanged out.
         */
        fun onChanged() {}
    }
}
