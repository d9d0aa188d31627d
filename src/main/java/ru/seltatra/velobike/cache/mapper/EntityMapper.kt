/*
 * Generic two-way conversion between a cached type T and a type V.
 */
package ru.seltatra.velobike.cache.mapper

interface EntityMapper<T, V> {

    fun mapFromCached(type: T): V

    fun mapToCached(type: V): T

}
