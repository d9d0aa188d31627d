/*
 * Callback through which the parking list reports a tapped parking to its owner.
 */
package ru.seltatra.velobike.ui.Adapters

import ru.seltatra.velobike.data.Entities.BikeParking

interface ParkingItemClickListener {
    fun itemClicked(item: BikeParking)
}
