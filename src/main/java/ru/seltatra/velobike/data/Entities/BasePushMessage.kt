/*
 * Declares an empty open base type that push message classes can extend.
 */
package ru.seltatra.velobike.data.Entities

open class BasePushMessage
