/*
 * Maps a touch to the row beneath it so the selection library gets that row's position and key.
 */
package ru.seltatra.velobike.feedbackbike.adapter

import android.view.MotionEvent

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class PartItemDetailsLookup(private val recyclerView: RecyclerView) :
    ItemDetailsLookup<Long>() {
    override fun getItemDetails(event: MotionEvent): ItemDetails<Long>? {
        // A touch outside any row yields null, meaning no item was hit; the cast expects every
        // child to come from BikePartAdapter.
        val v = recyclerView.findChildViewUnder(event.x, event.y)
        return if (v != null) {
            val viewHolder = recyclerView.getChildViewHolder(v)
            (viewHolder as BikePartAdapter.ViewHolder).itemDetails()
        } else {
            null
        }
    }
}
