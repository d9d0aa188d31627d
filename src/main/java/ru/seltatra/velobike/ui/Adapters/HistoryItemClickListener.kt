/*
 * Single-method callback that receives the HistoryItem a user clicked.
 */
package ru.seltatra.velobike.ui.Adapters

import ru.seltatra.velobike.data.Entities.HistoryItem

interface HistoryItemClickListener {

    fun itemClicked(item: HistoryItem)
}
