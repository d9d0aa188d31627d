/*
 * Base holder for history rows. bind stores the HistoryItem and installs a single-click listener
 * that passes that item to the HistoryItemClickListener. A subclass overriding bind must call
 * super to keep both the stored item and the listener.
 */
package ru.seltatra.velobike.ui.Adapters

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.seltatra.velobike.data.Entities.HistoryItem
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener

abstract class CommonViewHolder(
    val listener: HistoryItemClickListener,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    var item: HistoryItem? = null

    open fun bind(item: HistoryItem, context: Context) {
        this.item = item

        itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                listener.itemClicked(item)
            }
        })
    }
}
