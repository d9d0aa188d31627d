/*
 * Callback for a news item picked from the list.
 */
package ru.seltatra.velobike.ui.Fragments

import ru.seltatra.velobike.data.Entities.NewsItem

interface NewsListListener {
    fun onNewsSelected(item: NewsItem?)
}
