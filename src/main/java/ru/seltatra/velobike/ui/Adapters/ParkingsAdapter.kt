/*
 * Shows a fixed list of bike parkings in a RecyclerView, with every row inflated from one layout
 * and filled by ParkingViewHolder.bind. The adapter passes the parking at the position and the
 * display locale to bind. Bind then sets the click callback, the counts, the distance, the
 * electric-bike fields, the status icon and the out-of-order label. Every view is looked up and
 * set again on each bind, so a recycled row shows only the current parking's state. A locked
 * parking has its text views disabled.
 */
package ru.seltatra.velobike.ui.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.Entities.AppLocale
import ru.seltatra.velobike.data.Entities.BikeParking
import ru.seltatra.velobike.data.Entities.isElectroBikesAvailable
import ru.seltatra.velobike.ui.Activities.OnSingleClickListener
import ru.seltatra.velobike.util.DigitsHelper

class ParkingsAdapter(
    val parkings: List<BikeParking>,
    val listener: ParkingItemClickListener,
    val locale: AppLocale
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The count follows the list given at construction, and the adapter has no method that changes
     * that list.
     */
    override fun getItemCount() = parkings.size

    /**
     * The cast holds because onCreateViewHolder only ever builds ParkingViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ParkingViewHolder).bind(parkings[position], locale)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ParkingViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_parking, parent, false),
        listener)

    class ParkingViewHolder(
            val view: View,
            val listener: ParkingItemClickListener
    ) : RecyclerView.ViewHolder(view) {

        fun bind(item: BikeParking, locale: AppLocale) {
            // A new listener is set on every bind and replaces the old one, so a recycled row
            // reports the parking it now shows.
            view.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    listener.itemClicked(item)
                }
            })
            itemView.findViewById<TextView>(R.id.title).apply {
                text = item.address
                isEnabled = !item.isLocked
            }
            itemView.findViewById<TextView>(R.id.parking_number).apply {
                // The id is shown with a "№" prefix, so id 42 reads "№42".
                text = "№${item.id}"
                isEnabled = !item.isLocked
            }
            itemView.findViewById<TextView>(R.id.bikes_count).apply {
                text = item.availableBikes.toString()
                isEnabled = !item.isLocked
            }
            itemView.findViewById<TextView>(R.id.ports_count).apply {
                text = item.freeOrdinaryPlaces.toString()
                isEnabled = !item.isLocked
            }
            itemView.findViewById<TextView>(R.id.distance).apply {
                // The distance is formatted for the given locale, with false passed as the third
                // argument.
                text = DigitsHelper.formatDistance(item.distance, locale, false)
                isEnabled = !item.isLocked
            }
            // Both branches set the visibility of all four electric views, so a recycled row does
            // not keep the previous parking's state. INVISIBLE keeps their layout space.
            if (!item.isElectroBikesAvailable()) {
                itemView.findViewById<ImageView>(R.id.electro_bike_icon).apply {
                    visibility = View.INVISIBLE
                }
                itemView.findViewById<ImageView>(R.id.electro_port_icon).apply {
                    visibility = View.INVISIBLE
                }
                itemView.findViewById<TextView>(R.id.electro_bikes_count).apply {
                    visibility = View.INVISIBLE
                }
                itemView.findViewById<TextView>(R.id.electro_ports_count).apply {
                    visibility = View.INVISIBLE
                }
            } else {
                itemView.findViewById<ImageView>(R.id.electro_bike_icon).apply {
                    visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.electro_bikes_count).apply {
                    visibility = View.VISIBLE
                    text = item.availableElectroBikes.toString()
                    isEnabled = !item.isLocked
                }
                itemView.findViewById<ImageView>(R.id.electro_port_icon).apply {
                    visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.electro_ports_count).apply {
                    visibility = View.VISIBLE
                    text = item.freeElectricPlaces.toString()
                    isEnabled = !item.isLocked
                }
            }
            // A locked favourite gets the disabled-favourite icon, and any other locked parking
            // gets the disabled-station icon. An unlocked favourite gets the enabled-favourite
            // icon, and every other parking gets 0, which hides the icon below.
            item.let {
                when {
                    it.isLocked -> when (item.isFavourite) {
                        true -> R.drawable.ic_icon_station_favorites_disabled
                        else -> R.drawable.ic_icon_station_disabled
                    }
                    it.isFavourite -> R.drawable.ic_station_favorites_enabled
                    else -> 0
                }
            }.also { res ->
                if (res == 0) itemView.findViewById<ImageView>(R.id.icon).visibility = View.INVISIBLE
                else {
                    itemView.findViewById<ImageView>(R.id.icon).apply {
                        visibility = View.VISIBLE
                        setImageResource(res)
                    }
                }
            }
            // GONE collapses the label for working parkings, unlike the INVISIBLE used for the
            // electric fields.
            itemView.findViewById<TextView>(R.id.out_of_order).apply {
                setText(R.string.ParkingNotWork)
                visibility = if (item.isLocked) View.VISIBLE else View.GONE
            }
        }

    }

}
