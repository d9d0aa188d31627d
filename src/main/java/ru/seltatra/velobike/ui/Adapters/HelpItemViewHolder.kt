/*
 * Binds a HelpItem into a row with a title and two optional icons. newInstance fills the view
 * fields by id. Assigning helpItem then calls bindItem, which sets the click handler, text, colour
 * and icon visibility. Subclasses reuse this by assigning helpItem from their own binding code.
 */
package ru.seltatra.velobike.ui.Adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.seltatra.velobike.R
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener

open class HelpItemViewHolder(itemView: View, val itemClickListener: HelpItemsAdapter.onItemClickListener) : RecyclerView.ViewHolder(itemView) {

    var mainIcon: ImageView? = null
    var secondaryIcon: ImageView? = null
    var title: TextView? = null

    var helpItem: HelpItem? = null
        set(helpItem) {
            field = helpItem
            helpItem?.let {
                bindItem(it)
            }
        }

    open fun bindItem(item: HelpItem) {

        // The listener captures this item, so rebinding a recycled holder replaces it and a click
        // reports the current item.
        itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                itemClickListener.handleItemClick(item)
            }
        })

        title?.text = item.title
        // A titleColorResId of 0 falls back to R.color.blue; any other value must be a valid
        // colour resource, or getColor throws.
        title?.setTextColor(ContextCompat.getColor(itemView.context, if (item.titleColorResId != 0) item.titleColorResId else R.color.blue))


        // Resource id 0 hides the icon with GONE, so it takes no space. Both branches set
        // visibility because a recycled holder may still show the state of its previous item.
        if (item.secondaryIconResId != 0) {
            secondaryIcon?.setImageResource(item.secondaryIconResId)
            secondaryIcon?.visibility = View.VISIBLE
        } else {
            secondaryIcon?.visibility = View.GONE
        }

        if (item.mainIconResId != 0) {
            mainIcon?.setImageResource(item.mainIconResId)

            mainIcon?.visibility = View.VISIBLE
        } else {
            mainIcon?.visibility = View.GONE
        }
    }

    companion object {

        fun newInstance(itemView: View, itemClickListener: HelpItemsAdapter.onItemClickListener): HelpItemViewHolder {
            val viewHolder = HelpItemViewHolder(itemView, itemClickListener)

            viewHolder.mainIcon = itemView.findViewById(R.id.main_icon)
            viewHolder.secondaryIcon = itemView.findViewById(R.id.icon)
            viewHolder.title = itemView.findViewById(R.id.title)
            return viewHolder
        }
    }
}
