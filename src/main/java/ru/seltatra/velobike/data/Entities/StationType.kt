/*
 * Pairs each station kind with an integer code; 3 marks the combined Ordinary and Electro kind.
 */
package ru.seltatra.velobike.data.Entities

enum class StationType constructor(val type: Int) {

    None(0),
    Ordinary(1),
    Electro(2),
    OrdinaryAndElectro(3)
}
