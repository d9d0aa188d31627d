/*
 * A help-list row with an extra subtitle line. newInstance looks up the icon, title and subtitle
 * views by id. Assigning customHelpItem then calls bindItem, which first runs the base binding and
 * then sets the text fields.
 */
package ru.seltatra.velobike.ui.Adapters

import android.view.View
import android.widget.TextView
import ru.seltatra.velobike.R

class CustomHelpItemViewHolder(itemView: View, itemClickListener: HelpItemsAdapter.onItemClickListener) : HelpItemViewHolder(itemView, itemClickListener) {

    var subtitle: TextView? = null

    var customHelpItem: CustomHelpItem? = null
        set(customHelpItem) {
            field = customHelpItem

            customHelpItem?.let {
                bindItem(it)
            }
        }

    fun bindItem(item: CustomHelpItem) {
        // Assigning the base helpItem runs HelpItemViewHolder's binding (click handler, title
        // colour, icons) before the text is set here, so the title text is written twice with the
        // same value.
        super.helpItem = item

        title?.text = item.title
        subtitle?.text = item.subtitle
    }

    companion object {

        fun newInstance(itemView: View, itemClickListener: HelpItemsAdapter.onItemClickListener): CustomHelpItemViewHolder {
            val viewHolder = CustomHelpItemViewHolder(itemView, itemClickListener)

            viewHolder.mainIcon = itemView.findViewById(R.id.main_icon)
            viewHolder.secondaryIcon = itemView.findViewById(R.id.icon)
            viewHolder.title = itemView.findViewById(R.id.title)
            viewHolder.subtitle = itemView.findViewById(R.id.subtitle)
            return viewHolder
        }
    }
}
