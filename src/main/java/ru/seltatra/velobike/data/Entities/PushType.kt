/*
 * Lists three push kinds, each paired with its raw string tag.
 */
package ru.seltatra.velobike.data.Entities

enum class PushType constructor(val raw: String) {

    GENERAL("general"),
    RENTAL_START("rental_start"),
    RENTAL_END("rental_end")
}
