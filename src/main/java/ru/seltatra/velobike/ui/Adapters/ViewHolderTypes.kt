/*
 * Names the three history row kinds, each carrying a fixed integer code.
 */
package ru.seltatra.velobike.ui.Adapters

enum class ViewHolderTypes(val i: Int) {
    Loading(0),
    Ride(1),
    Pay(2)
}
