/*
 * Lists bike kinds with numeric codes, and fromInt turns a code back into a kind.
 */
package ru.seltatra.velobike.data.Entities

enum class BikeTypes(val i: Int) {
    Ordinary(0),

    Electro(1),

    Unknown(-1);

    companion object {
        /**
         * This matches literal codes rather than i, so changing a constant's value would not
         * change decoding.
         */
        fun fromInt(code: Int): BikeTypes {
            return when (code) {
                0 -> Ordinary
                1 -> Electro
                else -> Unknown
            }
        }
    }
}
