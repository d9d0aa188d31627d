/*
 * Two locale choices, Ru and En, as plain constants without data.
 */
package ru.seltatra.velobike.data.Entities

enum class AppLocale {
    Ru,
    En
}
