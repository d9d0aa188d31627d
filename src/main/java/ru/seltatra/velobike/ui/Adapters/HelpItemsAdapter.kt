/*
 * Shows a list of help entries in a RecyclerView, using one of three row layouts chosen by each
 * item's runtime class. getItemViewType maps an item to a view-type constant, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then hands the item
 * at that position to whichever holder type it received. Plain and custom rows get the click
 * listener, while footer rows get the activity instead.
 */
package ru.seltatra.velobike.ui.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.seltatra.velobike.R
import ru.seltatra.velobike.ui.Activities.MainActivity

class HelpItemsAdapter(
    private val data: List<HelpItem>,
    val activity: MainActivity,
    val listener: onItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {

        // The checks run in order and the first match wins, so any item that is neither custom nor
        // footer gets the plain layout.
        return when {
            data[position] is CustomHelpItem -> CUSTOM_VIEW
            data[position] is FooterHelpItem -> FOOTER_VIEW
            else -> ITEM_VIEW
        }
    }


    /**
     * The casts rely on getItemViewType having paired custom and footer items with their own
     * holders; any other pairing throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HelpItemViewHolder)
            holder.helpItem = data[position]
        if (holder is CustomHelpItemViewHolder)
            holder.customHelpItem = data[position] as CustomHelpItem
        if (holder is FooterHelpItemViewHolder)
            holder.footerHelpItem = data[position] as FooterHelpItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            ITEM_VIEW -> {
                var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_help, parent, false)
                HelpItemViewHolder.newInstance(view, listener)
            }

            CUSTOM_VIEW -> {
                var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_help_custom, parent, false)
                CustomHelpItemViewHolder.newInstance(view, listener)
            }

            FOOTER_VIEW -> {
                var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_help_footer, parent, false)
                FooterHelpItemViewHolder.newInstance(view, activity)
            }
            else -> {
                var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_help, parent, false)
                HelpItemViewHolder(view, listener)
            }
        }
    }

    /**
     * The caller implements this and passes it in, and it reaches the plain and custom holders
     * when they are created.
     */
    interface onItemClickListener {
        fun handleItemClick(item: HelpItem)
    }

    fun getData(): List<HelpItem> {
        return data;
    }

    companion object {
        const val ITEM_VIEW = 0
        const val CUSTOM_VIEW = 1
        const val FOOTER_VIEW = 2
    }
}
