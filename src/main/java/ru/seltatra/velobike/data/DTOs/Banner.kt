/*
 * Banner with a nullable image and link; the companion holds their short keys.
 */
package ru.seltatra.velobike.data.DTOs

data class Banner(
    val image: String?,
    val link: String?
) {

    companion object {
        const val IMAGE_KEY = "IMG"
        const val LINK_KEY = "LNK"
    }
}
