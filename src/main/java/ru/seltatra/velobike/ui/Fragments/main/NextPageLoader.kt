/*
 * Callback through which a scroll listener asks its owner for the next page.
 */
package ru.seltatra.velobike.ui.Fragments.main

interface NextPageLoader {
    fun loadNextPage()
}
