/*
 * Wraps a list of parking strings and one key constant.
 */
package ru.seltatra.velobike.data.DTOs

data class FavouriteParkings (val parkings : List<String>) {
    companion object {

        const val FAVS_KEY = "fav"

    }
}
