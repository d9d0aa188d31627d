/*
 * Shows a fixed list of bike parts as selectable rows, each with a title and an icon. The adapter
 * passes each row's part to the holder's bind, which picks the matching string and drawable.
 * Selection state comes from an optional SelectionTracker that is assigned after construction.
 * Stable ids equal to positions let the tracker key each selection by position.
 * PartItemDetailsLookup turns a touch into the holder's itemDetails, so the tracker knows which
 * key was hit.
 */
package ru.seltatra.velobike.feedbackbike.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import ru.seltatra.velobike.R

class BikePartAdapter(private val items: List<BikePart>) :
    RecyclerView.Adapter<BikePartAdapter.ViewHolder>() {

    /**
     * Until this is assigned, every row binds as unselected; a selection change only shows once
     * the affected rows are rebound.
     */
    var tracker: SelectionTracker<Long>? = null

    init {
        // The selection library reads keys from getItemId, so stable ids are required, and
        // RecyclerView only accepts this before an observer registers.
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The position doubles as the selection key, so position 2 is looked up as key 2L.
        holder.bind(item, tracker?.isSelected(position.toLong()) ?: false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.bike_part_element_view, parent, false)
        return ViewHolder(view)
    }

    /**
     * Ids stay tied to the same part only while the list keeps its order; reordering it would move
     * selections onto other parts.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is found once, on first access, rather than on every bind.
         */
        private val titleLazy = lazy { itemView.findViewById<TextView>(R.id.bikePartTitle) }
        private val imageLazy = lazy { itemView.findViewById<ImageView>(R.id.bikePartImage)  }

        /**
         * The position and key are read from the holder when asked. Because the whole row is a
         * selection hotspot, a plain tap selects it without a long press.
         */
        fun itemDetails(): ItemDetailsLookup.ItemDetails<Long> = object : ItemDetailsLookup.ItemDetails<Long>(){
            override fun getPosition() = adapterPosition
            override fun getSelectionKey() = itemId
            override fun inSelectionHotspot(e: MotionEvent)  = true

        }

        fun bind(item: BikePart, isSelected: Boolean = false) {
            // Activated state lets a state-list background in the row reflect the selection.
            itemView.isActivated = isSelected

            // Context.getColor exists only from API 23, so older devices use the resources call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                title.setTextColor(if (isSelected) itemView.context.getColor(R.color.white) else itemView.context.getColor(R.color.black))
            } else {
                title.setTextColor(
                    if (isSelected) itemView.context.resources.getColor(R.color.white) else itemView.context.resources.getColor(
                        R.color.black
                    )
                )
            }

            // Each part maps to its own string and icon, and the string's first letter is
            // uppercased using the default locale.
            when (item) {
                BikePart.FrontWheel -> {
                    title.text = itemView.context.getString(R.string.frontWheel)
                        .capitalize(Locale.getDefault())
                    image.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_fwheel))
                }
                BikePart.RearWheel -> {
                    title.text = itemView.context.getString(R.string.rearWheel)
                        .capitalize(Locale.getDefault())
                    image.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_rwheel))
                }
                BikePart.Saddle -> {
                    title.text =
                        itemView.context.getString(R.string.saddle).capitalize(Locale.getDefault())
                    image.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_saddle))
                }
                BikePart.Pedal -> {
                    title.text =
                        itemView.context.getString(R.string.pedal).capitalize(Locale.getDefault())
                    image.setImageDrawable((itemView.context.getDrawable(R.drawable.ic_pedals)))
                }
                BikePart.Handlebar -> {
                    title.text =
                        itemView.context.getString(R.string.handlebar).capitalize(Locale.getDefault())
                    image.setImageDrawable((itemView.context.getDrawable(R.drawable.ic_handlebar)))
                }
                BikePart.Chain -> {
                    title.text =
                        itemView.context.getString(R.string.chain).capitalize(Locale.getDefault())
                    image.setImageDrawable((itemView.context.getDrawable(R.drawable.ic_chain)))
                }
            }
        }

        /**
         * The first access to this getter triggers the lookup in the lazy.
         */
        val title: TextView
            get() = titleLazy.value
        val image: ImageView
            get() = imageLazy.value
    }

}
