/*
 * Declares a Throwable with no members, told apart from other errors only by its type.
 */
package ru.seltatra.velobike.util.extension

class InternalServerException : Throwable()
