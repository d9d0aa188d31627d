/*
 * Two payment process kinds, hold and pay, each carrying a fixed integer code.
 */
package ru.seltatra.velobike.data.Entities

enum class ProcessPaymentType(val i:Int) {
    Hold(4215),
    Pay(4212)
}
